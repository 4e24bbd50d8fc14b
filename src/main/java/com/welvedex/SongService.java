/*
 * Runs one MediaPlayer in a foreground service that plays SONGS_LIST at SONG_NUMBER. Commands
 * arrive two ways. onStartCommand plays the current index. The two handlers that onCreate
 * publishes in PlayerConstants take play/pause and song-change messages from Controls on the main
 * looper. Each playSong resets the player and prepares it asynchronously. onPrepared starts it
 * unless SONG_PAUSED was set in the meantime, and onCompletion advances through Controls, which
 * loops back into playSong. Each playSong and each play/pause or error rebuilds the foreground
 * notification, whose buttons become broadcasts to NotificationBroadcast.
 */
package com.welvedex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.shemaroo.welvedex.R;

/**
 * Plays SONGS_LIST.get(SONG_NUMBER) in the background, with a notification whose buttons reach
 * NotificationBroadcast, and goes on to the next song when one ends.
 */
public class SongService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "player";

    MediaPlayer mp;
    /**
     * True only between onPrepared and the next reset or error. MediaPlayer rejects pause() and
     * start() before preparation, so until then the play-pause handler only records the choice in
     * SONG_PAUSED.
     */
    private boolean prepared;
    private ComponentName mediaButtonReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);

        // The receiver class name comes from NotificationBroadcast's ComponentName() within this
        // package; PlaybackTest checks that it matches a receiver declared for
        // ACTION_MEDIA_BUTTON. The notification channel is created here so that it exists before
        // the first startForeground uses CHANNEL_ID.
        mediaButtonReceiver = new ComponentName(getPackageName(), new NotificationBroadcast().ComponentName());
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).registerMediaButtonEventReceiver(mediaButtonReceiver);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));

        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Only the object "pause" counts as a pause; any other object, "play" included,
                // means play. The flag is set even while preparing, and onPrepared reads it to
                // decide whether to start.
                PlayerConstants.SONG_PAUSED = Controls.PAUSE.equals(msg.obj);
                if (prepared) {
                    if (PlayerConstants.SONG_PAUSED) {
                        mp.pause();
                    } else {
                        mp.start();
                    }
                }
                // Rebuilt so the middle button flips between Play and Pause.
                newNotification();
                return true;
            }
        });
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Controls has already moved SONG_NUMBER before sending this, so playSong simply
                // loads whatever index is current.
                playSong();
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playSong();
        // If the system kills the service, it is not recreated until something calls startService
        // again.
        return START_NOT_STICKY;
    }

    private void playSong() {
        try {
            // The pause flag is cleared for the new song, so a pause sent before this reset does
            // not carry over; one sent during preparation still stops onPrepared from starting.
            prepared = false;
            PlayerConstants.SONG_PAUSED = false;
            mp.reset();
            // setDataSource can throw for an unusable path; the catch then shows the song as
            // paused instead of ending the service.
            mp.setDataSource(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath());
            mp.prepareAsync();
        } catch (Exception e) {
            PlayerConstants.SONG_PAUSED = true;
        }
        newNotification();
    }

    public void onPrepared(MediaPlayer player) {
        prepared = true;
        if (!PlayerConstants.SONG_PAUSED) {
            player.start();
        }
    }

    public void onCompletion(MediaPlayer player) {
        // A finished song moves to the next index with wrap-around, so after the last song the
        // list restarts at the first.
        Controls.nextControl(this);
    }

    // A song that can't be played stays paused rather than counting as ended.
    public boolean onError(MediaPlayer player, int what, int extra) {
        prepared = false;
        PlayerConstants.SONG_PAUSED = true;
        newNotification();
        return true;
    }

    private void newNotification() {
        // The notification always describes the current index, so SONG_NUMBER must be valid
        // whenever any state change calls this.
        MediaItem song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        Bitmap albumArt = UtilFunctions.getAlbumart(this, song.getAlbumId());
        if (albumArt == null) {
            albumArt = UtilFunctions.getDefaultAlbumArt(this);
        }
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(albumArt)
                .setContentTitle(PlayerConstants.notificationTitle)
                .setContentText(song.getTitle())
                .setSubText(song.getArtist())
                .setContentIntent(broadcast("com.welvedex.img"))
                .setDeleteIntent(broadcast("com.welvedex.delete"))
                .addAction(R.drawable.ic_launcher, getString(R.string.previous), broadcast("com.welvedex.previous"));
        // Buttons are ordered previous, play-or-pause, next; PlaybackTest relies on indices 0, 1
        // and 2.
        if (PlayerConstants.SONG_PAUSED) {
            builder.addAction(R.drawable.ic_launcher, getString(R.string.play), broadcast("com.welvedex.play"));
        } else {
            builder.addAction(R.drawable.ic_launcher, getString(R.string.pause), broadcast("com.welvedex.pause"));
        }
        builder.addAction(R.drawable.ic_launcher, getString(R.string.next), broadcast("com.welvedex.next"));
        // Calling startForeground again with the same id replaces the shown notification, so each
        // rebuild updates it in place.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent broadcast(String action) {
        Intent intent = new Intent(action).setClass(this, NotificationBroadcast.class);
        // All buttons share request code 0 but have different action strings, so they stay
        // distinct PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing match, and
        // FLAG_IMMUTABLE prevents the sender from filling in the intent.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onDestroy() {
        // With the handlers null, Controls drops later commands instead of posting to callbacks
        // that would use the released player.
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.SONG_PAUSED = true;
        mp.release();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; playback is driven only through startService and Controls.
        return null;
    }
}
