/*
 * Routes playback broadcasts to the static methods of Controls. Media-button intents carry a
 * KeyEvent whose key code picks the action, while the custom actions under com.welvedex map
 * directly to play, pause, next, previous, opening MainActivity, or stopping SongService.
 * Play/pause toggling reads the shared PlayerConstants.SONG_PAUSED flag, so that flag must reflect
 * the real player state for a headset press to act correctly.
 */
package com.welvedex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.shemaroo.welvedex.activity.MainActivity;

/**
 * This class identifies media buttons and playback notification buttons clicked and
 * forwards them using the static methods defined in the Controls class
 */
public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            // The KeyEvent travels in the EXTRA_KEY_EVENT extra; a single press is broadcast as a
            // down event and then an up event, so returning on anything but ACTION_DOWN makes each
            // press act once.
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // SONG_PAUSED starts as true, so the first headset or play/pause press calls
                    // playControl; each later press pauses while playing and plays while paused.
                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl(context);
                    } else {
                        Controls.playControl(context);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    Controls.nextControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Controls.previousControl(context);
                    break;
            }
        }

        else if (intent.getAction().equals("com.welvedex.play")) {
            Controls.playControl(context);

        }
        else if (intent.getAction().equals("com.welvedex.img")) {
            Intent in = new Intent(context, MainActivity.class);
            // A receiver's context has no activity task of its own, so starting an activity from
            // here needs FLAG_ACTIVITY_NEW_TASK.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(in);
        }
        else if (intent.getAction().equals("com.welvedex.pause")) {

            Controls.pauseControl(context);
        }
        else if (intent.getAction().equals("com.welvedex.next")) {
            Controls.nextControl(context);
        }

        else if (intent.getAction().equals("com.welvedex.delete")) {
            // This action stops SongService itself instead of going through Controls.
            Intent i=new Intent(context, SongService.class);

            context.stopService(i);
        }
        else if (intent.getAction().equals("com.welvedex.previous")) {
            Controls.previousControl(context);
        }
    }
    /**
     * Returns the fully qualified name of the runtime class, e.g.
     * com.welvedex.NotificationBroadcast.
     */
    public String ComponentName() {

        return this.getClass().getName();
    }
}
