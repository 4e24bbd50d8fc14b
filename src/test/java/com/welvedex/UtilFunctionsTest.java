/*
 * Checks UtilFunctions helpers in Robolectric. Service detection is tested against the shadow
 * ActivityManager's list of running services. Album-art lookups are expected to find nothing, with
 * the app icon as the fallback. Duration formatting and the two platform checks are tested too.
 */
package com.welvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilFunctionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aServiceRunsWhenTheActivityManagerListsItsFullName() {
        assertFalse(UtilFunctions.isServiceRunning(SongService.class.getName(), app));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SongService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // Matching is by full class name, so the simple name "SongService" below is not found.
        assertTrue(UtilFunctions.isServiceRunning(SongService.class.getName(), app));
        assertFalse(UtilFunctions.isServiceRunning("SongService", app));
    }

    @Test
    public void withoutAlbumArtTheAppIconStandsIn() {
        // Both an album id and null are expected to give no art in Robolectric's empty media
        // store.
        assertNull(UtilFunctions.getAlbumart(app, 11L));
        assertNull(UtilFunctions.getAlbumart(app, null));
        Bitmap icon = UtilFunctions.getDefaultAlbumArt(app);
        assertEquals(48, icon.getWidth());
    }

    @Test
    public void durationsShowHoursOnlyFromAnHour() {
        // 999 ms rounds down to 00:00; 75000 ms is 1 min 15 s; 3723000 ms is 1 h 2 min 3 s, and
        // only from one hour on is a leading hour field added.
        assertEquals("00:00", UtilFunctions.getDuration(999));
        assertEquals("01:15", UtilFunctions.getDuration(75000));
        assertEquals("59:59", UtilFunctions.getDuration(3599999));
        assertEquals("1:02:03", UtilFunctions.getDuration(3723000));
    }

    @Test
    public void thisAndroidSupportsBigNotificationsAndLockScreenControls() {
        assertTrue(UtilFunctions.currentVersionSupportBigNotification());
        assertTrue(UtilFunctions.currentVersionSupportLockScreenControls());
    }
}
