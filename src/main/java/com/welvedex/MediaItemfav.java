package com.welvedex;

/**
 * A song of the user's favourites (UtilFunctions.fav).
 */
public class MediaItemfav extends MediaItem {
}
