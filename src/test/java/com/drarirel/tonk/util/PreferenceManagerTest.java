/*
 * Covers two sides of the application class PreferenceManager. The first is how it reacts to
 * process lifecycle events, which are sent through a LifecycleRegistry the test owns. The second
 * is its static number formatters, checked against fixed inputs including the int and long
 * extremes. tearDown clears the default uncaught exception handler that Dashboard leaves behind.
 */
package com.drarirel.tonk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.drarirel.tonk.activity.Dashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // The process coming to the foreground shows the loaded app-open ad, through the
    // lifecycle adapter, unless the video loader is up; the ad closes after showing.
    @Test
    public void appOpenAdShowsWhenTheProcessComesToTheForeground() {
        Robolectric.buildActivity(Dashboard.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A registry of the test's own lets ON_START and ON_STOP be sent by hand; the cast shows
        // the application object itself is the observer.
        LifecycleRegistry process = new LifecycleRegistry(ProcessLifecycleOwner.get());
        process.addObserver((PreferenceManager) RuntimeEnvironment.getApplication());

        // With the loader flag set, the start event must leave the ad hidden.
        AdConfig.isLoaderShowing = true;
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse(Dashboard.adLoader.isShowing);

        // LifecycleRegistry only dispatches a change of state, so a second ON_START while already
        // STARTED would reach no observer; ON_STOP first makes the next start a real transition.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        AdConfig.isLoaderShowing = false;
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(Dashboard.adLoader.isShowing);
        // Idling runs the posted work that ends the ad, which brings both flags back to false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Dashboard.adLoader.isShowing);
        assertFalse(AdConfig.isFullScreenAdShowing);
    }

    // Grouping with US separators.
    @Test
    public void formatNumberAndFormatIntGroupThousands() {
        assertEquals("999", PreferenceManager.formatInt(999));
        assertEquals("1,000", PreferenceManager.formatInt(1000));
        // Checks grouping at the one int value whose negation does not fit in an int.
        assertEquals("-2,147,483,648", PreferenceManager.formatInt(Integer.MIN_VALUE));
        assertEquals("1,234,567", PreferenceManager.formatNumber("1234567"));
        assertEquals("-45,000", PreferenceManager.formatNumber("-45000"));
        // Parsing fails on a decimal point, so the input must be a whole number as text.
        assertThrows(NumberFormatException.class, () -> PreferenceManager.formatNumber("1.5"));
    }

    // Below 1000 plain, up to a million grouped, then M/B/T rounded to two decimals,
    // whole amounts with ".0"; the same in a locale with a decimal comma.
    @Test
    public void formatAbbreviatedNumberRoundsMillionsAndUp() {
        assertEquals("999", PreferenceManager.formatAbbreviatedNumber(999));
        // Negative amounts print plain at any size: -5000 is below 1000, so it is not grouped.
        assertEquals("-5000", PreferenceManager.formatAbbreviatedNumber(-5000));
        assertEquals("1,000", PreferenceManager.formatAbbreviatedNumber(1000));
        assertEquals("999,999", PreferenceManager.formatAbbreviatedNumber(999_999));
        assertEquals("1.0 M", PreferenceManager.formatAbbreviatedNumber(1_000_000));
        // 1,239,000 is 1.239 M, which rounds up to 1.24.
        assertEquals("1.24 M", PreferenceManager.formatAbbreviatedNumber(1_239_000));
        // 1,999,999 is 1.999999 M, which rounds to 2.00 and prints as 2.0.
        assertEquals("2.0 M", PreferenceManager.formatAbbreviatedNumber(1_999_999));
        assertEquals("2.5 B", PreferenceManager.formatAbbreviatedNumber(2_500_000_000L));
        assertEquals("3.0 T", PreferenceManager.formatAbbreviatedNumber(3_000_000_000_000L));
        // Long.MAX_VALUE is about 9,223,372.036854 T, which rounds to .04.
        assertEquals("9223372.04 T", PreferenceManager.formatAbbreviatedNumber(Long.MAX_VALUE));

        Locale before = Locale.getDefault();
        // Germany writes a decimal comma; expecting "1.5 M" shows the output keeps a dot in any
        // locale. The finally block restores the locale so later tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1.5 M", PreferenceManager.formatAbbreviatedNumber(1_500_000));
        } finally {
            Locale.setDefault(before);
        }
    }

    // Like the abbreviated form but cut to two decimals, not rounded; the sign is kept
    // and T has no space before it.
    @Test
    public void formatCompactNumberCutsDecimalsAndKeepsTheSign() {
        assertEquals("45,000", PreferenceManager.formatCompactNumber(45_000));
        assertEquals("-999,999", PreferenceManager.formatCompactNumber(-999_999));
        assertEquals("1.0 M", PreferenceManager.formatCompactNumber(1_000_000));
        // 1.239 M cut to two decimals is 1.23, where the abbreviated form gave 1.24.
        assertEquals("1.23 M", PreferenceManager.formatCompactNumber(1_239_000));
        assertEquals("-2.5 B", PreferenceManager.formatCompactNumber(-2_500_000_000L));
        assertEquals("2.0T", PreferenceManager.formatCompactNumber(2_000_000_000_000L));
        // Long.MAX_VALUE, about 9,223,372.036854 T, is cut to .03 rather than rounded to .04.
        assertEquals("9223372.03T", PreferenceManager.formatCompactNumber(Long.MAX_VALUE));
    }

    // At most two decimals, halves to the even neighbour.
    @Test
    public void roundToTwoDecimalsRoundsHalfEven() {
        assertEquals(123.65, PreferenceManager.roundToTwoDecimals(123.654), 0);
        assertEquals(1234.65, PreferenceManager.roundToTwoDecimals(1234.6534), 0);
        // 0.125 lies halfway between 0.12 and 0.13, and half-even picks 0.12 because 2 is even;
        // for the same reason 0.375 goes to 0.38.
        assertEquals(0.12, PreferenceManager.roundToTwoDecimals(0.125), 0);
        assertEquals(0.38, PreferenceManager.roundToTwoDecimals(0.375), 0);
        assertEquals(-1.5, PreferenceManager.roundToTwoDecimals(-1.499), 0);
        assertEquals(7.0, PreferenceManager.roundToTwoDecimals(7), 0);
    }
}
