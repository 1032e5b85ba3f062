package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {

    @Before
    public void setUp() {
        // This static flag lives on across tests, so it is reset first.
        AdConfig.fromDailyBonus = false;
    }

    private DailyBonus open(int storedDay) {
        // The day is stored before either screen starts, because they read it during setup.
        PreferenceManager.setDbCount(storedDay);
        Robolectric.buildActivity(Dashboard.class).setup();
        // after Dashboard's cloud load, which may bring back an earlier test's gold
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceManager.setGold(10000);
        DailyBonus screen = Robolectric.buildActivity(DailyBonus.class).setup().get();
        // loads the video and gets past the one-second tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // The table marks today, collect credits today's amount and records the day.
    @Test
    public void collectCreditsTodaysRewardAndRecordsTheDay() {
        // Stored day 2: days 1-2 read Collected, day 3 is Today, day 4 Tomorrow.
        DailyBonus screen = open(2);
        assertEquals("Collected", text(screen.getWindow().getDecorView(), R.id.day_txt2));
        assertEquals("Today", text(screen.getWindow().getDecorView(), R.id.day_txt3));
        assertEquals("Tomorrow", text(screen.getWindow().getDecorView(), R.id.day_txt4));
        assertEquals("3,000 Gold", text(screen.getWindow().getDecorView(), R.id.chip_txt3));

        screen.findViewById(R.id.btn_collect).performClick();
        // 10000 + 3000 for day 3.
        assertEquals(13000, PreferenceManager.getGold());
        // The stored day moves from 2 to 3.
        assertEquals(3, PreferenceManager.getDbCount());
        assertTrue(PreferenceManager.isDbCollected());

        // the offer to double shows the collected and the doubled amount
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("3,000 Gold", text(offer.getWindow().getDecorView(), R.id.daily_bonus_claim_gold1));
        assertEquals("6,000 Gold", text(offer.getWindow().getDecorView(), R.id.daily_bonus_claim_gold2));
        // doubling after the collect adds the second half only, and moves the table on by one
        // day only
        offer.findViewById(R.id.video_btn).performClick();
        // 400 ms lets the video's reward reach the counters.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // 13000 + 3000 = 16000. The day stays 3, not 4.
        assertEquals(16000, PreferenceManager.getGold());
        assertEquals(3, PreferenceManager.getDbCount());
    }

    // The video doubles today's reward through Dashboard (1020); the stored day 7 reads as
    // the last day and the table wraps to day 1.
    @Test
    public void doubleByVideoOnTheLastDayCreditsTwiceAndWraps() {
        // Stored 7 makes day 7 Today, and day 1 follows it as Tomorrow.
        DailyBonus screen = open(7);
        assertEquals("Today", text(screen.getWindow().getDecorView(), R.id.day_txt7));
        assertEquals("Tomorrow", text(screen.getWindow().getDecorView(), R.id.day_txt1));

        screen.findViewById(R.id.btn_double).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Day 7 pays 7,000, and doubling gives 14,000.
        assertEquals(10000 + 14000, PreferenceManager.getGold());
        // After the last day the count resets to 0, so the next open marks day 1 as Today.
        assertEquals(0, PreferenceManager.getDbCount());
        assertTrue(PreferenceManager.isDbCollected());
        // The screen closes itself after the double.
        assertTrue(screen.isFinishing());
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("14,000 Gold Added In Your Account!", text(info.getWindow().getDecorView(), R.id.msg));
    }
}
