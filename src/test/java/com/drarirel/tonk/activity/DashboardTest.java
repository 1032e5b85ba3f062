/*
 * Exercises Dashboard under Robolectric. Each test launches the activity and idles the main
 * looper, so ads load and the one-second tap guard passes. It then clicks views or dialog buttons
 * and checks PreferenceManager values, the texts shown and the intents started. setUp clears the
 * static AdConfig flags and sets the reward before each test. tearDown removes the crash handler
 * that Dashboard installs. The helpers idle the looper, find the next started activity past the
 * daily bonus, click views and read texts, and trap System.exit.
 */
package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.Calendar;

import app.adapter.GameItem;
import app.ads.InterstitialAdManager;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        // AdConfig fields are static and outlive a test, so every flag is cleared here.
        AdConfig.fromDailyBonus = AdConfig.fromMagicBonus = AdConfig.isScratch = AdConfig.fromQuest = false;
        AdConfig.fromLuckyCard = AdConfig.fromTracker = AdConfig.fromResultReward = false;
        AdConfig.fromDeckSelection = AdConfig.fromDeckReset = AdConfig.fromChipsStore = false;
        AdConfig.isFullScreenAdShowing = AdConfig.adsDisabled = false;
        // A free-chips reward of 500 is what turns 10,000 gold into the 10,500 checked below.
        AdConfig.freeChipsReward = 500;
    }

    @After
    public void tearDown() {
        // Dashboard installs its crash handler for the whole JVM
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts Dashboard, lets the ads load and the one-second tap guard pass. */
    private static Dashboard launch() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        idle(1000);
        return dashboard;
    }

    /** The next activity started, skipping the daily bonus opened at launch. */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Chooser and view intents carry no component, so the null checks let them through. Only
        // explicit DailyBonus starts are skipped, and null comes back when nothing else was
        // started.
        while (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(DailyBonus.class.getName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static String text(Object root, int id) {
        // root must be a Dialog or an Activity; anything else fails the cast.
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static Dialog click(Object root, int id) {
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
        view.performClick();
        // Answers the latest dialog shown: the one the click opened, or an earlier one if the
        // click opened none.
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the steps with System.exit turned into an exception; answers the status, or -1. */
    private static int exitStatus(Runnable steps) {
        // A private exception type lets the catch below take only the exits raised by this
        // manager.
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        System.setSecurityManager(new SecurityManager() {
            // Every other check passes, so installing the manager changes nothing but exit.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // System.exit ends here with the status instead of stopping the JVM.
                throw new Exit(status);
            }
        });
        try {
            steps.run();
            // The steps finished without calling exit.
            return -1;
        } catch (Exit e) {
            return e.status;
        } finally {
            // Removed in finally, so a failed assertion inside the steps does not leave it
            // installed.
            System.setSecurityManager(null);
        }
    }

    // A new install shows ALIEN with 10,000 gold, the entry bet and players, opens the
    // daily bonus, and the first-launch tutorial whose "how to play" opens GameRule.
    @Test
    public void firstLaunchShowsPlayerBonusAndTutorial() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals("ALIEN", text(dashboard, R.id.user_name));
        assertEquals("10,000", text(dashboard, R.id.user_chips));
        assertEquals("100", text(dashboard, R.id.entry_gold1));
        assertEquals("2", text(dashboard, R.id.point2));
        // The first thing the launch starts is the daily bonus.
        assertEquals(DailyBonus.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertEquals("Tutorial", text(tutorial, R.id.title));
        // button1 here is the tutorial's how-to-play button.
        click(tutorial, R.id.button1);
        assertEquals(GameRule.class.getName(), next(dashboard).getComponent().getClassName());
        assertFalse(tutorial.isShowing());

        // A second launch must show no new dialog, so the tutorial appears on the first launch
        // only.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // The bonus opens on a day not yet collected, not again that day once collected, and a
    // collect left from an earlier day does not hold it back.
    @Test
    public void dailyBonusOpensOncePerDay() {
        Calendar now = Calendar.getInstance();
        // otherDay is a day of the month other than today: 2 when today is the 1st, and 1
        // otherwise.
        int today = now.get(Calendar.DATE), otherDay = today == 1 ? 2 : 1;
        // The install is placed a year earlier, on day 1.
        PreferenceManager.setInstallYear(now.get(Calendar.YEAR) - 1);
        PreferenceManager.setInstallDay(1);
        PreferenceManager.setRegisterDay(otherDay);
        Dashboard dashboard = launch();
        assertEquals(DailyBonus.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        DailyBonus bonus = Robolectric.buildActivity(DailyBonus.class).setup().get();
        idle(1000);
        bonus.findViewById(R.id.btn_collect).performClick();
        idle(500);
        assertTrue(PreferenceManager.isDbCollected());
        dashboard = launch();
        // null means that the launch started no activity at all.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        PreferenceManager.setRegisterDay(today);
        PreferenceManager.setDbDate(otherDay);
        dashboard = launch();
        assertEquals(DailyBonus.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    // Back asks to exit; No stays, Yes shows the interstitial and exits after it.
    @Test
    public void backAsksToExitAndYesExitsAfterTheInterstitial() {
        Dashboard dashboard = launch();
        dashboard.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit", text(exit, R.id.title));
        assertEquals("Yes", text(exit, R.id.button1));
        // button3 is No.
        click(exit, R.id.button3);
        assertFalse(exit.isShowing());

        dashboard.onBackPressed();
        // An interstitial is loaded before Yes is pressed.
        assertNotNull(InterstitialAdManager.oldAd);
        int status = exitStatus(() -> {
            click(ShadowDialog.getLatestDialog(), R.id.button1);
            idle(500);
            // the interstitial has been shown and closed, the exit waits 200 ms more
            assertNull(InterstitialAdManager.oldAd);
            assertFalse(AdConfig.isFullScreenAdShowing);
            idle(200);
        });
        // Status 0 is the exit code Dashboard passes once the wait ends.
        assertEquals(0, status);
    }

    // The bet may be at most half the gold; the table starts with the chosen bet, player
    // count and mode, which are saved.
    @Test
    public void chooseTableRefusesBetAboveHalfTheGoldAndStartsTheGame() {
        Dashboard dashboard = launch();
        // Consumes the starts left by the launch, so later next calls see only what the table
        // starts.
        next(dashboard);
        Dialog table = click(dashboard, R.id.boot_lin1);
        assertEquals("Knock", text(table, R.id.title));
        SeekBar bets = table.findViewById(R.id.seekBar);
        // Step 8 asks for a 7,500 bet, which is more than half of 10,000.
        bets.setProgress(8);
        assertEquals("7,500", text(table, R.id.user_chips));
        Dialog refused = click(table, R.id.create_table);
        assertEquals("Not Enough Gold", text(refused, R.id.title));
        click(refused, R.id.close_btn);
        // The refusal closes only its own alert; the table stays open.
        assertTrue(table.isShowing());

        // Step 7 gives 5,000, exactly half, which is accepted.
        bets.setProgress(7);
        // player2 selects three players and check_type2 selects the NOKNOCK mode, as the extras
        // below show.
        click(table, R.id.player2);
        click(table, R.id.check_type2);
        click(table, R.id.create_table);
        // Idling 100 ms lets the table close and the game start before the checks.
        idle(100);
        assertFalse(table.isShowing());
        Intent game = next(dashboard);
        assertEquals(Playing.class.getName(), game.getComponent().getClassName());
        assertEquals(5000L, game.getLongExtra(AdConfig.EXTRA_BET, 0));
        assertEquals("NOKNOCK", game.getStringExtra(AdConfig.EXTRA_TYPE));
        assertEquals(3, game.getIntExtra(AdConfig.EXTRA_PLAYERS, 0));
        assertEquals(5000L, PreferenceManager.getEntryGold());
        assertEquals(3, PreferenceManager.getDefaultPlayer());

        // the saved three players, shown selected, are what the next table starts with untapped
        dashboard = launch();
        next(dashboard);
        table = click(dashboard, R.id.boot_lin1);
        click(table, R.id.create_table);
        idle(100);
        assertEquals(3, next(dashboard).getIntExtra(AdConfig.EXTRA_PLAYERS, 0));
    }

    // The free-chips video credits the reward, then the button waits 60 s.
    @Test
    public void freeChipsVideoCreditsThenCoolsDownForAMinute() {
        Dashboard dashboard = launch();
        View freeChips = dashboard.findViewById(R.id.top_center_frm2);
        // Taken before the click, so the end of the cooldown can be reached exactly.
        long start = SystemClock.elapsedRealtime();
        freeChips.performClick();
        // After 1.1 s the reward is credited and the countdown has begun.
        idle(1100);
        assertEquals(10500, PreferenceManager.getGold());
        assertEquals("10,500", text(dashboard, R.id.user_chips));
        // The timer reads under a minute, as 00:5x.
        assertTrue(text(dashboard, R.id.timer_txt).startsWith("00:5"));
        assertFalse(freeChips.isEnabled());

        // Idles to 59.9 s after the click, just short of the 60 s cooldown.
        idle(start + 59_900 - SystemClock.elapsedRealtime());
        assertFalse(freeChips.isEnabled());
        // the wobble that follows loops for ever; its frames must not move the test clock on
        ShadowChoreographer.setPaused(true);
        // 200 ms more passes the 60 s mark.
        idle(200);
        assertEquals("Collect", text(dashboard, R.id.timer_txt));
        assertTrue(freeChips.isEnabled());
    }

    private static Intent openedBy(Dialog dialog, int row, Activity activity) {
        // One second passes first, to get past the tap guard between clicks.
        idle(1000);
        click(dialog, row);
        return next(activity);
    }

    // The toggles are saved, row 3 credits the free gold video, the others open
    // the rules, the feedback mail and the terms and privacy pages.
    @Test
    public void settingsRowsSaveTogglesAndOpenPages() {
        Dashboard dashboard = launch();
        next(dashboard);
        Dialog settings = click(dashboard, R.id.icon4);
        assertTrue(((CheckBox) settings.findViewById(R.id.sound_check)).isChecked());
        // Rows 1 to 4 start no activity.
        for (int row : new int[]{R.id.row1, R.id.row2, R.id.row3, R.id.row4}) {
            assertNull(openedBy(settings, row, dashboard));
        }
        // Lets the row 3 video credit its reward.
        idle(1100);
        assertFalse(PreferenceManager.isSound());
        assertFalse(PreferenceManager.isVibrate());
        assertFalse(PreferenceManager.isPushNotiEnabled());
        assertFalse(((CheckBox) settings.findViewById(R.id.noti_check)).isChecked());
        // The 500 free-gold reward from row 3 gives 10,000 + 500.
        assertEquals(10500, PreferenceManager.getGold());

        assertEquals(GameRule.class.getName(), openedBy(settings, R.id.row5, dashboard).getComponent().getClassName());
        Intent mail = openedBy(settings, R.id.row6, dashboard);
        // Feedback goes through a chooser that wraps the mail intent.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
        // The terms and privacy rows open the links held in string resources.
        assertEquals(dashboard.getString(R.string.term_condition_link), openedBy(settings, R.id.row7, dashboard).getDataString());
        assertEquals(dashboard.getString(R.string.privacy_policy_link), openedBy(settings, R.id.row8, dashboard).getDataString());
    }

    // Submit waits for a star; under three stars it opens the feedback mail, from three
    // on the store page; feedback always mails.
    @Test
    public void rateUsSendsLowRatingsToFeedbackAndHighOnesToTheStore() {
        Dashboard dashboard = launch();
        next(dashboard);
        Dialog rate = click(dashboard, R.id.icon1);
        assertFalse(rate.findViewById(R.id.submit).isEnabled());
        // Two stars are fewer than three, so submit opens the feedback chooser.
        click(rate, R.id.star2);
        assertTrue(rate.findViewById(R.id.submit).isEnabled());
        click(rate, R.id.submit);
        assertFalse(rate.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, next(dashboard).getAction());

        // Waits out the tap guard before the dialog is opened again.
        idle(1000);
        rate = click(dashboard, R.id.icon1);
        // Three stars send submit to the store page instead.
        click(rate, R.id.star3);
        click(rate, R.id.submit);
        assertEquals("https://play.google.com/store/apps/details?id=com.drarirel.tonk", next(dashboard).getDataString());

        idle(1000);
        click(click(dashboard, R.id.icon1), R.id.feedback);
        assertEquals(Intent.ACTION_CHOOSER, next(dashboard).getAction());
    }

    // Both lists show their games; a tap opens an installed game, else its store page.
    @Test
    public void moreGamesOpensTheTappedGame() {
        // A launcher entry for the Spades package makes it count as installed; the entry is added
        // after launch and before the dialog opens.
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = "com.spadesoffline";
        installed.activityInfo.name = "com.spadesoffline.Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.spadesoffline");
        Dashboard dashboard = launch();
        next(dashboard);
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(launcher, installed);

        Dialog games = click(dashboard, R.id.center_img4);
        idle(100);
        RecyclerView online = games.findViewById(R.id.recycle1), offline = games.findViewById(R.id.recycle2);
        // The online list shows one row for each entry in AdConfig.onlineGames.
        assertEquals(AdConfig.onlineGames.size(), online.getAdapter().getItemCount());
        View tonk = online.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tonk", ((TextView) tonk.findViewById(R.id.game_name)).getText().toString());
        tonk.findViewById(R.id.app_icon).performClick();
        // Tonk has no launcher entry, so its store page opens.
        assertEquals("https://play.google.com/store/apps/details?id=com.drarirel.tonkmultiplayer", next(dashboard).getDataString());

        View spades = offline.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Spades", ((TextView) spades.findViewById(R.id.game_name)).getText().toString());
        spades.findViewById(R.id.app_icon).performClick();
        // Spades resolves through the entry added above, so its own activity starts.
        assertEquals("com.spadesoffline.Main", next(dashboard).getComponent().getClassName());

        // a row moved up by an item-level removal opens the game it now shows
        GameItem removed = AdConfig.offlineGames.remove(0);
        try {
            offline.getAdapter().notifyItemRemoved(0);
            // A second lets the RecyclerView rebind after the removal.
            idle(1000);
            offline.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.app_icon).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.hearts.cardgame", next(dashboard).getDataString());
        } finally {
            // The shared static list is restored even if the checks fail, so other tests see it
            // whole.
            AdConfig.offlineGames.add(0, removed);
        }
        click(games, R.id.close);
        assertFalse(games.isShowing());
    }
}
