package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.drarirel.tonk.R;
import com.drarirel.tonk.util.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {

    /** Dashboard whose receipt check is noted here instead of posted to the verification server. */
    public static class ReceiptDashboard extends Dashboard {
        /**
         * Each entry holds the three arguments in call order.
         */
        final List<Object[]> receipts = new ArrayList<>();

        @Override
        public void sendReceipt(String itemType, String receipt, Purchase purchase) {
            receipts.add(new Object[]{itemType, receipt, purchase});
        }
    }

    @After
    public void tearDown() {
        // Clears the process-wide handler so none set during this test outlives it.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static Dashboard launch() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // sign-in, snapshot open, read and write all answer on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /**
     * The played count decides which copy wins when local and saved data are compared.
     */
    private static void setLocal(String name, long gold, long played) {
        PreferenceManager.setUserName(name);
        PreferenceManager.setGold(gold);
        PreferenceManager.setGamePlayCount(played);
    }

    // A save writes the stats to the signed-in player's snapshot, and a later start with
    // fewer games played locally reads them back; with as many or more played locally, local data
    // wins and is pushed up instead.
    @Test
    public void statsRoundTripThroughTheSavedGame() {
        launch();
        setLocal("ZED", 7777, 3);
        // Message 12 saves. The looper must idle for the write to land.
        Dashboard.uiHandler.sendEmptyMessage(12);
        shadowOf(Looper.getMainLooper()).idle();

        // 0 played locally against 3 saved, so the saved copy is read back.
        setLocal("ALIEN", 10000, 0);
        Dashboard restored = launch();
        assertEquals("ZED", PreferenceManager.getUserName());
        assertEquals(7777, PreferenceManager.getGold());
        assertEquals(3, PreferenceManager.getGamePlayCount());
        // The restored gold reaches the screen with grouping.
        assertEquals("7,777", ((TextView) restored.findViewById(R.id.user_chips)).getText().toString());

        // 5 played against 3 saved: local wins and replaces the saved copy.
        setLocal("NEWER", 100, 5);
        launch();
        assertEquals(100, PreferenceManager.getGold());
        // gold earned since, with no game played, is kept and pushed up too
        PreferenceManager.setGold(900);
        // Equal counts (5 and 5) still favour local, so 900 is kept and saved.
        launch();
        assertEquals(900, PreferenceManager.getGold());
        // With the saved copy now ahead, it brings back the name and gold pushed up above.
        setLocal("ALIEN", 10000, 0);
        launch();
        assertEquals("NEWER", PreferenceManager.getUserName());
        assertEquals(900, PreferenceManager.getGold());
    }

    // Issue 3: a purchase the billing stand-in is told to pay reaches Dashboard's receipt check
    // with its data and signature; an unpaid flow reaches no check.
    @Test
    public void paidPurchaseGoesToTheReceiptCheck() throws Exception {
        // The subclass records each receipt instead of sending it.
        ReceiptDashboard dashboard = Robolectric.buildActivity(ReceiptDashboard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Purchase purchase = new Purchase("{\"productId\":\"chips_5000\",\"purchaseToken\":\"token-1\"}", "signature-1");
        a_2.queuePurchaseForTest(purchase);
        Dashboard.billingClient.b(dashboard, c_2.a().a());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dashboard.receipts.size());
        assertEquals(purchase.a(), dashboard.receipts.get(0)[0]);
        assertEquals("signature-1", dashboard.receipts.get(0)[1]);
        // The very Purchase object reaches the check.
        assertSame(purchase, dashboard.receipts.get(0)[2]);

        // The purchase is delivered once, so running the same flow again adds no receipt.
        Dashboard.billingClient.b(dashboard, c_2.a().a());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dashboard.receipts.size());
    }
}
