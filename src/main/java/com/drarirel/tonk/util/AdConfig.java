package com.drarirel.tonk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.android.billingclient.api.Purchase;
import com.drarirel.tonk.R;
import com.drarirel.tonk.activity.Dashboard;
import com.drarirel.tonk.activity.Playing;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.adapter.GameItem;
import app.adapter.QuestAdapter;
import app.ads.InterstitialAdManager;

/**
 * State shared by every screen: screen scaling against the 1280x720 design, the ad unit ids from
 * remote config, the flags that tell the rewarded-video listener which screen asked for the video,
 * and a few helpers. One instance holds the dashboard's date and gold values.
 */
public class AdConfig {
    /**
     * Created on first call by getInstance; the same instance is then returned for the rest of the
     * process.
     */
    private static AdConfig instance;

    // Intent extras of the game table.
    public static final String EXTRA_BET = "bet";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PLAYERS = "players";

    // Keys of the quest asset files.
    public static final String ID = "id";
    public static final String TARGETS = "targets";
    public static final String REWARDS = "rewards";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "image";

    // Keys of the per-mode stats JSON (KNOCKDATA, NOKNOCKDATA).
    public static final String keyWinCount = "win";
    public static final String keyLossCount = "loss";
    public static final String keyScore = "score";

    // Keys of one day in the daily bonus history.
    public static final String KEY_DAY = "day";
    public static final String KEY_MONTH = "month";
    public static final String KEY_YEAR = "year";
    public static final String KEY_DAY_OF_YEAR = "day_of_year";

    /**
     * Screen height in pixels, and the screen width brought to the 720 scale of the design
     * (width * 720 / 1280), so both scale a design size as value * base / 720.
     */
    public static int screenHeight, scaleWidth;

    // Ad unit ids and settings, filled from remote config by Splash.
    public static String interstitialAdId = "", mainUnitId = "", luckyCardUnitId = "", trackerUnitId = "", appOpenAdId = "";
    public static boolean adsDisabled = false;
    public static int adsCount;
    // Free chips credited after the free-chips video ("rewardchips" in remote config).
    public static long freeChipsReward = 500;

    public static FirebaseAnalytics analytics;
    public static Context appContext;
    public static Activity currentActivity;
    public static Dialog activeDialog;
    public static boolean isFullScreenAdShowing, isLoaderShowing;

    // Which screen asked for the rewarded video; Dashboard's reward listener reads these.
    public static boolean fromDailyBonus, fromMagicBonus, isScratch, fromQuest, fromLuckyCard, fromTracker,
            fromResultReward, fromDeckSelection, fromDeckReset, fromChipsStore;
    public static boolean luckyCardShown, trackerShown, mainShown;
    public static boolean rewardPending, removeAdsPending, spinPending, scratchPending, knockPending, tablePending,
            winPending, freePending;

    // The quest row whose reward is doubled by video, handed to QuestAchievement's message 1010.
    public static boolean claimIsQuest;
    public static int claimIndex, claimPosition, claimStage;
    public static long claimAmount;
    public static QuestAdapter.QuestViewHolder claimItem;

    // The deck or theme position unlocked by video.
    public static int selectedItemIndex;

    // A verified purchase, handed to ChipsStore's message 1011.
    public static boolean purchaseVerified;
    public static Purchase pendingPurchase;

    /**
     * Static lists, shared by every screen that reads or fills them.
     */
    public static ArrayList<GameItem> onlineGames = new ArrayList<>();
    public static ArrayList<GameItem> offlineGames = new ArrayList<>();

    /**
     * Instance fields: reach them through getInstance so every screen sees the same values.
     */
    public long gold, pendingGold;
    public int day, month, year, dayOfYear, dbCount, currentDay;
    public long collectRemainingMs;

