/*
 * Robolectric tests of the launcher activity. Each test builds Splash and then checks the static
 * state it leaves in PreferenceManager and AdConfig. The first test moves the main looper's clock
 * by hand to find the exact moment Dashboard is started. The second checks the early exit taken
 * when Dashboard.uiHandler is already set. setUp clears that handler because, being static, it
 * outlives the test that set it.
 */
package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        // a dashboard left by another test would count as an app already running
        Dashboard.uiHandler = null;
    }

    /**
     * Writes ANDROID_ID into Robolectric's settings store; the first test expects Splash to store
     * this value as the device id.
     */
    private static void androidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    // The launcher stores the device id, sets up the screen scale and opens Dashboard after
    // 2.5 s, not before; the id of the first run is kept.
    @Test
    public void storesDeviceIdAndOpensDashboardAfterTheDelay() {
        androidId("first-device");
        // Taken before setup so that the wait below is measured from when the splash was created.
        long start = SystemClock.uptimeMillis();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("first-device", PreferenceManager.getStoredDeviceId());
        assertSame(splash, AdConfig.currentActivity);
        assertEquals(splash.getResources().getDisplayMetrics().heightPixels, AdConfig.screenHeight);

        // idleFor is relative to the current clock, so the time that passed since start is
        // subtracted. This lands the clock at start + 2499 ms, one millisecond short of the 2.5 s
        // delay; if setup took 0 ms, this is idleFor(2499).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One more millisecond reaches start + 2500 ms, and the delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second launch with a different id shows that an id already stored is kept rather than
        // overwritten.
        androidId("other-device");
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals("first-device", PreferenceManager.getStoredDeviceId());
    }

    // With a dashboard already running the splash closes at once and opens nothing.
    @Test
    public void closesWhenDashboardIsAlreadyRunning() {
        androidId("some-device");
        // The splash only needs this field to be non-null; nothing is ever posted to this handler.
        Dashboard.uiHandler = new Handler(Looper.getMainLooper());
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(splash.isFinishing());
        // Three seconds is past the 2.5 s delay, so a start still scheduled from before finishing
        // would show up below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", PreferenceManager.getStoredDeviceId());
    }
}
