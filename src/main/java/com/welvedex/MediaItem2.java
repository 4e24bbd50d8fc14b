package com.welvedex;

/**
 * A song of recommended songs (UtilFunctions.categorywiseSongs2).
 */
public class MediaItem2 extends MediaItem {
}
