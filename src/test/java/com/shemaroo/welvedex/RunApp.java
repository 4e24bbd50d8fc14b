package com.shemaroo.welvedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.shemaroo.welvedex.activity.MainActivity;
import com.welvedex.SongService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.CountDownLatch;

/**
 * Starts the app in Robolectric, its host here, against the running song service stand-in:
 * opens MainActivity, prints the songs listed, taps the song numbered -Dsong (0 first) and prints
 * the notification that SongService shows. Run as the README says; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CountDownLatch listed = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(listed::countDown);
        listed.await();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        System.out.println(list.getAdapter().getCount() + " songs listed:");
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println("  " + i + ". " + list.getAdapter().getItem(i));
        if (list.getAdapter().getCount() == 0)
            return;

        // Robolectric has no audio device: its MediaPlayer takes every song as one minute long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(list).performItemClick(Integer.getInteger("song", 0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        SongService service = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        System.out.println("playing, notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " | " + notification.extras.getString(Notification.EXTRA_TEXT)
                + " | " + notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        for (Notification.Action action : notification.actions)
            System.out.println("  button: " + action.title);
    }
}