    /**
     * Not synchronized. The dashboard's date and gold fields live on the one instance this
     * returns.
     */
    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * Reads the screen size that every scale helper works from.
     */
    public void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        // Multiplies before dividing, so integer truncation loses at most one pixel. For example,
        // 1920 px wide gives 1920 * 720 / 1280 = 1080, and 2340 px gives 1316.
        scaleWidth = metrics.widthPixels * 720 / 1280;
    }

    public static int scaleWidth(int value) {
        // Returns 0 until init has run. On a 1080 scale width, scaleWidth(100) = 1080 * 100 / 720
        // = 150.
        return scaleWidth * value / 720;
    }

    public static int scaleHorizontal(int value) {
        return scaleWidth(value);
    }

    public static int scaleX(int value) {
        return scaleWidth(value);
    }

    public static int scaleHeight(int value) {
        // On a 1080 px high screen, scaleHeight(100) = 1080 * 100 / 720 = 150. Returns 0 until
        // init has run.
        return screenHeight * value / 720;
    }

    public static int scaleVertical(int value) {
        return scaleHeight(value);
    }

    // Text sizes in pixels follow the screen height.
    public static float scaleTextSize(float size) {
        // Float arithmetic, so nothing is truncated. On a 1080 px high screen, size 24 gives 36.0.
        return screenHeight * size / 720;
    }

    public static float scaleText(float size) {
        return scaleTextSize(size);
    }

    /**
     * Shows the rewarded video of the given placement ("LuckyCard", "Tracker", or "" for the main
     * one). The reward reaches Dashboard's listener, which credits it by the from* flags.
     */
    public static void showVideoAd(String variant) {
        // Set the matching from* flag before calling, because the listener uses it to decide what
        // to credit.
        Dashboard.adManager.showVideo(variant);
    }

    /**
     * Clears the pending flags a rewarded video leaves set when its reward is earned.
     */
    public static void resetAdState() {
        // Only the pending flags and luckyCardShown/trackerShown are cleared. The from* flags and
        // mainShown keep their values.
        rewardPending = false;
        removeAdsPending = false;
        spinPending = false;
        scratchPending = false;
        luckyCardShown = false;
        trackerShown = false;
        knockPending = false;
        tablePending = false;
        winPending = false;
        freePending = false;
    }

    /**
     * Opens the game table. Mode 1 shows an interstitial first (when one is loaded); any other
     * mode, used after a rewarded video, opens the table at once. The dialog, if any, is closed.
     */
    public static void startGame(Activity activity, int mode, int players, String type, long bet, Dialog dialog) {
        // The dialog is closed before the table opens, whether or not an interstitial comes first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mode == 1) {
            // The table opens from the callback, so with an ad it opens only after the ad has run
            // its course.
            InterstitialAdManager.showAd(true, () -> openTable(activity, players, type, bet));
        } else {
            openTable(activity, players, type, bet);
        }
    }

    private static void openTable(Activity activity, int players, String type, long bet) {
        Intent intent = new Intent(activity, Playing.class);
        intent.putExtra(EXTRA_BET, bet);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_PLAYERS, players);
        activity.startActivity(intent);
        // Must follow startActivity directly for the transition to apply to this launch.
        activity.overridePendingTransition(R.anim.transition_in, R.anim.none);
    }

    /**
     * Opens the installed game, or its store page when it is not installed.
     */
    public static void openGame(Activity activity, String packageName) {
        // Null when the package is not installed or has no launcher activity. Either case sends
        // the user to the store page.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            openPlayStore(activity, packageName);
        }
    }

    public static void openPlayStore(Activity activity, String packageName) {
        // ActivityNotFoundException propagates to the caller when no app can view the link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Adaptive banner as wide as the screen.
     */
    public static AdSize getBannerSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The width is passed in dp. For example, 1080 px at density 2.625 gives 411 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(activity, (int) (metrics.widthPixels / metrics.density));
    }

    // Analytics events of the reward flows.
    public static void refreshQuestData() {
        // analytics must have been set before any of these run. A null bundle logs the event with
        // no parameters.
        analytics.logEvent("quest_claimed", null);
    }

    public static void refreshLifetimeData() {
        analytics.logEvent("achievement_claimed", null);
    }

    public static void onChipsPurchased() {
        analytics.logEvent("chips_purchased", null);
    }

    public static void onDailyBonusCollected() {
        analytics.logEvent("daily_bonus_collected", null);
    }
}
