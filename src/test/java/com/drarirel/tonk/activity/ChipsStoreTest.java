/*
 * Exercises ChipsStore under Robolectric, with each test starting from 10,000 gold. The tests
 * press the purchase button or the free-video button, or send to the store's static message
 * handler. They then check the gold stored in PreferenceManager and the text of the alert dialog
 * shown.
 */
package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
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
public class ChipsStoreTest {
    private ChipsStore store;

    @Before
    public void setUp() {
        // These static flags outlive a test, so they are reset before the activities start.
        AdConfig.fromChipsStore = false;
        AdConfig.purchaseVerified = false;
        // Dashboard is started and idled first, so the gold is set only after its own work has
        // run.
        Robolectric.buildActivity(Dashboard.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceManager.setGold(10000);
        store = Robolectric.buildActivity(ChipsStore.class).setup().get();
        // product query answered, and past the one-second tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the message view of the most recently shown dialog.
     */
    private static String alertText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }

    // A purchase through the billing stand-in ends unpaid, nothing credited.
    @Test
    public void purchaseEndsNotComplete() {
        store.findViewById(R.id.buy_now3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your purchased not complete yet.", alertText());
        // Gold stays at the 10,000 set in setUp.
        assertEquals(10000, PreferenceManager.getGold());
    }

    // The free video credits the next amount of the table (1025); the table wraps after
    // ten videos and the counter shows the videos left in the round of five.
    @Test
    public void freeVideoCreditsTheNextAmount() {
        // A stored count of 9 makes this the tenth video of the table.
        PreferenceManager.setVideoStore(9);
        store.findViewById(R.id.watch_btn_frm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 10,000 + 700 = 10,700.
        assertEquals(10700, PreferenceManager.getGold());
        assertEquals(0, PreferenceManager.getVideoStore());
        assertEquals("700 Credited to your account.", alertText());
        assertEquals("5", ((TextView) store.findViewById(R.id.counter_video)).getText().toString());

        store.findViewById(R.id.watch_btn_frm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The next video credits 800 (11,500 - 10,700), and the counter drops to 4.
        assertEquals(11500, PreferenceManager.getGold());
        assertEquals("4", ((TextView) store.findViewById(R.id.counter_video)).getText().toString());
    }

    // A verified purchase credits the chips of its product; an unverified one only warns.
    @Test
    public void verifiedPurchaseCreditsItsProduct() throws Exception {
        // With no verified purchase, message 1011 only shows the warning.
        ChipsStore.messageHandler.sendEmptyMessage(1011);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Something Wants Wrong Please Try Again After Some Time.Thank You!", alertText());
        ShadowDialog.getLatestDialog().dismiss();

        // The purchase JSON names product tonkoffline3, which the check below ties to 495,000
        // chips.
        AdConfig.pendingPurchase = new Purchase("{\"productId\":\"tonkoffline3\"}", "");
        AdConfig.purchaseVerified = true;
        ChipsStore.messageHandler.sendEmptyMessage(1011);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10000 + 495000, PreferenceManager.getGold());
        assertEquals("495,000 chips Added in your Account.", alertText());
    }
}
