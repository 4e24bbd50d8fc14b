package com.shemaroo.welvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListAdapter;

import com.shemaroo.welvedex.activity.MainActivity;
import com.welvedex.MediaItem;
import com.welvedex.MediaItem2;
import com.welvedex.PlayerConstants;
import com.welvedex.SongService;
import com.welvedex.UtilFunctions;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The song lists, fetched from the stand-in server in stubs/ at the address that the app's
 * settings give.
 */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private static Process server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.webservice)).getPort();
        // Uses the running JDK's own java launcher to run the single-file source directly; output
        // and errors go to target/stub.log, which the failure message points to.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SongServer.java", "" + port)
                .redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
        // Polls every 100 ms for up to 30 s; a successful connection means the server is
        // listening, and a dead process fails at once instead of waiting out the limit.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !server.isAlive())
                    throw new IllegalStateException("the stand-in did not start: see target/stub.log", e);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void emptyLists() {
        // One test points webservice at a closed port, so each test restores the resource value
        // before fetching.
        PlayerConstants.webservice = app.getString(R.string.webservice);
        PlayerConstants.SONGS_LIST = new ArrayList<MediaItem>();
        UtilFunctions.listOfSongs.clear();
        UtilFunctions.listOfSongs1.clear();
        UtilFunctions.RecentLIst.clear();
        UtilFunctions.favLIst.clear();
    }

    // Waits for the background work of the fetches started so far: AsyncTask.execute runs them
    // one after another.
    private static void finishBackground() throws InterruptedException {
        // This latch task runs only after every background step queued before it; the 20 s limit
        // turns a hung fetch into a failure instead of a stalled run.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private static void finishFetches() throws InterruptedException {
        finishBackground();
        // Idling then runs the main-thread steps that those fetches posted, such as MainActivity's
        // adapter setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(List<? extends MediaItem> songs) {
        List<String> titles = new ArrayList<String>();
        for (MediaItem song : songs)
            titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void theAppListsItsCategoryOnceAndATapPlaysASong() throws Exception {
        // setup() runs onCreate, which starts the category fetch and queues the list-building task
        // behind it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishFetches();
        ListAdapter shown = activity.getListView().getAdapter();
        assertEquals(3, shown.getCount());
        assertEquals(Arrays.asList("Jai Ambe Gauri", "Durga Chalisa", "Ambe Tu Hai Jagdambe Kali"),
                titles(PlayerConstants.SONGS_LIST));
        assertEquals("Durga Chalisa", shown.getItem(1));
        assertEquals("http://localhost:8089/media/102.mp3", PlayerConstants.SONGS_LIST.get(1).getPath());

        shadowOf(activity.getListView()).performItemClick(1);
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A second activity finds SONGS_LIST already filled and does not fetch again, so both
        // counts stay 3 rather than growing to 6.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishFetches();
        assertEquals(3, reopened.getListView().getAdapter().getCount());
        assertEquals(3, PlayerConstants.SONGS_LIST.size());
    }

    @Test
    public void recommendedSongsOfTheApp() throws Exception {
        List<MediaItem2> held = UtilFunctions.categorywiseSongs2("2", "1");
        finishBackground();
        // After only the background step, the returned list is still empty; it fills once the main
        // looper runs.
        assertTrue("the list the caller holds changes on the main thread only", held.isEmpty());
        finishFetches();
        assertEquals(Arrays.asList("Jai Ambe Gauri", "Durga Chalisa", "Ambe Tu Hai Jagdambe Kali",
                "Mahishasura Mardini Stotram"), titles(UtilFunctions.listOfSongs1));
    }

    @Test
    public void recentHistoryOfTheUser() throws Exception {
        // Called twice, yet three titles are expected, so a repeated fetch must replace the list
        // rather than append a second copy.
        UtilFunctions.Recent(null, "1");
        UtilFunctions.Recent(null, "1");
        finishFetches();
        assertEquals(Arrays.asList("Durga Chalisa", "Mahishasura Mardini Stotram", "Jai Ambe Gauri"),
                titles(UtilFunctions.RecentLIst));
    }

    @Test
    public void favouritesOfTheUser() throws Exception {
        UtilFunctions.fav(null, "1");
        // Two calls and two expected titles: the favourites list must not double up.
        UtilFunctions.fav(null, "1");
        finishFetches();
        assertEquals(Arrays.asList("Ambe Tu Hai Jagdambe Kali", "Jai Ambe Gauri"), titles(UtilFunctions.favLIst));
    }

    @Test
    public void withNoServerTheListsStayEmpty() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket yields a port that was just free, so the fetches
        // below most likely get connection refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PlayerConstants.webservice = "http://localhost:" + closedPort + "/";
        UtilFunctions.categorywiseSongs("2", "1");
        UtilFunctions.categorywiseSongs2("2", "1");
        UtilFunctions.Recent(null, "1");
        UtilFunctions.fav(null, "1");
        finishFetches();
        // All four fetches are expected to fail without throwing and leave their lists empty.
        assertTrue(UtilFunctions.listOfSongs.isEmpty() && UtilFunctions.listOfSongs1.isEmpty()
                && UtilFunctions.RecentLIst.isEmpty() && UtilFunctions.favLIst.isEmpty());
    }
}
