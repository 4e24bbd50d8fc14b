/*
 * Turns player commands into messages for the two handlers that SongService puts in
 * PlayerConstants. Play and pause go to the play-pause handler with a "play" or "pause" object.
 * Next and previous first move the shared song index, then signal the song-change handler.
 */
package com.welvedex;

import android.content.Context;
import android.os.Handler;

/**
 * Forwards the player's controls to SongService through the handlers in PlayerConstants.
 */
public class Controls {
    static final String PLAY = "play";
    static final String PAUSE = "pause";

    public static void playControl(Context context) {
        sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER, PLAY);
    }

    public static void pauseControl(Context context) {
        sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER, PAUSE);
    }

    public static void nextControl(Context context) {
        changeSong(1);
    }

    public static void previousControl(Context context) {
        changeSong(-1);
    }

    // Moves SONG_NUMBER by step, wrapping at both ends of SONGS_LIST.
    private static void changeSong(int step) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (size == 0)
            return;
        // Adding size before the modulo keeps the index non-negative: with 3 songs at index 0, a
        // step of -1 gives (0 - 1 + 3) % 3 = 2, the last song.
        PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + step + size) % size;
        PlayerConstants.SONG_CHANGED = true;
        sendMessage(PlayerConstants.SONG_CHANGE_HANDLER, null);
    }

    /**
     * With no SongService created, or after its onDestroy, the handler is null and the command is
     * dropped, not queued.
     */
    private static void sendMessage(Handler handler, String message) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, message));
        }
    }
}
