package com.welvedex;

/**
 * A song of the user's recent history (UtilFunctions.Recent).
 */
public class MediaItemRecent extends MediaItem {
}
