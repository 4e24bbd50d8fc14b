/*
 * Drives SongService in Robolectric with three songs at fake URLs. ShadowMediaPlayer is told that
 * each source lasts 60 s with no preparation delay. Each test starts with song 0 playing. Commands
 * go straight to NotificationBroadcast.onReceive, either as media-button key events or as the
 * Intents saved in the notification's PendingIntents. The main looper is idled after each so
 * handler messages and prepare callbacks run. The test lives in com.welvedex so it can read the
 * service's package-private player.
 */
package com.welvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.shemaroo.welvedex.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationBroadcast receiver = new NotificationBroadcast();
    private ServiceController<SongService> controller;
    private SongService service;

    @Before
    public void startPlaying() {
        // SONGS_LIST is static, so each test builds a fresh one.
        PlayerConstants.SONGS_LIST = new ArrayList<MediaItem>();
        for (String name : new String[] {"one", "two", "three"}) {
            MediaItem song = new MediaItem();
            song.setTitle("Song " + name);
            song.setArtist("Artist " + name);
            song.setPath("http://localhost/" + name + ".mp3");
            PlayerConstants.SONGS_LIST.add(song);
        }
        PlayerConstants.SONG_NUMBER = 0;
        // MediaInfo(60000, 0) gives every source a 60000 ms duration and a 0 ms preparation delay,
        // so prepareAsync finishes on the next idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // create() runs onCreate and publishes the handlers; startCommand runs playSong for index
        // 0.
        controller = Robolectric.buildService(SongService.class, new Intent(app, SongService.class)).create().startCommand(0, 1);
        service = controller.get();
        idle();
    }

    @After
    public void stop() {
        // One test destroys the service itself, after which onDestroy has nulled this handler; the
        // check avoids destroying twice.
        if (PlayerConstants.PLAY_PAUSE_HANDLER != null)
            controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int keyCode, int action) {
        receiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        idle();
    }

    private Notification notification() {
        return shadowOf(service).getLastForegroundNotification();
    }

    // Taps a notification's button, or the notification itself, as the system would deliver it.
    private void tap(PendingIntent pendingIntent) {
        // getSavedIntent gives the Intent inside the PendingIntent; the assertion checks that
        // SongService addressed it explicitly to NotificationBroadcast.
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        assertEquals(NotificationBroadcast.class.getName(), intent.getComponent().getClassName());
        receiver.onReceive(app, intent);
        idle();
    }

    private void assertPlaying(int songNumber) {
        assertEquals(songNumber, PlayerConstants.SONG_NUMBER);
        // DataSource.toDataSource builds the key under which ShadowMediaPlayer records a source,
        // so this checks the player was loaded with this song's path.
        assertEquals(DataSource.toDataSource(PlayerConstants.SONGS_LIST.get(songNumber).getPath()),
                shadowOf(service.mp).getDataSource());
        assertTrue(service.mp.isPlaying());
        assertFalse(PlayerConstants.SONG_PAUSED);
        // The expected text is rebuilt from the index, for example index 2 gives "Song three".
        assertEquals("Song " + new String[] {"one", "two", "three"}[songNumber],
                notification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void playsTheChosenSongWithANotificationAndMovesOnAtItsEnd() {
        assertPlaying(0);
        Notification shown = notification();
        assertEquals(PlayerConstants.notificationTitle, shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Artist one", shown.extras.getString(Notification.EXTRA_SUB_TEXT));
        // Index 1 is the middle button; while playing, it offers Pause.
        assertEquals("Pause", shown.actions[1].title.toString());

        // Simulates the end of the song; after the idle, onCompletion has moved to index 1 and the
        // new song is prepared and playing.
        shadowOf(service.mp).invokeCompletionListener();
        idle();
        assertPlaying(1);
    }

    @Test
    public void headsetKeysTogglePlayPauseAndChangeSongs() {
        press(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN);
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertFalse(service.mp.isPlaying());
        assertEquals("Play", notification().actions[1].title.toString());

        // The ACTION_UP of the same key leaves the pause in place, so one press toggles only once.
        press(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_UP);
        assertTrue(PlayerConstants.SONG_PAUSED);

        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
        assertPlaying(0);

        // Previous from index 0 wraps to 2, the last of three; next from 2 wraps back to 0.
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_DOWN);
        assertPlaying(2);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
        assertPlaying(0);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP);
        assertPlaying(0);
    }

    @Test
    public void notificationButtonsControlThePlayer() {
        // Button 2 is Next, 1 is Play/Pause and 0 is Previous.
        tap(notification().actions[2].actionIntent);
        assertPlaying(1);

        // Now paused, the same middle button offers Play, and tapping it again resumes song 1.
        tap(notification().actions[1].actionIntent);
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertFalse(service.mp.isPlaying());

        tap(notification().actions[1].actionIntent);
        assertPlaying(1);

        tap(notification().actions[0].actionIntent);
        assertPlaying(0);
    }

    @Test
    public void tappingTheNotificationOpensTheApp() {
        // The content intent is expected to start MainActivity with FLAG_ACTIVITY_NEW_TASK, which
        // a start from a non-activity context needs.
        tap(notification().contentIntent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void dismissingTheNotificationStopsTheService() {
        // The delete intent should make the receiver stop the service; Robolectric records the
        // stop but runs no onDestroy, so the test destroys it next.
        tap(notification().deleteIntent);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        controller.destroy();
        assertNull(notification());
        assertNull(PlayerConstants.PLAY_PAUSE_HANDLER);
        // After destruction the handlers are null, so this press must be dropped without throwing.
        press(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN);
    }

    @Test
    public void mediaButtonsReachTheReceiverNamedByComponentName() {
        // The receiver named at registration must also be declared in the manifest for
        // ACTION_MEDIA_BUTTON.
        ComponentName named = new ComponentName(app.getPackageName(), receiver.ComponentName());
        boolean registered = false;
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName()), 0)) {
            registered |= named.getClassName().equals(info.activityInfo.name);
        }
        assertTrue(registered);
    }
}
