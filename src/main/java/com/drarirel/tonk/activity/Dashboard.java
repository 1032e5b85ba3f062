/*
 * Runs the home screen of a card game with Knock and No Knock tables. setupLayout sizes the
 * header, four centre tiles and icon row from design units, onClick routes taps under a shared
 * one-second debounce, and a set of show…Dialog methods builds the table setup, exit, info,
 * rating, settings, scratch card, win or loss and more-games popups. A static uiHandler created in
 * onCreate receives numbered messages; message 12 pushes local progress to a Play Games saved
 * snapshot, signing in silently first when no account is held. initAds decides what a finished
 * rewarded video grants by reading AdConfig flags, while purchases arriving in onPurchasesUpdated
 * go to a verification server through Volley and are consumed when it answers true. onCreate
 * settles daily state from today's date, schedules 13:00 and 21:00 reminder alarms, and starts two
 * static per-second countdowns that expire timed deck and background slots and fall back to slot
 * 0.
 */
package com.drarirel.tonk.activity;

import app.ads.RewardCallback;
import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.ads.RewardedVideoManager;
import app.adapter.GameAdapter;
import app.adapter.QuestAdapter;
import billing.ConsumeListener;
import billing.ConsumeRequest;
import billing.PurchasesListener;
import billing.SetupListener;
import app.deck.DeckSelection;
import app.deck.IntHolder;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import app.quest.DailyQuests;
import app.quest.LifetimeQuests;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.d_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.BonusHelper;
import com.drarirel.tonk.util.CrashHandler;
import com.drarirel.tonk.util.DailyNotificationBroadCast;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.MagicTextView;
import com.drarirel.tonk.util.PreferenceManager;
import com.drarirel.tonk.util.ScratchView;
import com.drarirel.tonk.util.StatKeys;
import com.drarirel.tonk.util.TypefaceLoader;
import com.drarirel.tonk.util.VerticalTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends Activity implements View.OnClickListener, PurchasesListener {

    private static String logPrefix = ">>DASHBOARD ";
    /**
     * Created in initAds on every onCreate and kept in static fields, so a newer Dashboard
     * instance replaces the managers of an older one. adManager receives the RewardCallback whose
     * onAdFinished grants rewards, and adLoader is constructed with this activity.
     */
    public static AppOpenAdManager adLoader;
    public static RewardedVideoManager adManager;
    /**
     * The static record loaders pass this to DeckSelection as its context, so it has to be set
     * before loadKnockRecords or loadNoKnockRecords run. It is a separate field from
     * AdConfig.currentActivity, which onResume sets.
     */
    public static Activity currentActivity;
    /**
     * Main-thread handler built in initHandler whose callback is handleMessage. Codes handled: 4
     * daily reward granted, 6 relayed as 12, 7 game result, 12 cloud save, 1023 expired deck
     * notice. finish empties its queue and sets it to null, so code that may run after the screen
     * closes checks it before posting.
     */
    public static Handler uiHandler;
    public static a_2 billingClient;
    /**
     * One countdown per game mode. The loaders cancel the previous timer before starting a new
     * one, so reloading the records does not leave two timers decrementing the same counters.
     */
    public static CountDownTimer knockTimer, noKnockTimer;
    /**
     * Seconds left for knock deck slots 0 to 9, filled from the stored end times by
     * loadKnockRecords and lowered by one on each knockTimer tick, never below 0. A counter
     * reaching exactly 1 on a tick expires that slot. A deck at index 10 or above falls into the
     * switch's default branch and overwrites the slot 0 counter.
     */
    public static long knockSlot0Seconds, knockSlot1Seconds, knockSlot2Seconds, knockSlot3Seconds, knockSlot4Seconds, knockSlot5Seconds, knockSlot6Seconds, knockSlot7Seconds, knockSlot8Seconds, knockSlot9Seconds;
    /**
     * Expired decks waiting for showSetAgainDialog, which reads the list size and the first
     * entry's value to pick the image. Each entry gets the deck id through setValue and the deck's
     * total video count through onChanged.
     */
    static ArrayList<IntHolder> knockRewards = new ArrayList<>();
    static ArrayList<IntHolder> noKnockRewards = new ArrayList<>();
    /**
     * No Knock counterparts of the knock slot counters, filled by loadNoKnockRecords and lowered
     * by noKnockTimer under the same rules.
     */
    public static long noKnockSlot0Seconds, noKnockSlot1Seconds, noKnockSlot2Seconds, noKnockSlot3Seconds, noKnockSlot4Seconds, noKnockSlot5Seconds, noKnockSlot6Seconds, noKnockSlot7Seconds, noKnockSlot8Seconds, noKnockSlot9Seconds;
    /**
     * Static because the static collectScratchReward updates them. They refer to the views from
     * the most recent setupLayout or showScratchDialog, so a newer activity or card replaces them.
     */
    static TextView userNameText, userChipsText;
    static MagicTextView collectText;
    static FrameLayout scratchFrame;
    static ImageView scratchCloseButton;
    static ScaleAnimation pulseAnimation;
    static DeckSelection knockRecord, noKnockRecord;
    /**
     * Bet steps for the table seek bar: progress p selects betAmounts[p], so with 28 entries the
     * bar's maximum is 27 and the range runs from 100 to 100000. Example: progress 3 gives 1000,
     * which onPlayClicked accepts only when the player holds at least 2000 gold.
     */
    static long[] betAmounts = new long[]{100L, 200L, 500L, 1000L, 1500L, 2000L, 2500L, 5000L, 7500L, 10000L, 15000L,
            20000L, 25000L, 30000L, 35000L, 40000L, 45000L, 50000L, 55000L, 60000L, 65000L, 70000L, 75000L, 80000L,
            85000L, 90000L, 95000L, 100000L};
    /**
     * Scratch card state shared with the static collectScratchReward. False means the next Collect
     * tap plays the unlocking video; true means the card was scratched and the tap closes it.
     * onScratchClick sets it back to false when closing.
     */
    static boolean collectReady = false;
    /**
     * Reward of the current scratch card, drawn in showScratchDialog from 1000, 1500, 2000 and
     * 2500. collectScratchReward credits it and onScratchClick animates the same amount without
     * crediting again.
     */
    static long scratchReward = 100L;
    /**
     * Cooldown shown on the free-chips button after a no-flag video reward. startCollectTimer
     * cancels any running one before starting, and finish cancels it; collectDurationMs is 60000,
     * one minute.
     */
    CountDownTimer collectTimer;
    long collectDurationMs = 60 * 1000;
    Dialog notEnoughGoldDialog, exitDialog, tutorialDialog, rateDialog, settingsDialog, infoDialog, winLossDialog,
            scratchCardDialog, choosePlayerDialog, setAgainDialog, moreGamesDialog;
    TextView submitText, feedbackText;
    GoogleSignInClient signInClient;
    GoogleSignInAccount signedInAccount;
    /**
     * Raw bytes of the last snapshot read by readSnapshot, decoded to a String for
     * handleSnapshotData.
     */
    private byte[] savedGameBytes;
    SnapshotsClient snapshotsClient;
    /**
     * JSON bytes prepared by saveToSnapshot and written by onSnapshotOpened once the open
     * completes, so each save call replaces the payload of the previous one.
     */
    byte[] pendingSaveData;
    CircleImageView userImage;
    TextView timerText;
    TextView floatingChipsText, versionText;
    SoundPlayer soundPlayer;
    AlarmManager alarmManager;
    ScratchView scratchView;
    ImageView scratchTextImage;
    BonusHelper bonusHelper;
    boolean alreadyCollectedToday;
    FrameLayout[] topCenterFrames = new FrameLayout[2];
    ImageView[] topCenterImages = new ImageView[2], topCenterTexts = new ImageView[2], centerIcons = new ImageView[4];
    LinearLayout[] bootLayouts = new LinearLayout[2];
    ImageView[] chipIcons = new ImageView[2];
    TextView[] entryGoldTexts = new TextView[2], pointTexts = new TextView[2];
    ImageView[] centerImages = new ImageView[4];
    /**
     * AdConfig singleton shared across screens. onCreate writes today's day, month, year,
     * dayOfYear and dbCount into it; the quest reward reads pendingGold, the bonus records use its
     * KEY_ names, and the collect timer zeroes collectRemainingMs.
     */
    AdConfig gameState = AdConfig.getInstance();
    /**
     * Past daily-bonus days loaded from BonusHelper in onCreate. Each map holds day, month, year
     * and day of year as decimal strings under gameState's KEY_ names, the shape saveBonusDay
     * writes and isAlreadyCollected parses with Integer.parseInt.
     */
    ArrayList<HashMap<String, String>> bonusHistory = new ArrayList<>();
    private NotificationManager notificationManager;
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted tap, shared by onClick,
     * onFreeChips, onScratchClick, onSettingRowClick and the win-dialog buttons. Because it is
     * shared, an accepted tap in any of them blocks taps in the others for 1000 ms.
     * elapsedRealtime does not jump when the wall clock is changed.
     */
    private long lastClickTime = 0;
    /**
     * Last table launched from this screen. onAdFinished reuses these values when a lucky-card or
     * tracker video has to start a game itself; until a table is chosen they hold the defaults 2
     * players, 100 and KNOCK.
     */
    int playerCount = 2;
    long betAmount = 100L;
    String knockType = "KNOCK";
    ImageView[] starImages = new ImageView[5];
    /**
     * rating holds 0 to 5 stars from setRating. sdkVersion is filled in hideSystemUi and read by
     * onWindowFocusChanged; it stays 0, so the focus handler does nothing, until hideSystemUi has
     * run.
     */
    int rating = 0, sdkVersion;
    Button[] winButtons = new Button[2];
    /**
     * Player count picked in the table dialog, 2 or 3. It is copied into playerCount and saved to
     * preferences only when the table is created in onPlayClicked.
     */
    int selectedPlayers = 2;
    /**
     * Built once when the activity is instantiated, so the snapshot id has to be available from
     * PreferenceManager by then, and a later change to it is not seen by this instance. Loading
     * and saving both open this same name.
     */
    private String snapshotName = "snapshot-" + PreferenceManager.getSnapshotId();

    /**
     * Billing callback. With a result whose a() is 0 and a non-null list, each purchase goes to
     * handlePurchase for server verification, and an empty list then does nothing. Any other
     * result, or a null list, sends 1012 to ChipsStore, and nothing happens when that screen's
     * handler is null.
     */
    @Override
    public void onPurchasesUpdated(d_2 responseCode, List<Purchase> purchases) {
        if (responseCode.a() == 0 && purchases != null) {

            Logger.log("on purchase updted");
            for (Purchase purchase : purchases) {
                Logger.log("purchaese updated");
                handlePurchase(purchase);

            }

        } else {
            if (ChipsStore.messageHandler != null) {
                ChipsStore.messageHandler.sendEmptyMessage(1012);
            }
        }
    }

    private void sendFeedbackEmail() {
        // ACTION_SENDTO with a mailto URI offers mail apps in the chooser. The subject is the app
        // name followed by the version code in brackets, for example Name[12], or [-1] when
        // getVersionCode cannot find the package.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "[" + getVersionCode() + "]");
        emailIntent.setData(Uri.parse("mailto:support@mail.example"));
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    /**
     * Terminal listener of the load chain in loadSnapshot; the result is not inspected, since
     * readSnapshot has already handled the data.
     */
    private static void ignoreSnapshotResult(Task result) {
    }

    private void onSignInComplete(Task<GoogleSignInAccount> task) {
        // On success onConnected stores the account and loads the cloud snapshot. On failure
        // signedInAccount stays null, so the next message 12 calls signIn again instead of saving.
        if (task.isSuccessful()) {
            onConnected(task.getResult()); // Login success
        } else {
            Logger.log(logPrefix + " Login Failed");
        }
    }

    private static String buildSaveJson() {
        // Collects the progress preferences into one JSON object for the cloud save;
        // handleSnapshotData reads the same StatKeys back. keyPlayed carries the game play count
        // that decides which side wins a merge.
        JSONObject json = new JSONObject();
        try {
            json.put(StatKeys.keyName, PreferenceManager.getUserName());
            json.put(StatKeys.keyGold, PreferenceManager.getGold());
            // The knock and no-knock stats are stored as JSON text and nested here as objects. If
            // either text is not valid JSON the constructor throws, the catch swallows it, and the
            // returned object keeps only the keys put before the failure, for example just name
            // and gold when the knock text is bad.
            json.put(StatKeys.keyKnockData, new JSONObject(PreferenceManager.getKnockData()));
            json.put(StatKeys.keyNoKnockData, new JSONObject(PreferenceManager.getNoKnockData()));
            json.put(StatKeys.keyKnockWin, PreferenceManager.getKnockWon());
            json.put(StatKeys.keyNoKnockWin, PreferenceManager.getNoKnockWon());
            json.put(StatKeys.keyTotalGamePlayed, PreferenceManager.getTotalGamePlayed());
            json.put(StatKeys.keyVideo, PreferenceManager.getQuestWatchvideo());
            json.put(StatKeys.keyTotalPlayedCount, PreferenceManager.getQuestTotalGamePlayedCalimCountLife());
            json.put(StatKeys.keyKnockWinCount, PreferenceManager.getQuestKnockCalimLife());
            json.put(StatKeys.keyNoKnockWinCount, PreferenceManager.getQuestNoknockCalimLife());
            json.put(StatKeys.keyVideoCount, PreferenceManager.getQuestVideoCalimLife());
            json.put(StatKeys.keyPlayed, PreferenceManager.getGamePlayCount());
            json.put(StatKeys.keyRemoveAds, PreferenceManager.getQuestRemoveAds());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.valueOf gives the object's JSON text, or {} when nothing was put.
        return String.valueOf(json);
    }

    private void loadSnapshot(GoogleSignInAccount signedInAccount) {
        Logger.log(logPrefix + " loadSnapshot ");
        // Opens the named snapshot, creating it when absent; the last argument is the conflict
        // policy handed to the Play Games client.
        Task<SnapshotsClient.DataOrConflict<Snapshot>> task = snapshotsClient.open(
                snapshotName,
                true,
                3
        );
        // A failed open falls back to pushing local data through onSnapshotOpenFailed.
        // continueWith then runs readSnapshot on the opened result, which merges cloud and local
        // data, and the final listener only closes the chain.
        task.addOnFailureListener(error -> onSnapshotOpenFailed(signedInAccount, error))
                .continueWith(snapshotTask -> readSnapshot(signedInAccount, snapshotTask))
                .addOnCompleteListener(result -> ignoreSnapshotResult(result));

    }

    private static void applySystemUi(View decorView, int visibility) {
        // Fullscreen flag cleared, hide the system UI again
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // Reapplies the same visibility flags that hideSystemUi sets, so the bars hide again
            // after the system shows them. Example: a change to 0 reapplies them, while a value
            // that still has the fullscreen bit leaves the window as it is.
            decorView.setSystemUiVisibility(5894);
        }
    }

    private int scaleY(int value) {
        // Scales a length from a 720-unit design height to the screen height in AdConfig.
        // Multiplying before dividing keeps precision; with screenHeight 1080, scaleY(74) is 1080
        // * 74 / 720 = 111 pixels, and any fraction is truncated toward zero.
        return AdConfig.screenHeight * value / 720;
    }

    private String formatTime(long millis) {
        // Integer division drops the milliseconds. Example: 59999 ms gives 59 s, shown as 00:59,
        // and 125000 ms gives 2 min 5 s, 02:05. Minutes are not capped, so 3600000 ms shows 60:00.
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;

        return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    /**
     * Registers a daily repeating broadcast at 13:00 local time with request code 13. If 13:00 has
     * already passed today, the first trigger is tomorrow's.
     */
    @SuppressLint("WrongConstant")
    private void scheduleAfternoonReminder() {
        // ================= REPEATING NOTIFICATION =================
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Set time to 1:00 PM
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are overwritten, so seconds and milliseconds keep their current
        // values and the trigger lands within the minute after 13:00. The check below moves a time
        // already passed to tomorrow, because AlarmManager fires at once for a past trigger time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 13); // 13 = 1 PM
        calendar.set(Calendar.MINUTE, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis())
            calendar.add(Calendar.DATE, 1);

        Intent i = new Intent(Dashboard.this, DailyNotificationBroadCast.class);
        PendingIntent pendingIntent;

        // From Android 12 a PendingIntent has to declare its mutability, so FLAG_MUTABLE is passed
        // there; older versions take 0.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            Logger.log(logPrefix + " orea ma notification avi.");
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int flag = sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;

            // The request code and intent must match the ones in cancelAfternoonReminder, or the
            // cancel cannot find this alarm.
            pendingIntent = PendingIntent.getBroadcast(Dashboard.this, 13, i, flag);

        } else {

            Logger.log(logPrefix + " orea thi down ma notification avi.");
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getBroadcast(Dashboard.this, 13, i, 0);
        }

        // RTC_WAKEUP fires on wall-clock time and wakes the device, and INTERVAL_DAY repeats it
        // daily. Since Android 4.4 repeating alarms are inexact, so the broadcast may arrive
        // somewhat after 13:00. Registering an equal PendingIntent again replaces the existing
        // alarm rather than adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);       // DAILY repeat
    }

    private void scheduleReminders() {
        // Registers both daily reminders. onCreate calls this on the registration day and whenever
        // the day of month differs from the stored stats day, while rescheduleReminders cancels
        // both before registering them again.
        scheduleAfternoonReminder();
        scheduleEveningReminder();
    }

    private String padTwoDigits(long value) {
        // Pads to two digits for the timer text: 5 becomes 05, while 12 and 100 stay as they are.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Daily repeating broadcast at 21:00 local time with request code 21, from tomorrow once 21:00
     * has passed.
     */
    @SuppressLint("WrongConstant")
    private void scheduleEveningReminder() {
        // ================= REPEATING NOTIFICATION =================
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Set time to 9:00 PM
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Same computation as the afternoon reminder with hour 21 and request code 21. The
        // distinct request code keeps the two alarms apart even though both target the same
        // receiver.
        calendar.set(Calendar.HOUR_OF_DAY, 21); // 21 = 9 PM
        calendar.set(Calendar.MINUTE, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis())
            calendar.add(Calendar.DATE, 1);

        Intent i = new Intent(this, DailyNotificationBroadCast.class);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        PendingIntent pendingIntent;

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            Logger.log(logPrefix + " orea ma notification avi.");
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int flag = sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;

            pendingIntent = PendingIntent.getBroadcast(Dashboard.this, 21, i, flag);

        } else {

            Logger.log(logPrefix + " orea thi down ma notification avi.");
            // This branch builds a fresh intent for the same receiver. PendingIntent matching
            // compares the component and request code, not the intent flags, so
            // cancelEveningReminder still finds this alarm.
            Intent intent = new Intent(Dashboard.this, DailyNotificationBroadCast.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getBroadcast(Dashboard.this, 21, intent, 0);
        }


        // Same daily wake-up alarm as the afternoon one; calling this again with an equal
        // PendingIntent replaces the earlier registration.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);       // DAILY repeat

    }

    private void setRating(int count) {
        // Fills the first count stars and empties the rest. Example: count 3 lights stars 0 to 2
        // and clears 3 and 4, and count 0 clears all five. The stored rating later decides in
        // onRateSubmit between the store page and the feedback mail.
        rating = count;

        for (int i = 0; i < 5; i++) {
            if (i < count)
                starImages[i].setImageResource(R.drawable.star_enable_rate);
            else
                starImages[i].setImageResource(R.drawable.star_disable);
        }
    }

    private void hideSystemUi() {
        Logger.log(logPrefix + " hideSystemUI calledS");

        // Stored for onWindowFocusChanged, which reapplies the flags only on KitKat or newer.
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {

            getWindow().getDecorView().setSystemUiVisibility(5894);

            final View decorView = getWindow().getDecorView();
            // Without this listener the bars would stay visible after a swipe or a dialog brings
            // them back; applySystemUi hides them again.
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> applySystemUi(decorView, visibility));

        }
    }

    private void loadSavedGames(GoogleSignInAccount account) {
        Logger.log(logPrefix + " showSavedGamesUI called");
        // loadSnapshot reads this field, so the client has to be created here first.
        snapshotsClient = Games.getSnapshotsClient(getBaseContext(), account);
        loadSnapshot(account);
    }

    private void initAds() {
        // Grants the reward when a rewarded video finishes. One branch of the chain below runs,
        // chosen by the first AdConfig flag that is set in the order tested, so for example a
        // daily bonus flag left set wins over a scratch or quest flag. The final else is reached
        // by this screen's own video buttons, which set no flag, and grants free chips.
        RewardCallback ad = new RewardCallback() {
            @Override
            public void onAdFinished() {
                Logger.log("from dailybonus" + AdConfig.fromDailyBonus);
                // The loader shown when the video was requested is hidden before the branch is
                // chosen.
                PreferenceManager.hideLoader();
                AdConfig.resetAdState();
                if (AdConfig.fromDailyBonus) {
                    Logger.log("fromDailyBonus Video Credit");
                    // Only the daily bonus, magic bonus, scratch and no-flag branches add one to
                    // the watch-video quest count; the quest, lucky card, tracker, result reward,
                    // deck and store branches do not.
                    PreferenceManager.setQuestWatchvideo(PreferenceManager.getQuestWatchvideo() + 1);
                    AdConfig.fromDailyBonus = false;
                    if (DailyBonus.handler != null) {
                        DailyBonus.handler.sendEmptyMessage(1020);

                    }


                } else if (AdConfig.fromMagicBonus) {
                    Logger.log("fromMagicBonus Video Credit");
                    PreferenceManager.setQuestWatchvideo(PreferenceManager.getQuestWatchvideo() + 1);
                    AdConfig.fromMagicBonus = false;
                    if (Playing.messageHandler != null) {
                        Playing.messageHandler.sendEmptyMessage(1021);

                    }
                } else if (AdConfig.isScratch) {
                    Logger.log("isScratch Video Credit");
                    PreferenceManager.setQuestWatchvideo(PreferenceManager.getQuestWatchvideo() + 1);
                    // The video unlocks scratching: the ScratchView is enabled and its overlay
                    // image hidden, while close and Collect are disabled until
                    // collectScratchReward re-enables them. The pulse is cleared so the disabled
                    // button stops growing. isScratch is not cleared here; showScratchDialog and
                    // the collect tap in onScratchClick clear it.
                    scratchTextImage.setVisibility(View.GONE);
                    scratchView.setEnabled(true);
                    collectText.setText("Collect");
                    scratchTextImage.setVisibility(View.GONE);
                    scratchCloseButton.setEnabled(false);
                    collectText.setEnabled(false);
                    if (collectText.getAnimation() != null) {
                        collectText.clearAnimation();
                    }
                } else if (AdConfig.fromQuest) {
                    Logger.log("fromquest Video Credit");

                    // No row is held once the quest screen has closed.
                    if (QuestAdapter.lastBoundHolder != null)
                        QuestAdapter.disableButtons(QuestAdapter.lastBoundHolder);
                    // The quest screen is told with 1010, then gold is set to pendingGold as an
                    // absolute value rather than added to, and message 12 saves it.
                    AdConfig.fromQuest = false;
                    if (QuestAchievement.handler != null) {
                        QuestAchievement.handler.sendEmptyMessage(1010);
                    }

                    PreferenceManager.setGold(gameState.pendingGold);
                    uiHandler.sendEmptyMessage(12);
                } else if (AdConfig.fromLuckyCard) {
                    Logger.log("fromLuckyCard Video Credit");
                    // With the result screen open, it handles the reward through 1015. Otherwise a
                    // new game starts straight from the last table held in betAmount, knockType
                    // and playerCount.
                    if (ResultScreen.uiHandler != null) {
                        ResultScreen.uiHandler.sendEmptyMessage(1015);
                        AdConfig.fromLuckyCard = false;
                    } else {
                        Intent intent = new Intent(Dashboard.this, Playing.class);
                        intent.putExtra(AdConfig.EXTRA_BET, betAmount);
                        intent.putExtra(AdConfig.EXTRA_TYPE, knockType);
                        intent.putExtra(AdConfig.EXTRA_PLAYERS, playerCount);
                        startActivity(intent);
                        overridePendingTransition(R.anim.transition_in, 0);
                    }
                    if (AdConfig.activeDialog != null && AdConfig.activeDialog.isShowing()) {
                        AdConfig.activeDialog.dismiss();
                    }
                } else if (AdConfig.fromTracker) {
                    Logger.log("fromTracker Video Credit");
                    // The dialog that requested the video is closed first. With the result screen
                    // open it takes over through 1018, and the return skips the shared save and
                    // dismissals after the chain; otherwise startGame runs in mode 2 with the last
                    // table.
                    if (AdConfig.activeDialog != null && AdConfig.activeDialog.isShowing()) {
                        AdConfig.activeDialog.dismiss();
                    }
                    if (ResultScreen.uiHandler != null) {
                        ResultScreen.uiHandler.sendEmptyMessage(1018);
                        return;
                    }
                    AdConfig.startGame(Dashboard.this, 2, playerCount, knockType, betAmount, null);
                } else if (AdConfig.fromResultReward) {
                    Logger.log("fromResultReward Video Credit");
                    // The result screen applies this reward through 1016; when it is closed the
                    // flag is still cleared and nothing is granted here.
                    if (ResultScreen.uiHandler != null) {
                        ResultScreen.uiHandler.sendEmptyMessage(1016);
                    }
                    AdConfig.fromResultReward = false;
                } else if (AdConfig.fromDeckSelection) {
                    // Deck selection applies both deck rewards itself, 1022 for a deck video and
                    // 1024 for a reset. Each flag is cleared before the message, so it cannot
                    // route a later video to the same branch.
                    AdConfig.fromDeckSelection = false;
                    if (DeckSelectionActivity.messageHandler != null) {
                        DeckSelectionActivity.messageHandler.sendEmptyMessage(1022);
                    }
                } else if (AdConfig.fromDeckReset) {
                    AdConfig.fromDeckReset = false;
                    if (DeckSelectionActivity.messageHandler != null) {
                        DeckSelectionActivity.messageHandler.sendEmptyMessage(1024);
                    }
                } else if (AdConfig.fromChipsStore) {
                    AdConfig.fromChipsStore = false;
                    if (ChipsStore.messageHandler != null) {
                        ChipsStore.messageHandler.sendEmptyMessage(1025);
                    }
                } else {
                    // Free-chips reward. The win or loss dialog is closed,
                    // AdConfig.freeChipsReward is credited when the rising text animation ends,
                    // and the one-minute cooldown starts on the free-chips button.
                    Logger.log("isScratch Video Credit");
                    PreferenceManager.setQuestWatchvideo(PreferenceManager.getQuestWatchvideo() + 1);
                    if (winLossDialog != null && winLossDialog.isShowing()) {
                        winLossDialog.dismiss();
                    }
                    showChipsAnimation(AdConfig.freeChipsReward, true);
                    startCollectTimer(collectDurationMs);
                }
                // Requests a cloud save after the rewards that reach this line. In the free-chips
                // branch it runs before the animation credits the gold, so this save carries the
                // old balance and the animation's own message 12 saves the new one.
                uiHandler.sendEmptyMessage(12);
                if (notEnoughGoldDialog != null && notEnoughGoldDialog.isShowing()) {
                    notEnoughGoldDialog.dismiss();
                }
                if (winLossDialog != null && winLossDialog.isShowing()) {
                    winLossDialog.dismiss();
                }

            }
        };

        // The interstitial manager is built here but not kept; exitAppAfterAd reaches it through
        // the static showAd.
        new InterstitialAdManager(Dashboard.this, Dashboard.this);
        adManager = new RewardedVideoManager(this, Dashboard.this, ad);
        adLoader = new AppOpenAdManager(Dashboard.this);
    }

    private void signIn() {
        // Requests games sign-in with the app-folder Drive scope that saved snapshots use.
        // silentSignIn shows no UI, and the activity-scoped listener is dropped when the activity
        // stops, so a result arriving after that is not delivered.
        GoogleSignInOptions signInOption = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();
        this.signInClient = GoogleSignIn.getClient(this, signInOption);
        signInClient
                .silentSignIn()
                .addOnCompleteListener(this, task -> onSignInComplete(task));
    }

    private void saveBonusDay() {
        try {
            // Today's date fields are stored as strings, the format isAlreadyCollected parses
            // back. Any exception from BonusHelper is printed and swallowed, so a failed write
            // leaves the day unrecorded without stopping the caller.
            HashMap<String, String> map = new HashMap<>();
            map.put(gameState.KEY_DAY, "" + gameState.day);
            map.put(gameState.KEY_MONTH, "" + gameState.month);
            map.put(gameState.KEY_YEAR, "" + gameState.year);
            map.put(gameState.KEY_DAY_OF_YEAR, "" + gameState.dayOfYear);
            bonusHelper.saveDayRecord(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDailyBonus() {
        Intent intent = new Intent(this, DailyBonus.class);
        startActivity(intent);

    }

    private void startCollectTimer(long initialMs) {
        // Cancelling first keeps two timers from writing to timerText at once when a reward
        // arrives during a running cooldown.
        if (collectTimer != null)
            collectTimer.cancel();

        // The free-chips button parts are disabled and the wobble stopped for the cooldown;
        // onFinish re-enables them and restarts the wobble.
        timerText.setEnabled(false);
        topCenterFrames[1].setEnabled(false);
        topCenterImages[1].setEnabled(false);
        topCenterTexts[1].setEnabled(false);
        if (topCenterImages[1].getAnimation() != null) {
            topCenterImages[1].clearAnimation();
        }
        // Ticks once a second and shows the time left through formatTime, so a 60000 ms run counts
        // down from about 01:00.
        collectTimer = new CountDownTimer(initialMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // At zero the stored reward time and gameState.collectRemainingMs are reset and
                // the button reads Collect again.
                gameState.collectRemainingMs = 0;
                timerText.setText("Collect");
                PreferenceManager.setRewardTime(0);
                startRotateAnimation();
                topCenterFrames[1].setEnabled(true);
                topCenterImages[1].setEnabled(true);
                topCenterTexts[1].setEnabled(true);
            }
        }.start();
    }

    private void onPlayerCountSelected(TextView[] playerButtons, View v) {
        // Button player1 means a two-player table and player2 a three-player one. Only
        // selectedPlayers and the highlight change here; the choice is saved when the table is
        // created.
        switch (v.getId()) {
            case R.id.player1: {
                soundPlayer.playClick();
                selectedPlayers = 2;
                playerButtons[0].setBackgroundResource(R.drawable.select_bet);
                playerButtons[1].setBackgroundResource(R.drawable.unselect_bet);
                break;
            }

            case R.id.player2: {
                soundPlayer.playClick();
                selectedPlayers = 3;
                playerButtons[1].setBackgroundResource(R.drawable.select_bet);
                playerButtons[0].setBackgroundResource(R.drawable.unselect_bet);
                break;
            }

        }
    }

    /**
     * Writes the payload into the opened snapshot, attaches the description and the app icon as
     * cover image, and commits; commitAndClose also closes the snapshot, so it is not written
     * again afterwards.
     */
    private Task<SnapshotMetadata> createSnapshot(Snapshot snapshot, byte[] data,
                                                  String desc, GoogleSignInAccount account) {
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        // Decode an existing resource
        Bitmap imageToSave =
                BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);

        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription(desc)
                .setCoverImage(imageToSave)
                .build();

        // A client is built from the account passed in rather than the snapshotsClient field, so
        // saving works even when loadSavedGames has not run.
        SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(this, account);

        // Commit the operation
        return snapshotsClient.commitAndClose(snapshot, metadataChange);
    }

    private void onPlayClicked(SeekBar mSeekBar, RadioButton[] typeRadioButtons, View v) {
        soundPlayer.playClick();
        // Gold is read and the seek bar index picks the bet. Rule: the bet may be at most half the
        // gold. Example: with 3000 gold, 3000 / 2 = 1500, so a 1500 bet passes and a 2000 bet
        // opens the not-enough-gold dialog and returns with the table dialog still open.
        long availableGold = PreferenceManager.getGold();
        long selectedBet = betAmounts[mSeekBar.getProgress()];

        // At most half of the gold may be put on the table
        if (availableGold / 2 < selectedBet) {
            showNotEnoughGold("Not Enough Gold", "Would you like add some more gold? You can get by watch video or purchase it.");
            return;
        }

        // Set game type
        knockType = typeRadioButtons[0].isChecked() ? "KNOCK" : "NOKNOCK";

        // Save bet and players
        betAmount = betAmounts[mSeekBar.getProgress()];
        // Bet and player count go both into fields, for rewards that restart a game, and into
        // preferences, which the boot rows show on resume.
        playerCount = selectedPlayers;

        PreferenceManager.setEntryGold(betAmount);
        PreferenceManager.setDefaultPlayer(playerCount);
        // Online the start goes through AdConfig.startGame in mode 1; offline Playing starts
        // directly with the values just saved.
        boolean isNetworkAvailable = PreferenceManager.isNetworkConnected(Dashboard.this);

        // Start game
        if (isNetworkAvailable) {
            AdConfig.startGame(Dashboard.this, 1, playerCount, knockType, betAmount, null);
        } else {
            Intent intent = new Intent(this, Playing.class);
            intent.putExtra(AdConfig.EXTRA_BET, PreferenceManager.getEntryGold());
            intent.putExtra(AdConfig.EXTRA_TYPE, knockType);
            intent.putExtra(AdConfig.EXTRA_PLAYERS, PreferenceManager.getDefaultPlayer());
            startActivity(intent);
            overridePendingTransition(R.anim.transition_in, R.anim.none);
        }

        // Dismissed after launching; on the not-enough-gold path above it stays open so a lower
        // bet can be picked.
        choosePlayerDialog.dismiss();
    }

    private void onBetDialogCancel(View v) {
        soundPlayer.playClick();
        choosePlayerDialog.dismiss();
    }

    private static void onConsumeResult(d_2 billingResult, String outToken) {
        // The consume result is read but not acted on.
        billingResult.a();
    }

    private void exitAppAfterAd() {
        soundPlayer.playClick();
        // An interstitial is shown before exit only when online and without the remove-ads pack;
        // its completion callback goes through exitAppDelayed, which waits 200 ms. Otherwise the
        // process exits at once.
        boolean condition = PreferenceManager.isNetworkConnected(Dashboard.this) && !PreferenceManager.isRemoveAdPackPurchased();
        if (condition) {
            InterstitialAdManager.showAd(false, () -> exitAppDelayed());
        } else {
            System.exit(0);
            finish();
        }
    }

    private void onExitConfirmed(View v) {
        soundPlayer.playClick();
        exitDialog.dismiss();

        if (uiHandler != null) {
            // The exit starts 500 ms after the dialog is dismissed; if uiHandler is already null
            // nothing is scheduled.
            uiHandler.postDelayed(() -> exitAppAfterAd(), 500);
        }
    }

    private void startRotateAnimation() {

        // Wobble for the free-chips icon around its centre: the first rotation tilts to 15 degrees
        // between 500 and 700 ms and the second to -15 degrees between 700 and 900 ms, combined in
        // one set with a shared interpolator.
        AnimationSet animationSet = new AnimationSet(true);

        // Step 1: 0 to 15 degrees (clockwise)
        RotateAnimation r1 = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r1.setDuration(200);
        r1.setStartOffset(500);
        r1.setRepeatMode(Animation.REVERSE);
        r1.setInterpolator(new LinearInterpolator());
        r1.setFillAfter(false);

        // Step 2: 0 to -15 degrees (anticlockwise)
        RotateAnimation r2 = new RotateAnimation(0, -15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r2.setDuration(200);
        r2.setStartOffset(700);
        r2.setRepeatMode(Animation.REVERSE);
        r2.setInterpolator(new LinearInterpolator());
        r2.setFillAfter(false);

        animationSet.addAnimation(r1);
        animationSet.addAnimation(r2);

        // The end listener starts a fresh set, so the wobble repeats; startCollectTimer clears the
        // icon's animation for the cooldown.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Repeat
                startRotateAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Runs on the second top-centre icon, the free-chips button that startCollectTimer
        // disables.
        topCenterImages[1].startAnimation(animationSet);

    }

    private void onExitCancelled(View v) {
        soundPlayer.playClick();
        exitDialog.dismiss();
    }

    /**
     * Called once the scratch card has been scratched. It adds scratchReward to gold at once and
     * turns the button into Collect. The later collect tap only plays the animation, because
     * showChipsAnimation is called there with creditGold false.
     */
    public static void collectScratchReward() {
        // Uses the static views from the latest showScratchDialog, so a card must have been shown
        // first. Removing the frame's children takes the ScratchView away and leaves the reward
        // underneath visible.
        scratchFrame.removeAllViews();
        collectText.setEnabled(true);
        collectText.setText("Collect");
        collectReady = true;
        scratchCloseButton.setEnabled(true);
        collectText.startAnimation(pulseAnimation);
        // Gold grows by scratchReward, message 12 saves it, and the header shows the new total
        // right away.
        PreferenceManager.setGold(PreferenceManager.getGold() + scratchReward);
        uiHandler.sendEmptyMessage(12);
        userChipsText.setText(PreferenceManager.formatAbbreviatedNumber(PreferenceManager.getGold()));
    }

    private void exitAppNow() {
        System.exit(0);
        finish();
    }

    private boolean isAlreadyCollected() {
        // A year before the install year means the clock is behind the install date, and that
        // counts as collected.
        if (gameState.year < PreferenceManager.getInstallYear()) {
            Logger.log(logPrefix + "Date before Install111:>> ");
            return true;
        }

        // In the install year, any day up to and including the install day counts as collected.
        // Example: installed on day 45, today day 45 returns true and day 46 moves on to the
        // history check.
        if (gameState.year == PreferenceManager.getInstallYear() && gameState.dayOfYear <= PreferenceManager.getInstallDay()) {
            Logger.log(logPrefix + "Date before Install222:>> ");
            return true;
        }

        // A record matching today's day, month, year and day of year means today's bonus was
        // taken. Records are parsed with Integer.parseInt, so each needs all four keys as digit
        // strings.
        if (bonusHistory.size() > 0) {
            for (int i = 0; i < bonusHistory.size(); i++) {
                int day = Integer.parseInt(bonusHistory.get(i).get(gameState.KEY_DAY));
                int month = Integer.parseInt(bonusHistory.get(i).get(gameState.KEY_MONTH));
                int year = Integer.parseInt(bonusHistory.get(i).get(gameState.KEY_YEAR));
                int dayOfYear = Integer.parseInt(bonusHistory.get(i).get(gameState.KEY_DAY_OF_YEAR));
                Logger.log(logPrefix + "Date:    " + day + "-" + month + "-" + year);
                if (gameState.day == day && gameState.month == month && gameState.year == year && gameState.dayOfYear == dayOfYear) {
                    Logger.log(logPrefix + "Already Collected on Date:>> " + day + "-" + month + "-" + year);
                    return true;
                }
            }
        }

        return false;
    }

    private void exitAppDelayed() {
        // The Handler is bound to the calling thread's looper; the 200 ms delay follows the
        // interstitial's completion callback.
        new Handler().postDelayed(() -> exitAppNow(), 200);
    }

    private void onHowToPlay(View v) {
        soundPlayer.playClick();
        startActivity(new Intent(this, GameRule.class));
        overridePendingTransition(R.anim.transition_in, R.anim.none);
        tutorialDialog.dismiss();
    }

    /**
     * Ignored while the dialog is already open. The type argument (0 KNOCK, 1 NO KNOCK) picks the
     * title and the checked mode.
     */
    private void showChoosePlayerDialog(int type) {
        if (choosePlayerDialog != null && choosePlayerDialog.isShowing()) {
            return;
        }
        choosePlayerDialog = new Dialog(this, R.style.DailogTheme);
        choosePlayerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choosePlayerDialog.setContentView(R.layout.choose_player);
        choosePlayerDialog.setCancelable(false);

        choosePlayerDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        View main_back = choosePlayerDialog.findViewById(R.id.main_back);
        FrameLayout.LayoutParams main_back_params = (FrameLayout.LayoutParams) main_back.getLayoutParams();
        main_back_params.width = AdConfig.scaleHorizontal(726);
        main_back_params.height = scaleY(426);

        ImageView close = choosePlayerDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams close_params = (FrameLayout.LayoutParams) close.getLayoutParams();
        close_params.height = close_params.width = scaleY(74);
        close_params.topMargin = scaleY(9);
        close_params.rightMargin = AdConfig.scaleHorizontal(8);

        TextView title = choosePlayerDialog.findViewById(R.id.title);
        FrameLayout.LayoutParams title_params = (FrameLayout.LayoutParams) title.getLayoutParams();
        title_params.topMargin = scaleY(16);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        title.setTypeface(TypefaceLoader.font);

        View main_center_linear = choosePlayerDialog.findViewById(R.id.main_center_linear);
        FrameLayout.LayoutParams main_center_linear_params = (FrameLayout.LayoutParams) main_center_linear.getLayoutParams();
        main_center_linear_params.topMargin = scaleY(40);

        View linear_table1 = choosePlayerDialog.findViewById(R.id.linear_table1);
        LinearLayout.LayoutParams linear_table1_params = (LinearLayout.LayoutParams) linear_table1.getLayoutParams();
        linear_table1_params.width = AdConfig.scaleHorizontal(270);
        linear_table1_params.height = scaleY(52);

        TextView[] playerButtons = new TextView[2];
        for (int i = 0; i < 2; i++) {
            Logger.log(logPrefix + " Player Called " + i);
            // Ids are resolved by name, player1 and player2, so renaming them in choose_player
            // breaks this lookup at run time rather than at build time.
            int id = getResources().getIdentifier("player" + (i + 1), "id", getPackageName());
            playerButtons[i] = choosePlayerDialog.findViewById(id);
            LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) playerButtons[i].getLayoutParams();
            btnParams.width = AdConfig.scaleHorizontal(130);
            btnParams.height = scaleY(44);
            btnParams.leftMargin = AdConfig.scaleHorizontal(2);
            playerButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(20));
            playerButtons[i].setTypeface(TypefaceLoader.font);
            playerButtons[i].setOnClickListener(v -> onPlayerCountSelected(playerButtons, v));

        }
        // Highlights the player count from the saved preference, which the table also starts
        // with until a button is tapped.
        selectedPlayers = PreferenceManager.getDefaultPlayer();
        // Only a saved 2 or 3 highlights a button; any other value leaves both unselected.
        playerButtons[0].setBackgroundResource(PreferenceManager.getDefaultPlayer() == 2 ? R.drawable.select_bet : R.drawable.unselect_bet);
        playerButtons[1].setBackgroundResource(PreferenceManager.getDefaultPlayer() == 3 ? R.drawable.select_bet : R.drawable.unselect_bet);

        View linear_table2 = choosePlayerDialog.findViewById(R.id.linear_table2);
        LinearLayout.LayoutParams typeSectionParams = (LinearLayout.LayoutParams) linear_table2.getLayoutParams();
        typeSectionParams.topMargin = scaleY(20);

        RadioGroup typeRadioGroup = choosePlayerDialog.findViewById(R.id.type_group);
        RadioButton[] typeRadioButtons = new RadioButton[2];
        TextView[] typeLabels = new TextView[2];
        for (int i = 0; i < 2; i++) {
            // Radio buttons and labels are found by name as check_type1, check_type2, type_txt1
            // and type_txt2; index 0 is Knock, which onPlayClicked reads.
            int radioId = getResources().getIdentifier("check_type" + (i + 1), "id", getPackageName());
            typeRadioButtons[i] = choosePlayerDialog.findViewById(radioId);
            LinearLayout.LayoutParams radioParams = (LinearLayout.LayoutParams) typeRadioButtons[i].getLayoutParams();
            radioParams.width = radioParams.height = scaleY(34);

            int labelId = getResources().getIdentifier("type_txt" + (i + 1), "id", getPackageName());
            typeLabels[i] = choosePlayerDialog.findViewById(labelId);
            LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) typeLabels[i].getLayoutParams();
            labelParams.leftMargin = AdConfig.scaleHorizontal(16);
            typeLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(22));
            typeLabels[i].setTypeface(TypefaceLoader.font);

            // The radio of the row the dialog was opened from is checked, so the table starts in
            // the mode its title names.
            typeRadioButtons[i].setChecked(i == type);
        }

        SeekBar seekBar = choosePlayerDialog.findViewById(R.id.seekBar);
        LinearLayout.LayoutParams seekBarParams = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
        seekBarParams.width = AdConfig.scaleHorizontal(504);
        seekBarParams.height = scaleY(24);
        seekBarParams.topMargin = scaleY(30);

        View linear_table3 = choosePlayerDialog.findViewById(R.id.linear_table3);
        LinearLayout.LayoutParams tableParams = (LinearLayout.LayoutParams) linear_table3.getLayoutParams();
        tableParams.topMargin = scaleY(20);

        TextView betAmountLabel = choosePlayerDialog.findViewById(R.id.title1);
        betAmountLabel.setTypeface(TypefaceLoader.font);
        betAmountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(26));

        View chipsIcon = choosePlayerDialog.findViewById(R.id.chips_icon);
        LinearLayout.LayoutParams chipsParams = (LinearLayout.LayoutParams) chipsIcon.getLayoutParams();
        chipsParams.width = chipsParams.height = scaleY(33);

        TextView chipsText = choosePlayerDialog.findViewById(R.id.user_chips);
        LinearLayout.LayoutParams chipsTextParams = (LinearLayout.LayoutParams) chipsText.getLayoutParams();
        chipsTextParams.leftMargin = AdConfig.scaleHorizontal(20);
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(22));
        chipsText.setTypeface(TypefaceLoader.font);

        TextView createTable = choosePlayerDialog.findViewById(R.id.create_table);
        LinearLayout.LayoutParams createTableParams = (LinearLayout.LayoutParams) createTable.getLayoutParams();
        createTableParams.width = AdConfig.scaleHorizontal(214);
        createTableParams.height = scaleY(75);
        createTableParams.topMargin = scaleY(20);
        createTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(24));
        createTable.setTypeface(TypefaceLoader.font);

        // setProgress(0) runs before setMax and before the listener is attached, so the bar opens
        // at the first bet, 100, and the label is set by hand below rather than by the listener.
        // The saved entry gold does not preselect a step.
        seekBar.setProgress(0);
        seekBar.setMax(betAmounts.length - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // betAmount follows the bar even if the dialog is then closed; onPlayClicked reads
                // the bar again, so a cancelled change starts no game.
                betAmount = betAmounts[progress];
                chipsText.setText(PreferenceManager.formatAbbreviatedNumber(betAmount));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        chipsText.setText(PreferenceManager.formatAbbreviatedNumber(betAmounts[0]));
        title.setText((type == 0) ? "Knock" : "No Knock");
        // The listeners capture this dialog's seek bar and radio buttons, so they read the values
        // of the dialog being shown.
        createTable.setOnClickListener(v -> onPlayClicked(seekBar, typeRadioButtons, v));
        close.setOnClickListener(v -> onBetDialogCancel(v));
        choosePlayerDialog.show();
    }

    private void onTutorialDismiss(View v) {
        soundPlayer.playClick();
        tutorialDialog.dismiss();
    }

    private void consumePurchase(Purchase purchase) {
        Logger.log(logPrefix + " ConsumePurchased called");
        // The consume request takes the purchase's c() value as its token; billingClient runs it
        // and onConsumeResult receives the outcome.
        ConsumeRequest consumeParams = ConsumeRequest.builder().setPurchaseToken(purchase.c()).build();
        ConsumeListener ttlistener = (billingResult, outToken) -> onConsumeResult(billingResult, outToken);
        billingClient.a(consumeParams, ttlistener);
    }

    private boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run as well, which is the default
        // empty one.
        switch (msg.what) {
            case 7: {
                // msg.obj is parsed through its string form, so a Long or a numeric String both
                // work. A positive value opens YOU WON and a negative one YOU LOSS with the
                // absolute amount, so -1500 shows 1500; zero shows nothing.
                Logger.log(logPrefix + "WINLOSS Gold " + Long.parseLong(msg.obj.toString()) + " " + msg.obj);
                if (Long.parseLong(msg.obj.toString()) > 0) {
                    showWinLossDialog("YOU WON", PreferenceManager.formatAbbreviatedNumber(Math.abs(Long.parseLong(msg.obj.toString()))));
                } else if (Long.parseLong(msg.obj.toString()) != 0) {
                    Logger.log(logPrefix + "loss");
                    showWinLossDialog("YOU LOSS", PreferenceManager.formatAbbreviatedNumber(Math.abs(Long.parseLong(msg.obj.toString()))));
                }

                break;
            }
            // Message 6 is forwarded as 12, so its senders get the same cloud save.
            case 6:
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(12);
                }
                break;
            case 12: {
                // With an account the save goes straight up. Without one, signIn is tried, and on
                // success onConnected loads the cloud snapshot and merges it, which pushes local
                // data only when it is newer.
                if (signedInAccount != null) {
                    saveToSnapshot(signedInAccount);
                } else {
                    signIn();
                }
                break;
            }
            case 4: {
                // The bonus day is saved off the UI thread, and the reminders are re-registered so
                // each one keeps a single alarm.
                new SaveBonusDayTask().execute();
                rescheduleReminders();
                Logger.log(logPrefix + "messag recieved 7777");
                // The cast needs msg.obj to be a boxed Long; an Integer would throw
                // ClassCastException here.
                long gold = (long) msg.obj;
                Logger.log(logPrefix + gold);
                showInfoDialog("DAILY REWARD", PreferenceManager.formatAbbreviatedNumber(gold) + " Gold Added In Your Account!", "OK");
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(12);
                }
                break;
            }
            // Posted by the record loaders when a timed deck or background expired; the dialog
            // shows the first entry of each queue.
            case 1023:
                showSetAgainDialog();
                break;
        }

        return false;
    }

    @SuppressLint("WrongViewCast")
    private void showExitDialog(String title, String msg) {
        // Returns while this dialog is already showing, so repeated back presses do not stack
        // copies; otherwise a new Dialog is built and sized. Most of the other show methods use
        // the same guard.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new Dialog(this, R.style.DailogTheme);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.alert_dialogue);
        exitDialog.setCancelable(false);

        exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        View main_back = exitDialog.findViewById(R.id.main_back);
        FrameLayout.LayoutParams mainBackParams = (FrameLayout.LayoutParams) main_back.getLayoutParams();
        mainBackParams.width = AdConfig.scaleHorizontal(726);
        mainBackParams.height = scaleY(426);

        TextView titleView = exitDialog.findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = scaleY(16);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        titleView.setTypeface(TypefaceLoader.font);

        TextView msgView = exitDialog.findViewById(R.id.msg);
        RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        msgParams.leftMargin = msgParams.rightMargin = AdConfig.scaleHorizontal(30);
        msgParams.topMargin = msgParams.bottomMargin = scaleY(30);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        msgView.setTypeface(TypefaceLoader.font);

        View buttonLayout = exitDialog.findViewById(R.id.button_linear);
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonLayoutParams.bottomMargin = scaleY(20);

        TextView yesBtn = exitDialog.findViewById(R.id.button1);
        LinearLayout.LayoutParams yesBtnParams = (LinearLayout.LayoutParams) yesBtn.getLayoutParams();
        yesBtnParams.width = AdConfig.scaleHorizontal(200);
        yesBtnParams.height = scaleY(75);
        yesBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        yesBtn.setPadding(0, 0, 0, scaleY(10));
        yesBtn.setTypeface(TypefaceLoader.font);

        TextView noBtn = exitDialog.findViewById(R.id.button3);
        LinearLayout.LayoutParams noBtnParams = (LinearLayout.LayoutParams) noBtn.getLayoutParams();
        noBtnParams.width = AdConfig.scaleHorizontal(200);
        noBtnParams.height = scaleY(75);
        noBtnParams.leftMargin = AdConfig.scaleHorizontal(10);
        noBtn.setVisibility(View.VISIBLE);
        noBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        noBtn.setPadding(0, 0, 0, scaleY(10));
        noBtn.setTypeface(TypefaceLoader.font);

        titleView.setText(title);
        msgView.setText(msg);
        yesBtn.setText("Yes");
        noBtn.setText("No");

        // Yes dismisses and starts the delayed exit in onExitConfirmed; No only closes the dialog.
        yesBtn.setOnClickListener(v -> onExitConfirmed(v));
        noBtn.setOnClickListener(v -> onExitCancelled(v));
        exitDialog.show();
    }

    private void onInfoOk(View v) {
        soundPlayer.playClick();
        infoDialog.dismiss();
    }

    private void setupLayout() {
        // Sizes the header and body views from design units, scaleY for heights and square icons
        // and AdConfig.scaleHorizontal for widths. Many views are found by names built from an
        // index, so the layout ids must follow the numbered pattern.
        View top_header = findViewById(R.id.top_header);
        FrameLayout.LayoutParams header_params = (FrameLayout.LayoutParams) top_header.getLayoutParams();
        header_params.height = scaleY(125);

        userImage = findViewById(R.id.user_img);
        FrameLayout.LayoutParams user_img_params = (FrameLayout.LayoutParams) userImage.getLayoutParams();
        user_img_params.width = user_img_params.height = scaleY(98);
        user_img_params.leftMargin = AdConfig.scaleHorizontal(20);
        user_img_params.topMargin = AdConfig.scaleVertical(7);
        userImage.setOnClickListener(this);

        View user_detail = findViewById(R.id.user_detail);
        FrameLayout.LayoutParams user_detail_params = (FrameLayout.LayoutParams) user_detail.getLayoutParams();
        user_detail_params.leftMargin = AdConfig.scaleHorizontal(140);

        userNameText = findViewById(R.id.user_name);
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(25));
        userNameText.setTypeface(TypefaceLoader.font);

        View chips_linear = findViewById(R.id.chips_linear);
        LinearLayout.LayoutParams chips_linear_params = (LinearLayout.LayoutParams) chips_linear.getLayoutParams();
        chips_linear_params.topMargin = scaleY(10);

        View chip_icon = findViewById(R.id.chip_icon);
        LinearLayout.LayoutParams chip_icon_params = (LinearLayout.LayoutParams) chip_icon.getLayoutParams();
        chip_icon_params.width = chip_icon_params.height = scaleY(35);

        userChipsText = findViewById(R.id.user_chips);
        LinearLayout.LayoutParams user_chips_params = (LinearLayout.LayoutParams) userChipsText.getLayoutParams();
        user_chips_params.leftMargin = AdConfig.scaleHorizontal(5);
        userChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        userChipsText.setTypeface(TypefaceLoader.font);

        View top_center_frm = findViewById(R.id.top_center_frm);
        FrameLayout.LayoutParams top_center_frm_params = (FrameLayout.LayoutParams) top_center_frm.getLayoutParams();
        top_center_frm_params.width = AdConfig.scaleHorizontal(460);
        top_center_frm_params.height = scaleY(111);

        // Two top-centre buttons: index 0 opens the chips store and index 1 plays the free-chips
        // video, which startCollectTimer locks during its cooldown. Frame, image and text all
        // route to onClick, so any part of a button responds.
        for (int i = 0; i < topCenterFrames.length; i++) {
            int frmId = getResources().getIdentifier("top_center_frm" + (i + 1), "id", getPackageName());
            topCenterFrames[i] = findViewById(frmId);
            LinearLayout.LayoutParams frmParams = (LinearLayout.LayoutParams) topCenterFrames[i].getLayoutParams();
            frmParams.width = AdConfig.scaleHorizontal(226);
            frmParams.height = scaleY(106);
            frmParams.leftMargin = AdConfig.scaleHorizontal((i == 0) ? 0 : 5);

            int imgId = getResources().getIdentifier("top_center_img" + (i + 1), "id", getPackageName());
            topCenterImages[i] = findViewById(imgId);
            FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) topCenterImages[i].getLayoutParams();
            // The two buttons differ in artwork, so each dimension is chosen by index; the
            // free-chips icon is smaller and sits against the right edge.
            imgParams.width = AdConfig.scaleHorizontal((i == 0) ? 144 : 55);
            imgParams.height = scaleY((i == 0) ? 76 : 62);
            imgParams.leftMargin = AdConfig.scaleHorizontal((i == 0) ? 20 : 0);
            imgParams.rightMargin = AdConfig.scaleHorizontal((i == 1) ? 20 : 0);
            imgParams.topMargin = scaleY((i == 0) ? 5 : 0);

            int txtId = getResources().getIdentifier("top_center_txt" + (i + 1), "id", getPackageName());
            topCenterTexts[i] = findViewById(txtId);
            FrameLayout.LayoutParams txtParams = (FrameLayout.LayoutParams) topCenterTexts[i].getLayoutParams();
            txtParams.width = AdConfig.scaleHorizontal((i == 0) ? 122 : 176);
            txtParams.height = scaleY((i == 0) ? 33 : 30);
            txtParams.leftMargin = AdConfig.scaleHorizontal((i == 0) ? 20 : 0);
            txtParams.rightMargin = AdConfig.scaleHorizontal((i == 0) ? 0 : 10);
            txtParams.bottomMargin = scaleY(5);

            topCenterFrames[i].setOnClickListener(this);
            topCenterImages[i].setOnClickListener(this);
            topCenterTexts[i].setOnClickListener(this);
        }

        View timer_bg = findViewById(R.id.timer_bg);
        FrameLayout.LayoutParams timer_bg_params = (FrameLayout.LayoutParams) timer_bg.getLayoutParams();
        timer_bg_params.width = AdConfig.scaleHorizontal(56);
        timer_bg_params.height = scaleY(16);
        timer_bg_params.topMargin = scaleY(10);
        timer_bg_params.rightMargin = AdConfig.scaleHorizontal(50);

        // Shows the cooldown text written by startCollectTimer.
        timerText = findViewById(R.id.timer_txt);
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(12));
        timerText.setTypeface(TypefaceLoader.font);

        View top_linear = findViewById(R.id.top_linear);
        FrameLayout.LayoutParams top_linear_params = (FrameLayout.LayoutParams) top_linear.getLayoutParams();
        top_linear_params.rightMargin = AdConfig.scaleHorizontal(20);
        top_linear_params.topMargin = scaleY(20);

        floatingChipsText = findViewById(R.id.watch_video_txt);
        FrameLayout.LayoutParams floatingChipsParams = (FrameLayout.LayoutParams) floatingChipsText.getLayoutParams();
        floatingChipsParams.leftMargin = AdConfig.scaleHorizontal(180);
        floatingChipsParams.topMargin = scaleY(150);
        floatingChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(24));
        floatingChipsText.setTypeface(TypefaceLoader.font);
        // Hidden until showChipsAnimation shows it for the rising reward text.
        floatingChipsText.setVisibility(View.INVISIBLE);

        View scrollviewFrm = findViewById(R.id.scrollview);
        FrameLayout.LayoutParams scrollviewFrm_params = (FrameLayout.LayoutParams) scrollviewFrm.getLayoutParams();
        scrollviewFrm_params.leftMargin = scrollviewFrm_params.rightMargin = AdConfig.scaleHorizontal(20);

        // Four centre tiles, Knock, No Knock, deck store and more games, as routed in onClick.
        // Only the first two own a boot row with chips icon, entry gold and player count, hence
        // the nested check against bootLayouts.length.
        for (int i = 0; i < centerImages.length; i++) {
            if (i < bootLayouts.length) {
                int bootId = getResources().getIdentifier("boot_lin" + (i + 1), "id", getPackageName());
                bootLayouts[i] = findViewById(bootId);
                LinearLayout.LayoutParams bootParams = (LinearLayout.LayoutParams) bootLayouts[i].getLayoutParams();
                bootParams.width = AdConfig.scaleHorizontal(250);
                bootParams.height = scaleY(54);
                bootParams.topMargin = scaleY(10);
                bootLayouts[i].setPadding(0, scaleY(10), 0, 0);
                int chipsIconId = getResources().getIdentifier("chips_icon" + (i + 1), "id", getPackageName());
                chipIcons[i] = findViewById(chipsIconId);
                LinearLayout.LayoutParams chipsIconParams = (LinearLayout.LayoutParams) chipIcons[i].getLayoutParams();
                chipsIconParams.width = chipsIconParams.height = scaleY(35);
                int lineId = getResources().getIdentifier("line" + (i + 1), "id", getPackageName());
                View line = findViewById(lineId);
                LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) line.getLayoutParams();
                lineParams.width = AdConfig.scaleHorizontal(1);
                lineParams.height = scaleY(32);
                lineParams.leftMargin = lineParams.rightMargin = AdConfig.scaleHorizontal(8);
                int entryGoldId = getResources().getIdentifier("entry_gold" + (i + 1), "id", getPackageName());
                entryGoldTexts[i] = findViewById(entryGoldId);
                LinearLayout.LayoutParams entryGoldParams = (LinearLayout.LayoutParams) entryGoldTexts[i].getLayoutParams();
                entryGoldParams.leftMargin = AdConfig.scaleHorizontal(4);
                entryGoldTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(24));
                entryGoldTexts[i].setTypeface(TypefaceLoader.font);

                int flagId = getResources().getIdentifier("flag" + (i + 1), "id", getPackageName());
                View flag = findViewById(flagId);
                LinearLayout.LayoutParams flagParams = (LinearLayout.LayoutParams) flag.getLayoutParams();
                flagParams.width = AdConfig.scaleHorizontal(22);
                flagParams.height = scaleY(25);
                flagParams.topMargin = scaleY(4);

                int pointId = getResources().getIdentifier("point" + (i + 1), "id", getPackageName());
                pointTexts[i] = findViewById(pointId);
                LinearLayout.LayoutParams pointParams = (LinearLayout.LayoutParams) pointTexts[i].getLayoutParams();
                pointParams.leftMargin = AdConfig.scaleHorizontal(4);
                pointTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(24));
                pointTexts[i].setTypeface(TypefaceLoader.font);

                pointTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(24));
                pointTexts[i].setTypeface(TypefaceLoader.font);

                // Both boot rows show the same saved entry gold and default player count; onResume
                // refreshes them after a game or the table dialog changes the preferences.
                entryGoldTexts[i].setText(PreferenceManager.formatAbbreviatedNumber(PreferenceManager.getEntryGold()));
                pointTexts[i].setText(PreferenceManager.formatAbbreviatedNumber(PreferenceManager.getDefaultPlayer()));

                bootLayouts[i].setOnClickListener(this);
                chipIcons[i].setOnClickListener(this);
                entryGoldTexts[i].setOnClickListener(this);
                pointTexts[i].setOnClickListener(this);

            }
            int centerImgId = getResources().getIdentifier("center_img" + (i + 1), "id", getPackageName());
            centerImages[i] = findViewById(centerImgId);
            LinearLayout.LayoutParams centerImgParams = (LinearLayout.LayoutParams) centerImages[i].getLayoutParams();
            centerImgParams.width = AdConfig.scaleHorizontal(238);
            centerImgParams.height = scaleY(318);
            // Left margins space the tiles: none before the first, 20 units before the second and
            // third, 30 before the fourth.
            if (i == 1 || i == 2) {
                centerImgParams.leftMargin = AdConfig.scaleHorizontal(20);
            } else if (i == 3) {
                centerImgParams.leftMargin = AdConfig.scaleHorizontal(30);
            }
            centerImages[i].setOnClickListener(this);

            int iconId = getResources().getIdentifier("icon" + (i + 1), "id", getPackageName());
            centerIcons[i] = findViewById(iconId);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) centerIcons[i].getLayoutParams();
            iconParams.width = iconParams.height = scaleY(84);
            iconParams.leftMargin = AdConfig.scaleHorizontal(i == 0 ? 0 : 10);
            centerIcons[i].setOnClickListener(this);

        }

        versionText = findViewById(R.id.versioncode);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(20));
        versionText.setTypeface(TypefaceLoader.font);


    }

    private void onMoreGamesClose(View v) {
        soundPlayer.playClick();
        moreGamesDialog.dismiss();
    }

    /**
     * Merges cloud save data into local preferences. An empty payload, or a local played count
     * not below the cloud one, means the local data is newer, so local data is pushed up instead of
     * being overwritten.
     */
    private void handleSnapshotData(String data, GoogleSignInAccount signedInAccount) {
        Logger.log(logPrefix + " HandleSnapshotData called ");
        // An empty payload is a newly created snapshot, so local progress is pushed up to fill it.
        if (data.equals("")) {
            Logger.log(logPrefix + " return HandleSnapshotData called");
            saveToSnapshot(signedInAccount);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            Logger.log(logPrefix + " Object " + jsonObject);
            // getLong throws JSONException when the key is missing; the catch below swallows it
            // and both local and cloud data stay as they were.
            long uploadedPlayed = jsonObject.getLong(StatKeys.keyPlayed);
            // A local count at least as great wins, so gold earned since the last save without a
            // game played is kept. Only a smaller local count takes the cloud values.
            if (PreferenceManager.getGamePlayCount() >= uploadedPlayed) {
                Logger.log(logPrefix + " Offline hato user and data save che sync karva gyo");
                saveToSnapshot(signedInAccount);

            } else {
                // Example: local count 8 against cloud 10 takes this branch and copies all
                // fourteen values. The setters run one by one, so a key missing partway through
                // leaves the earlier values applied.
                PreferenceManager.setUserName(jsonObject.getString(StatKeys.keyName));
                PreferenceManager.setGold(jsonObject.getLong(StatKeys.keyGold));
                PreferenceManager.setKnockData(jsonObject.getJSONObject(StatKeys.keyKnockData).toString());
                PreferenceManager.setNoKnockData(jsonObject.getJSONObject(StatKeys.keyNoKnockData).toString());
                PreferenceManager.setKnockWon(jsonObject.getInt(StatKeys.keyKnockWin));
                PreferenceManager.setNoKnockWon(jsonObject.getInt(StatKeys.keyNoKnockWin));
                PreferenceManager.setTotalGamePlayed(jsonObject.getInt(StatKeys.keyTotalGamePlayed));
                PreferenceManager.setQuestWatchvideo(jsonObject.getInt(StatKeys.keyVideo));
                PreferenceManager.setQuestTotalGamePlayedCalimCountLife(jsonObject.getInt(StatKeys.keyTotalPlayedCount));
                PreferenceManager.setQuestKnockCalimLife(jsonObject.getInt(StatKeys.keyKnockWinCount));
                PreferenceManager.setQuestNoknockCalimLife(jsonObject.getInt(StatKeys.keyNoKnockWinCount));
                PreferenceManager.setQuestVideoCalimLife(jsonObject.getInt(StatKeys.keyVideoCount));
                PreferenceManager.setGamePlayCount(jsonObject.getLong(StatKeys.keyPlayed));
                PreferenceManager.setQuestRemoveAds(jsonObject.getInt(StatKeys.keyRemoveAds));
                // The header is refreshed for the pulled name and gold; the push branch leaves the
                // screen as it is.
                userChipsText.setText(PreferenceManager.formatAbbreviatedNumber(PreferenceManager.getGold()));
                userNameText.setText(PreferenceManager.getUserName());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onBuyChips(View v) {
        soundPlayer.playClick();
        // The dialog closes before the store opens, so returning shows the dashboard.
        notEnoughGoldDialog.dismiss();
        startActivity(new Intent(this, ChipsStore.class));
        overridePendingTransition(R.anim.transition_in, R.anim.none);
    }

    private void onSetAgainDeck(View v) {
        // Opens deck selection so an expired deck can be picked again.
        soundPlayer.playClick();
        startActivity(new Intent(this, DeckSelectionActivity.class));
        overridePendingTransition(R.anim.transition_in, 0);
        setAgainDialog.dismiss();
    }

    @SuppressLint("WrongViewCast")
    private void showTutorialDialog(String msg, String title) {
        // Shown only on the first run; the flag is cleared at the end, after show, so the tutorial
        // appears once.
        if (!PreferenceManager.isFirstTime()) {
            return;
        }
        tutorialDialog = new Dialog(this, R.style.DailogTheme);
        tutorialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tutorialDialog.setContentView(R.layout.alert_dialogue);
        tutorialDialog.setCancelable(false);

        tutorialDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        View main_back = tutorialDialog.findViewById(R.id.main_back);
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) main_back.getLayoutParams();
        backParams.width = AdConfig.scaleHorizontal(726);
        backParams.height = scaleY(426);

        TextView titleView = tutorialDialog.findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = scaleY(16);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        titleView.setTypeface(TypefaceLoader.font);

        TextView msgView = tutorialDialog.findViewById(R.id.msg);
        RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        msgParams.leftMargin = msgParams.rightMargin = AdConfig.scaleHorizontal(30);
        msgParams.topMargin = msgParams.bottomMargin = scaleY(30);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        msgView.setTypeface(TypefaceLoader.font);

        View buttonLayout = tutorialDialog.findViewById(R.id.button_linear);
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        btnParams.bottomMargin = scaleY(20);

        TextView positiveBtn = tutorialDialog.findViewById(R.id.button1);
        LinearLayout.LayoutParams posParams = (LinearLayout.LayoutParams) positiveBtn.getLayoutParams();
        posParams.width = AdConfig.scaleHorizontal(200);
        posParams.height = scaleY(75);
        positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        positiveBtn.setPadding(0, 0, 0, scaleY(10));
        positiveBtn.setTypeface(TypefaceLoader.font);

        TextView negativeBtn = tutorialDialog.findViewById(R.id.button3);
        LinearLayout.LayoutParams negParams = (LinearLayout.LayoutParams) negativeBtn.getLayoutParams();
        negParams.width = AdConfig.scaleHorizontal(200);
        negParams.height = scaleY(75);
        negParams.leftMargin = AdConfig.scaleHorizontal(10);
        negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        negativeBtn.setPadding(0, 0, 0, scaleY(10));
        negativeBtn.setTypeface(TypefaceLoader.font);

        titleView.setText(title);
        msgView.setText(msg);
        positiveBtn.setText("Yes,Sure!");
        negativeBtn.setText("No,I am King!");
        negativeBtn.setVisibility(View.VISIBLE);

        positiveBtn.setOnClickListener(v -> onHowToPlay(v));
        negativeBtn.setOnClickListener(v -> onTutorialDismiss(v));
        tutorialDialog.show();
        PreferenceManager.setFirstTime(false);
    }

    /**
     * Free-chips button of the not-enough-gold dialog. Under the shared debounce it plays a
     * rewarded video with no AdConfig flag, which onAdFinished answers with the free-chips reward;
     * offline an info dialog appears instead.
     */
    private void onFreeChips(View v) {

        // Prevent rapid multiple clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        boolean isNetwork = PreferenceManager.isNetworkConnected(Dashboard.this);
        if (isNetwork) {
            PreferenceManager.showLoader(this, "Video is Loading...");
            AdConfig.showVideoAd("");

        } else {
            showInfoDialog(getString(R.string.no_internat), getString(R.string.no_internet_msg), "OK");
        }
    }

    private void initHandler() {
        // A loader left open by the previous screen is hidden before the handler is replaced.
        PreferenceManager.hideLoader();
        // The Handler binds to the looper of the thread calling onCreate, the main thread, so
        // handleMessage runs there and may touch views.
        uiHandler = new Handler(msg -> handleMessage(msg));
    }

    private void onCloseChips(View v) {
        soundPlayer.playClick();
        notEnoughGoldDialog.dismiss();
    }

    private void showInfoDialog(String title, String msg, String buttonName) {
        if (infoDialog != null && infoDialog.isShowing()) {
            return;
        }
        infoDialog = new Dialog(this, R.style.DailogTheme);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.alert_dialogue);
        infoDialog.setCancelable(false);

        infoDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        View main_back = infoDialog.findViewById(R.id.main_back);
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) main_back.getLayoutParams();
        backParams.width = AdConfig.scaleHorizontal(726);
        backParams.height = scaleY(426);

        TextView titleView = infoDialog.findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = scaleY(16);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        titleView.setTypeface(TypefaceLoader.font);

        TextView msgView = infoDialog.findViewById(R.id.msg);
        RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        msgParams.topMargin = msgParams.bottomMargin = scaleY(30);
        msgParams.leftMargin = msgParams.rightMargin = AdConfig.scaleHorizontal(30);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        msgView.setTypeface(TypefaceLoader.font);

        View buttonLayout = infoDialog.findViewById(R.id.button_linear);
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        btnParams.bottomMargin = scaleY(20);

        TextView okBtn = infoDialog.findViewById(R.id.button1);
        LinearLayout.LayoutParams btnInnerParams = (LinearLayout.LayoutParams) okBtn.getLayoutParams();
        btnInnerParams.width = AdConfig.scaleHorizontal(184);
        btnInnerParams.height = scaleY(75);
        okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        okBtn.setPadding(0, 0, 0, scaleY(10));
        okBtn.setTypeface(TypefaceLoader.font);

        msgView.setText(msg);
        titleView.setText(title);
        okBtn.setText(buttonName);

        okBtn.setOnClickListener(v -> onInfoOk(v));
        infoDialog.show();
    }

    private static void onPurchaseVerified(Purchase purchase, JSONObject response) {
        try {
            // The verdict comes under data; a missing or non-boolean value throws and is only
            // printed, so ChipsStore hears nothing.
            boolean verified = response.getBoolean("data");
            Logger.log("Exception responce " + verified);
            // Results go to ChipsStore only while its handler exists; with it null the purchase is
            // not stored in AdConfig, though sendReceipt still consumes a verified one.
            if (ChipsStore.messageHandler != null) {
                if (verified) {
                    // The verified purchase is kept in AdConfig for ChipsStore to act on after
                    // message 1011.
                    AdConfig.pendingPurchase = purchase;
                    AdConfig.purchaseVerified = true;
                    ChipsStore.messageHandler.sendEmptyMessage(1011);
                } else {
                    ChipsStore.messageHandler.sendEmptyMessage(1012);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showMoreGames() {
        if (moreGamesDialog != null && moreGamesDialog.isShowing()) {
            return;
        }
        // Two horizontal game lists, online in the first and offline in the second, each filled
        // from AdConfig's lists through GameAdapter.
        moreGamesDialog = new Dialog(this, R.style.DailogTheme);
        moreGamesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moreGamesDialog.setContentView(R.layout.more_game_dialog);
        moreGamesDialog.setCancelable(false);
        moreGamesDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        TextView header = moreGamesDialog.findViewById(R.id.header);
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
        headerParams.width = AdConfig.scaleHorizontal(601);
        headerParams.height = scaleY(74);
        headerParams.topMargin = scaleY(20);
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        header.setTypeface(TypefaceLoader.font);
        ImageView close = moreGamesDialog.findViewById(R.id.close);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) close.getLayoutParams();
        closeParams.width = closeParams.height = scaleY(90);
        closeParams.rightMargin = AdConfig.scaleHorizontal(10);
        closeParams.topMargin = scaleY(10);

        RelativeLayout.LayoutParams tagParams;
        RelativeLayout.LayoutParams recycleParams;
        RecyclerView[] games = new RecyclerView[2];
        VerticalTextView[] tag = new VerticalTextView[2];
        // Views are found by name as player_lin, tag and recycle with suffix 1 or 2.
        for (int i = 0; i < 2; i++) {
            View playerLin = moreGamesDialog.findViewById(getResources().getIdentifier("player_lin" + (i + 1), "id", getPackageName()));
            tagParams = (RelativeLayout.LayoutParams) playerLin.getLayoutParams();
            tagParams.topMargin = scaleY(30);
            tag[i] = moreGamesDialog.findViewById(getResources().getIdentifier("tag" + (i + 1), "id", getPackageName()));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tag[i].getLayoutParams();
            layoutParams.width = AdConfig.scaleHorizontal(64);
            layoutParams.height = scaleY(258);
            tag[i].setPadding(0, scaleY(8), 0, 0);
            tag[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(26));
            tag[i].setTypeface(TypefaceLoader.font);

            games[i] = moreGamesDialog.findViewById(getResources().getIdentifier("recycle" + (i + 1), "id", getPackageName()));
            recycleParams = (RelativeLayout.LayoutParams) games[i].getLayoutParams();
            recycleParams.height = scaleY(258);
            recycleParams.leftMargin = recycleParams.rightMargin = AdConfig.scaleHorizontal(20);
        }
        games[0].setAdapter(new GameAdapter(AdConfig.onlineGames, this, Dashboard.this, AdConfig.getInstance(), soundPlayer));
        // The third argument reverses the layout, so the first game is placed at the far end of
        // the row.
        games[0].setLayoutManager(new LinearLayoutManager(Dashboard.this, LinearLayoutManager.HORIZONTAL, true));
        games[1].setAdapter(new GameAdapter(AdConfig.offlineGames, this, Dashboard.this, AdConfig.getInstance(), soundPlayer));
        games[1].setLayoutManager(new LinearLayoutManager(Dashboard.this, LinearLayoutManager.HORIZONTAL, true));

        close.setOnClickListener(v -> onMoreGamesClose(v));
        moreGamesDialog.show();

    }

    private static void onPurchaseError(VolleyError error) {
        // Network or server errors are only logged; ChipsStore gets no 1012 from this path.
        Logger.log("Exception url " + error);
    }

    private void showNotEnoughGold(String title, String msg) {
        if (notEnoughGoldDialog != null && notEnoughGoldDialog.isShowing()) {
            return;
        }
        notEnoughGoldDialog = new Dialog(this, R.style.DailogTheme);
        notEnoughGoldDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notEnoughGoldDialog.setContentView(R.layout.alert_dialogue);
        notEnoughGoldDialog.setCancelable(false);

        notEnoughGoldDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        View main_back = notEnoughGoldDialog.findViewById(R.id.main_back);
        FrameLayout.LayoutParams mainBackParams = (FrameLayout.LayoutParams) main_back.getLayoutParams();
        mainBackParams.width = AdConfig.scaleHorizontal(726);
        mainBackParams.height = scaleY(426);

        TextView titleView = notEnoughGoldDialog.findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = scaleY(16);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        titleView.setTypeface(TypefaceLoader.font);

        ImageView closeBtn = notEnoughGoldDialog.findViewById(R.id.close_btn);
        RelativeLayout.LayoutParams closeBtnParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        closeBtnParams.width = closeBtnParams.height = scaleY(72);
        closeBtnParams.rightMargin = AdConfig.scaleHorizontal(8);
        closeBtnParams.topMargin = scaleY(8);
        closeBtn.setVisibility(View.VISIBLE);

        TextView msgView = notEnoughGoldDialog.findViewById(R.id.msg);
        RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        msgParams.leftMargin = msgParams.rightMargin = AdConfig.scaleHorizontal(30);
        msgParams.topMargin = msgParams.bottomMargin = scaleY(30);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        msgView.setTypeface(TypefaceLoader.font);

        View buttonLayout = notEnoughGoldDialog.findViewById(R.id.button_linear);
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonLayoutParams.bottomMargin = scaleY(20);

        TextView buyChipsBtn = notEnoughGoldDialog.findViewById(R.id.button1);
        LinearLayout.LayoutParams buyBtnParams = (LinearLayout.LayoutParams) buyChipsBtn.getLayoutParams();
        buyBtnParams.width = AdConfig.scaleHorizontal(200);
        buyBtnParams.height = scaleY(75);
        buyChipsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        buyChipsBtn.setPadding(0, 0, 0, scaleY(10));
        buyChipsBtn.setTypeface(TypefaceLoader.font);

        TextView freeChipsBtn = notEnoughGoldDialog.findViewById(R.id.button3);
        LinearLayout.LayoutParams freeBtnParams = (LinearLayout.LayoutParams) freeChipsBtn.getLayoutParams();
        freeBtnParams.width = AdConfig.scaleHorizontal(200);
        freeBtnParams.height = scaleY(75);
        freeBtnParams.leftMargin = AdConfig.scaleHorizontal(10);
        freeChipsBtn.setVisibility(View.VISIBLE);
        freeChipsBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        freeChipsBtn.setPadding(0, 0, 0, scaleY(10));
        freeChipsBtn.setTypeface(TypefaceLoader.font);

        titleView.setText(title);
        msgView.setText(msg);
        buyChipsBtn.setText("BUY CHIPS");
        freeChipsBtn.setText("FREE CHIPS");

        // Buy opens the store, free plays a video through onFreeChips, and close only dismisses.
        buyChipsBtn.setOnClickListener(v -> onBuyChips(v));
        freeChipsBtn.setOnClickListener(v -> onFreeChips(v));
        closeBtn.setOnClickListener(v -> onCloseChips(v));
        notEnoughGoldDialog.show();
    }

    private void onRatingClicked(int starIndex, View v) {
        soundPlayer.playClick();
        // Star indexes are 0-based, so the first star gives rating 1. Submit is enabled only after
        // a star tap, so onRateSubmit never sees rating 0 from this dialog.
        setRating(starIndex + 1);
        submitText.setEnabled(true);
    }

    private void onRateSubmit(View v) {
        soundPlayer.playClick();
        PreferenceManager.dismissSafely(rateDialog);
        // Three stars or more open the store page; one or two send the feedback email instead.
        if (rating >= 3) {
            AdConfig.openPlayStore(Dashboard.this, getPackageName());
        } else {
            sendFeedbackEmail();
        }

    }

    private void openPrivacyPolicy() {
        // The link comes from string resources; startActivity throws ActivityNotFoundException if
        // no app can open it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
        startActivity(browserIntent);
    }

    private void onRateFeedback(View v) {
        soundPlayer.playClick();
        PreferenceManager.dismissSafely(rateDialog);
        sendFeedbackEmail();
    }

    private void showRateDialog() {
        // Unlike most dialogs here this one has no showing check, so each call builds a fresh
        // dialog; it is shown and dismissed through PreferenceManager's showSafely and
        // dismissSafely.
        rateDialog = new Dialog(Dashboard.this, R.style.DailogTheme);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rateus_dialog);
        rateDialog.setCancelable(false);

        rateDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        View main_back = rateDialog.findViewById(R.id.main_back);
        FrameLayout.LayoutParams mainBackParams = (FrameLayout.LayoutParams) main_back.getLayoutParams();
        mainBackParams.width = AdConfig.scaleHorizontal(726);
        mainBackParams.height = scaleY(426);

        MagicTextView titleView = rateDialog.findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = scaleY(10);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        titleView.setTypeface(TypefaceLoader.font);

        ImageView closeBtnImage = rateDialog.findViewById(R.id.close_btn);
        RelativeLayout.LayoutParams closeBtnParams = (RelativeLayout.LayoutParams) closeBtnImage.getLayoutParams();
        closeBtnParams.width = closeBtnParams.height = scaleY(70);
        closeBtnParams.topMargin = scaleY(6);
        closeBtnParams.rightMargin = AdConfig.scaleVertical(6);

        MagicTextView titleMsgView = rateDialog.findViewById(R.id.title_msg);
        titleMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(34));
        titleMsgView.setTypeface(TypefaceLoader.font);

        LinearLayout.LayoutParams starParams;
        for (int i = 0; i < starImages.length; i++) {
            int id = getResources().getIdentifier("star" + (i + 1), "id", getPackageName());
            starImages[i] = rateDialog.findViewById(id);
            starParams = (LinearLayout.LayoutParams) starImages[i].getLayoutParams();
            // Both star sides use scaleY, so stars keep their 96 by 92 shape on any screen width.
            starParams.width = scaleY(96);
            starParams.height = scaleY(92);
            starParams.leftMargin = AdConfig.scaleHorizontal((i > 0) ? 10 : 0);
            int finalI = i;
            starImages[i].setOnClickListener(v -> onRatingClicked(finalI, v));
        }

        View buttonLayout = rateDialog.findViewById(R.id.button_linear);
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonLayoutParams.bottomMargin = scaleY(10);

        submitText = rateDialog.findViewById(R.id.submit);
        LinearLayout.LayoutParams submitParams = (LinearLayout.LayoutParams) submitText.getLayoutParams();
        submitParams.width = AdConfig.scaleHorizontal(184);
        submitParams.height = scaleY(75);
        submitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        submitText.setTypeface(TypefaceLoader.font);
        submitText.setPadding(0, 0, 0, scaleY(10));

        feedbackText = rateDialog.findViewById(R.id.feedback);
        LinearLayout.LayoutParams feedbackParams = (LinearLayout.LayoutParams) feedbackText.getLayoutParams();
        feedbackParams.width = AdConfig.scaleHorizontal(184);
        feedbackParams.height = scaleY(75);
        feedbackParams.leftMargin = AdConfig.scaleHorizontal(20);
        feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        feedbackText.setTypeface(TypefaceLoader.font);
        feedbackText.setPadding(0, 0, 0, scaleY(10));

        // Submit stays disabled until a star is tapped; feedback and close work at once.
        submitText.setEnabled(false);

        submitText.setOnClickListener(v -> onRateSubmit(v));
        feedbackText.setOnClickListener(v -> onRateFeedback(v));
        closeBtnImage.setOnClickListener(v -> onRateClose(v));
        PreferenceManager.showSafely(rateDialog);
    }

    private void onRateClose(View v) {
        soundPlayer.playClick();
        PreferenceManager.dismissSafely(rateDialog);
    }

    private void showScratchDialog() {
        if (scratchCardDialog != null && scratchCardDialog.isShowing()) {
            return;
        }
        // Clearing the flag first keeps a video meant for an earlier card from being routed to
        // this one before its Watch Video tap sets it again.
        AdConfig.isScratch = false;
        scratchCardDialog = new Dialog(Dashboard.this, R.style.DailogTheme);
        scratchCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scratchCardDialog.setContentView(R.layout.scratch_card);
        // Unlike the other dialogs this one can be closed with the back button.
        scratchCardDialog.setCancelable(true);
        scratchCardDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        MagicTextView titleTxt = scratchCardDialog.findViewById(R.id.title_txt);
        FrameLayout.LayoutParams titleTxtParams = (FrameLayout.LayoutParams) titleTxt.getLayoutParams();
        titleTxtParams.topMargin = scaleY(20);
        titleTxt.setPadding(AdConfig.scaleHorizontal(10), scaleY(10), AdConfig.scaleHorizontal(10), scaleY(10));
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        titleTxt.setTypeface(TypefaceLoader.font);

        scratchCloseButton = scratchCardDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) scratchCloseButton.getLayoutParams();
        closeButtonParams.width = closeButtonParams.height = scaleY(85);
        closeButtonParams.topMargin = closeButtonParams.rightMargin = scaleY(30);

        View scratchTopImagesFrm = scratchCardDialog.findViewById(R.id.top_scratch);
        FrameLayout.LayoutParams scratchTopImagesFrmParams = (FrameLayout.LayoutParams) scratchTopImagesFrm.getLayoutParams();
        scratchTopImagesFrmParams.width = scratchTopImagesFrmParams.height = scaleY(426);

        LinearLayout scratchBackground = scratchCardDialog.findViewById(R.id.scratch_back);
        FrameLayout.LayoutParams scratchBackgroundParams = (FrameLayout.LayoutParams) scratchBackground.getLayoutParams();
        scratchBackgroundParams.width = scratchBackgroundParams.height = scaleY(330);

        ImageView congo = scratchCardDialog.findViewById(R.id.congo_txt);
        LinearLayout.LayoutParams congoParams = (LinearLayout.LayoutParams) congo.getLayoutParams();
        congoParams.width = scaleY(297);
        congoParams.height = scaleY(52);

        View chipsLinear = scratchCardDialog.findViewById(R.id.chips_linear);
        LinearLayout.LayoutParams chipsLinearParams = (LinearLayout.LayoutParams) chipsLinear.getLayoutParams();
        chipsLinearParams.topMargin = scaleY(30);

        View chipsIcon = scratchCardDialog.findViewById(R.id.chips_icon);
        LinearLayout.LayoutParams chipsParams = (LinearLayout.LayoutParams) chipsIcon.getLayoutParams();
        chipsParams.width = chipsParams.height = scaleY(84);

        MagicTextView chipsText = scratchCardDialog.findViewById(R.id.earn_chips);
        LinearLayout.LayoutParams chipsTextParams = (LinearLayout.LayoutParams) chipsText.getLayoutParams();
        chipsTextParams.leftMargin = AdConfig.scaleHorizontal(10);
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(60));
        chipsText.setTypeface(TypefaceLoader.font);

        scratchFrame = scratchCardDialog.findViewById(R.id.scratch_frm);
        // A new ScratchView per card; scratching stays disabled until the video unlocks it in
        // onAdFinished.
        scratchView = new ScratchView(Dashboard.this);
        scratchFrame.addView(scratchView);

        scratchView.setEnabled(false);
        scratchTextImage = scratchCardDialog.findViewById(R.id.scratch_txt);
        FrameLayout.LayoutParams scratchImageParams = (FrameLayout.LayoutParams) scratchTextImage.getLayoutParams();
        scratchImageParams.width = AdConfig.scaleHorizontal(271);
        scratchImageParams.height = scaleY(153);

        Random random = new Random();
        // nextInt(4) gives 0 to 3, indexing chipsArray below; index 2, for example, makes a 2000
        // reward.
        int randomNumber = random.nextInt(4);
        collectText = scratchCardDialog.findViewById(R.id.btn3);
        FrameLayout.LayoutParams collectTextParams = (FrameLayout.LayoutParams) collectText.getLayoutParams();
        collectTextParams.width = AdConfig.scaleHorizontal(268);
        collectTextParams.height = scaleY(88);
        collectTextParams.bottomMargin = scaleY(36);
        collectText.setPadding(0, 0, 0, AdConfig.scaleVertical(10));
        collectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        collectText.setTypeface(TypefaceLoader.font);
        collectText.setText("Watch Video");

        long[] chipsArray = new long[]{1000L, 1500L, 2000L, 2500L};
        scratchReward = chipsArray[randomNumber];
        chipsText.setText(PreferenceManager.formatAbbreviatedNumber(scratchReward));

        // Grows the button to 110 percent around its centre and back, 500 ms each way, without
        // end; collectScratchReward restarts this same static animation.
        pulseAnimation = new ScaleAnimation(
                1f, 1.1f,
                1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setFillAfter(false);
        pulseAnimation.setDuration(500);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        collectText.startAnimation(pulseAnimation);
        collectText.setOnClickListener(v -> onScratchClick(v));
        scratchCloseButton.setOnClickListener(v -> onScratchClose(v));
        scratchCardDialog.show();
    }

    /**
     * Shared one-second debounce. The first tap loads the ad that unlocks scratching, and the tap
     * after collectScratchReward closes the card.
     */
    private void onScratchClick(View v) {
        // Prevent rapid multiple clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        soundPlayer.playClick();
        boolean isNetwork = PreferenceManager.isNetworkConnected(Dashboard.this);
        if (isNetwork) {
            // isScratch tells onAdFinished to unlock this card. On the collect path both isScratch
            // and collectReady return to false so the next card starts over. Offline neither path
            // runs and the card stays as it was.
            if (!collectReady) {
                AdConfig.isScratch = true;
                PreferenceManager.showLoader(this, "Video is Loading...");
                AdConfig.showVideoAd("");
            } else {
                scratchCardDialog.dismiss();
                AdConfig.isScratch = false;
                collectReady = false;

                // False here, because the gold was already credited in collectScratchReward, and
                // passing true would add it twice.
                showChipsAnimation(scratchReward, false);
            }
        } else {
            showInfoDialog(getString(R.string.no_internat), getString(R.string.no_internet_msg), "OK");
        }
    }

    private void connectBilling() {
        Logger.log(logPrefix + " ServiceConnect ");
        // Starts the billing connection; success is logged when the result's a() is 0, and a
        // disconnect is ignored, so nothing reconnects from here.
        billingClient.e(new SetupListener() {
            @Override
            public void onSetupFinished(d_2 billingResult) {
                if (billingResult.a() == 0) {
                    Logger.log(logPrefix + " Services connected to google play");
                }
            }

            @Override
            public void onDisconnected() {

            }
        });
    }

    private void onScratchClose(View v) {
        soundPlayer.playClick();
        scratchCardDialog.dismiss();
    }

    private void showSetAgainDialog() {
        // Content comes from knockRewards and noKnockRewards, which the record loaders fill when
        // slots expire.
        if (setAgainDialog != null && setAgainDialog.isShowing()) {
            return;
        }
        setAgainDialog = new Dialog(this, R.style.DailogTheme);
        setAgainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAgainDialog.setContentView(R.layout.set_again_dialog);
        setAgainDialog.setCancelable(false);

        setAgainDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        View background = setAgainDialog.findViewById(R.id.background);
        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) background.getLayoutParams();
        backgroundParams.width = AdConfig.scaleHorizontal(748);
        backgroundParams.height = scaleY(426);

        TextView title = setAgainDialog.findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleParams.topMargin = scaleY(16);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(34));
        title.setTypeface(TypefaceLoader.font);

        ImageView closeBtn = setAgainDialog.findViewById(R.id.close_btn);
        RelativeLayout.LayoutParams closeBtnParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        closeBtnParams.width = closeBtnParams.height = scaleY(74);
        closeBtnParams.topMargin = scaleY(10);
        closeBtnParams.rightMargin = AdConfig.scaleHorizontal(10);

        TextView titleMsg = setAgainDialog.findViewById(R.id.title_msg);
        RelativeLayout.LayoutParams titleMsgParams = (RelativeLayout.LayoutParams) titleMsg.getLayoutParams();
        titleMsgParams.topMargin = scaleY(30);
        titleMsgParams.leftMargin = AdConfig.scaleHorizontal(20);
        titleMsgParams.rightMargin = AdConfig.scaleHorizontal(56);
        titleMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(24));
        titleMsg.setTypeface(TypefaceLoader.font);

        TextView setAgainBtn = setAgainDialog.findViewById(R.id.set_again);
        RelativeLayout.LayoutParams setAgainBtnParams = (RelativeLayout.LayoutParams) setAgainBtn.getLayoutParams();
        setAgainBtnParams.width = AdConfig.scaleHorizontal(170);
        setAgainBtnParams.height = scaleY(76);
        setAgainBtnParams.bottomMargin = scaleY(20);
        setAgainBtn.setPadding(0, 0, 0, scaleY(10));
        setAgainBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(26));
        setAgainBtn.setTypeface(TypefaceLoader.font);


        RelativeLayout.LayoutParams imgParams;
        RelativeLayout.LayoutParams linParams;

        RelativeLayout[] rel = new RelativeLayout[2];
        ImageView[] img = new ImageView[2];
        TextView[] txt = new TextView[2];
        for (int i = 0; i < 2; i++) {
            int relId = getResources().getIdentifier("rel" + (i + 1), "id", getPackageName());
            rel[i] = setAgainDialog.findViewById(relId);
            LinearLayout.LayoutParams relLayoutParams = (LinearLayout.LayoutParams) rel[i].getLayoutParams();
            relLayoutParams.width = AdConfig.scaleHorizontal(300);
            relLayoutParams.height = scaleY(131);

            int imgId = getResources().getIdentifier("img" + (i + 1), "id", getPackageName());
            img[i] = setAgainDialog.findViewById(imgId);
            imgParams = (RelativeLayout.LayoutParams) img[i].getLayoutParams();
            imgParams.width = AdConfig.scaleHorizontal(i == 0 ? 119 : 100);
            imgParams.height = scaleY(i == 0 ? 91 : 67);
            imgParams.leftMargin = AdConfig.scaleHorizontal(i == 0 ? -10 : 6);

            int linId = getResources().getIdentifier("lin" + (i + 1), "id", getPackageName());
            View lin = setAgainDialog.findViewById(linId);
            linParams = (RelativeLayout.LayoutParams) lin.getLayoutParams();
            linParams.leftMargin = AdConfig.scaleHorizontal(i == 0 ? -10 : 10);
            int txtId = getResources().getIdentifier("txt" + (i + 1), "id", getPackageName());
            txt[i] = setAgainDialog.findViewById(txtId);
            txt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(18));
            txt[i].setTypeface(TypefaceLoader.font);
        }
        setAgainBtn.setOnClickListener(v -> onSetAgainDeck(v));

        closeBtn.setOnClickListener(v -> onSetAgainClose(v));
        // A row appears only when its queue has entries. The image name is built from the first
        // queued value, deck_ plus the id for knock and background_small_ plus the id for no
        // knock; getIdentifier returns 0 for a missing name, which leaves no background.
        rel[0].setVisibility(knockRewards.size() == 0 ? View.GONE : View.VISIBLE);
        rel[1].setVisibility(noKnockRewards.size() == 0 ? View.GONE : View.VISIBLE);
        if (knockRewards.size() != 0)
            img[0].setBackgroundResource(getResources().getIdentifier("deck_" + knockRewards.get(0).getValue(), "drawable", getPackageName()));
        if (noKnockRewards.size() != 0)
            img[1].setBackgroundResource(getResources().getIdentifier("background_small_" + noKnockRewards.get(0).getValue(), "drawable", getPackageName()));
        setAgainDialog.show();
    }

    private void onSetAgainClose(View v) {
        soundPlayer.playClick();
        setAgainDialog.dismiss();
    }

    private void showSettingsDialog() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            return;
        }
        settingsDialog = new Dialog(this, R.style.DailogTheme);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.setting_dialog);
        settingsDialog.setCancelable(false);

        settingsDialog.getWindow().getAttributes().windowAnimations = R.style.Setting;

        View backSettingLayout = settingsDialog.findViewById(R.id.back_setting);
        RelativeLayout.LayoutParams backSettingParams = (RelativeLayout.LayoutParams) backSettingLayout.getLayoutParams();
        backSettingParams.width = AdConfig.scaleHorizontal(466);

        View icBack = settingsDialog.findViewById(R.id.ic_back);
        RelativeLayout.LayoutParams icBackParams = (RelativeLayout.LayoutParams) icBack.getLayoutParams();
        icBackParams.width = scaleY(54);
        icBackParams.height = scaleY(41);
        icBackParams.leftMargin = AdConfig.scaleHorizontal(60);
        icBackParams.topMargin = scaleY(28);

        ImageView closeBtn = settingsDialog.findViewById(R.id.close_btn);
        RelativeLayout.LayoutParams closeBtnParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        closeBtnParams.width = scaleY(76);
        closeBtnParams.height = scaleY(80);
        closeBtnParams.rightMargin = AdConfig.scaleHorizontal(10);
        closeBtnParams.topMargin = scaleY(10);

        TextView title = settingsDialog.findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleParams.topMargin = scaleY(16);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(44));
        title.setTypeface(TypefaceLoader.font);

        View scroll = settingsDialog.findViewById(R.id.scroll_bar);
        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
        scrollParams.leftMargin = AdConfig.scaleHorizontal(60);

        CheckBox checkSound = settingsDialog.findViewById(R.id.sound_check);
        RelativeLayout.LayoutParams checkSoundParams = (RelativeLayout.LayoutParams) checkSound.getLayoutParams();
        checkSoundParams.width = AdConfig.scaleHorizontal(80);
        checkSoundParams.height = scaleY(33);

        CheckBox checkVibrate = settingsDialog.findViewById(R.id.vibrate_check);
        RelativeLayout.LayoutParams checkVibrateParams = (RelativeLayout.LayoutParams) checkVibrate.getLayoutParams();
        checkVibrateParams.width = AdConfig.scaleHorizontal(80);
        checkVibrateParams.height = scaleY(33);

        CheckBox checkNoti = settingsDialog.findViewById(R.id.noti_check);
        RelativeLayout.LayoutParams checkNotiParams = (RelativeLayout.LayoutParams) checkNoti.getLayoutParams();
        checkNotiParams.width = AdConfig.scaleHorizontal(80);
        checkNotiParams.height = scaleY(33);

        // The boxes start from the saved preferences; their listeners below write changes back.
        checkSound.setChecked(PreferenceManager.isSound());
        checkVibrate.setChecked(PreferenceManager.isVibrate());
        checkNoti.setChecked(PreferenceManager.isPushNotiEnabled());

        ImageView[] lines = new ImageView[8];
        int line_id;
        RelativeLayout.LayoutParams lineParams;

        RelativeLayout[] rows = new RelativeLayout[8];
        int idRow;
        RelativeLayout.LayoutParams rowParams;

        TextView[] rowHeaders = new TextView[8];
        int idBackTitle;
        int idBackIcon;
        RelativeLayout.LayoutParams bIconParams;


        // Eight rows matching onSettingRowClick's cases 0 to 7; views are found by the numbered
        // names line, row and title_back, and only the first five rows have a b_icon.
        for (int i = 0; i < 8; i++) {
            line_id = getResources().getIdentifier("line" + (i + 1), "id", getPackageName());
            lines[i] = settingsDialog.findViewById(line_id);
            lineParams = (RelativeLayout.LayoutParams) lines[i].getLayoutParams();
            lineParams.height = scaleY(1);
            lineParams.bottomMargin = lineParams.topMargin = scaleY(10);


            idRow = getResources().getIdentifier("row" + (i + 1), "id", getPackageName());
            rows[i] = settingsDialog.findViewById(idRow);
            rowParams = (RelativeLayout.LayoutParams) rows[i].getLayoutParams();
            rowParams.leftMargin = rowParams.rightMargin = AdConfig.scaleHorizontal(20);

            idBackTitle = getResources().getIdentifier("title_back" + (i + 1), "id", getPackageName());
            rowHeaders[i] = settingsDialog.findViewById(idBackTitle);
            rowHeaders[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(24));
            rowHeaders[i].setTypeface(TypefaceLoader.font);


            if (i < 5) {
                idBackIcon = getResources().getIdentifier("b_icon" + (i + 1), "id", getPackageName());
                View bIcon = settingsDialog.findViewById(idBackIcon);
                bIconParams = (RelativeLayout.LayoutParams) bIcon.getLayoutParams();
                bIconParams.width = AdConfig.scaleHorizontal(50);
                bIconParams.height = scaleY(41);
            }


            int finalI = i;
            // finalI copies the loop index because a lambda can capture only an effectively final
            // local.
            rows[i].setOnClickListener(v -> onSettingRowClick(finalI, checkSound, checkVibrate, checkNoti, v));
        }


        // Each listener calls setChecked with the value it just received; CompoundButton fires its
        // listener only when the state changes, so this does not recurse.
        checkSound.setOnCheckedChangeListener((buttonView, isChecked) -> onSoundToggled(checkSound, buttonView, isChecked));
        checkVibrate.setOnCheckedChangeListener((buttonView, isChecked) -> onVibrateToggled(checkVibrate, buttonView, isChecked));
        checkNoti.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationToggled(checkNoti, buttonView, isChecked));
        // Row 3 advertises the free gold; tapping it plays the no-flag video, whose reward is
        // AdConfig.freeChipsReward.
        rowHeaders[3].setText("Free +" + PreferenceManager.formatAbbreviatedNumber(500) + " Gold");

        closeBtn.setOnClickListener(v -> onSettingsClose(v));

        settingsDialog.show();
    }

    public static void loadNoKnockRecords() {
        // Rebuilds the no-knock record through DeckSelection with currentActivity and false as the
        // second argument; the knock loader passes true.
        noKnockRecord = new DeckSelection(currentActivity, false);
        boolean isDeckRewardGiven = false, expiredSelected = false;
        for (int i = 0; i < noKnockRecord.decks.length(); i++) {
            long current = 0;
            // The stored end time is divided by 1000 and used as seconds left; zero or negative
            // values, such as the -1 written on expiry, give 0. Example: 90500 gives 90 seconds.
            if (noKnockRecord.getDeckEndTime(i) > 0)
                current = noKnockRecord.getDeckEndTime(i) / 1000;
            switch (i) {
                case 1:
                    noKnockSlot1Seconds = current;
                    break;
                case 2:
                    noKnockSlot2Seconds = current;
                    break;
                case 3:
                    noKnockSlot3Seconds = current;
                    break;
                case 4:
                    noKnockSlot4Seconds = current;
                    break;
                case 5:
                    noKnockSlot5Seconds = current;
                    break;
                case 6:
                    noKnockSlot6Seconds = current;
                    break;
                case 7:
                    noKnockSlot7Seconds = current;
                    break;
                case 8:
                    noKnockSlot8Seconds = current;
                    break;
                case 9:
                    noKnockSlot9Seconds = current;
                    break;
                default:
                    noKnockSlot0Seconds = current;
                    break;
            }
            // A slot is treated as expired when it was purchased and has a second or less left,
            // which the timer below would not catch. The deck with id 1 is excluded, so it never
            // expires here.
            if (current <= 1 && noKnockRecord.getPurchased(i) == 1 && noKnockRecord.getDeckId(i) != 1) {
                noKnockRecord.setPurchased(i, 0);
                expiredSelected |= noKnockRecord.getSelected(i) == 1;
                noKnockRecord.setSelected(i, 0);
                noKnockRecord.setDeckEndTime(i, -1);
                noKnockRecord.setUserWatchVideo(i, 0);
                IntHolder val = new IntHolder();
                val.setValue(noKnockRecord.getDeckId(i));
                val.onChanged(noKnockRecord.getTotalVideo(i));
                noKnockRewards.add(val);
                isDeckRewardGiven = true;
            }
        }
        // One 1023 message covers all slots expired during this load; the dialog shows the first
        // queued entry.
        if (isDeckRewardGiven && uiHandler != null) {
            uiHandler.sendEmptyMessage(1023);
        }
        ArrayList<Long> timerList = new ArrayList<>();
        timerList.add(noKnockSlot0Seconds);
        timerList.add(noKnockSlot1Seconds);
        timerList.add(noKnockSlot2Seconds);
        timerList.add(noKnockSlot3Seconds);
        timerList.add(noKnockSlot4Seconds);
        timerList.add(noKnockSlot5Seconds);
        timerList.add(noKnockSlot6Seconds);
        timerList.add(noKnockSlot7Seconds);
        timerList.add(noKnockSlot8Seconds);
        timerList.add(noKnockSlot9Seconds);
        // The timer runs for the longest remaining slot; with maxTime 0 it has nothing to count
        // and no tick occurs.
        Long maxTime = Collections.max(timerList);
        if (noKnockTimer != null)
            noKnockTimer.cancel();
        Logger.log(logPrefix + "max Time ::: " + maxTime);
        // When every slot has expired, or the selected one has, slot 0 is restored as the default,
        // persisted, and a cloud save is requested with message 12.
        if (maxTime < 1 || expiredSelected) {
            noKnockRecord.setPurchased(0, 1);
            noKnockRecord.setSelected(0, 1);
            PreferenceManager.setBackgroundName(noKnockRecord.getDeckId(0));
            PreferenceManager.setBackgroundData(noKnockRecord.decks.toString());
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(12);
            }
        }
        // One tick per second for maxTime seconds; onFinish is empty, so slots expire only through
        // the tick check.
        noKnockTimer = new CountDownTimer(maxTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Counters are decremented before the check below, so a slot is handled on the
                // tick where it reaches exactly 1. A slot loaded with 1 second would reach 0 on the
                // first tick, so it is expired when the records load instead.
                noKnockSlot0Seconds = (noKnockSlot0Seconds > 0) ? noKnockSlot0Seconds - 1 : 0;
                noKnockSlot1Seconds = (noKnockSlot1Seconds > 0) ? noKnockSlot1Seconds - 1 : 0;
                noKnockSlot2Seconds = (noKnockSlot2Seconds > 0) ? noKnockSlot2Seconds - 1 : 0;
                noKnockSlot3Seconds = (noKnockSlot3Seconds > 0) ? noKnockSlot3Seconds - 1 : 0;
                noKnockSlot4Seconds = (noKnockSlot4Seconds > 0) ? noKnockSlot4Seconds - 1 : 0;
                noKnockSlot5Seconds = (noKnockSlot5Seconds > 0) ? noKnockSlot5Seconds - 1 : 0;
                noKnockSlot6Seconds = (noKnockSlot6Seconds > 0) ? noKnockSlot6Seconds - 1 : 0;
                noKnockSlot7Seconds = (noKnockSlot7Seconds > 0) ? noKnockSlot7Seconds - 1 : 0;
                noKnockSlot8Seconds = (noKnockSlot8Seconds > 0) ? noKnockSlot8Seconds - 1 : 0;
                noKnockSlot9Seconds = (noKnockSlot9Seconds > 0) ? noKnockSlot9Seconds - 1 : 0;
                if (noKnockSlot0Seconds == 1 || noKnockSlot1Seconds == 1 || noKnockSlot2Seconds == 1 ||
                        noKnockSlot3Seconds == 1 || noKnockSlot4Seconds == 1 || noKnockSlot5Seconds == 1 ||
                        noKnockSlot6Seconds == 1 || noKnockSlot7Seconds == 1 || noKnockSlot8Seconds == 1 ||
                        noKnockSlot9Seconds == 1) {
                    int slot;
                    // When more than one slot reaches 1 on the same tick, the lowest of indexes 1
                    // to 9 is picked, with 0 as the fallback, and one slot is reset per tick.
                    if (noKnockSlot1Seconds == 1) slot = 1;
                    else if (noKnockSlot2Seconds == 1) slot = 2;
                    else if (noKnockSlot3Seconds == 1) slot = 3;
                    else if (noKnockSlot4Seconds == 1) slot = 4;
                    else if (noKnockSlot5Seconds == 1) slot = 5;
                    else if (noKnockSlot6Seconds == 1) slot = 6;
                    else if (noKnockSlot7Seconds == 1) slot = 7;
                    else if (noKnockSlot8Seconds == 1) slot = 8;
                    else if (noKnockSlot9Seconds == 1) slot = 9;
                    else
                        slot = 0;
                    // The set-again notice is queued only while neither Playing nor
                    // DeckSelectionActivity is open; the slot is reset below either way.
                    if (Playing.messageHandler == null && DeckSelectionActivity.messageHandler == null) {
                        if (uiHandler != null) {
                            IntHolder val = new IntHolder();
                            val.setValue(noKnockRecord.getDeckId(slot));
                            val.onChanged(noKnockRecord.getTotalVideo(slot));
                            noKnockRewards.add(val);
                            uiHandler.sendEmptyMessage(1023);
                        }
                    }
                    // The expired slot is cleared, slot 0 becomes purchased and selected, and the
                    // record is persisted as the background and saved to the cloud with message
                    // 12.
                    noKnockRecord.setPurchased(slot, 0);
                    noKnockRecord.setSelected(slot, 0);
                    noKnockRecord.setDeckEndTime(slot, -1);
                    noKnockRecord.setUserWatchVideo(slot, 0);
                    noKnockRecord.setPurchased(0, 1);
                    noKnockRecord.setSelected(0, 1);
                    PreferenceManager.setBackgroundName(noKnockRecord.getDeckId(0));
                    PreferenceManager.setBackgroundData(noKnockRecord.decks.toString());
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(12);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    private void onSettingRowClick(int which, CheckBox checkSound, CheckBox checkVibrate, CheckBox checkNoti, View v) {
        // Prevent rapid multiple clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        soundPlayer.playClick();
        // Rows 0 to 2 flip a checkbox against the saved value, which fires its listener to store
        // the change; row 3 plays a no-flag video for free gold; 4 opens the rules, 5 the feedback
        // mail, 6 the terms and 7 the privacy policy.
        switch (which) {
            case 0:
                checkSound.setChecked(!PreferenceManager.isSound());
                break;
            case 1:
                checkVibrate.setChecked(!PreferenceManager.isVibrate());
                break;
            case 2:
                checkNoti.setChecked(!PreferenceManager.isPushNotiEnabled());

                break;
            case 3:
                boolean isNetwork = PreferenceManager.isNetworkConnected(Dashboard.this);
                if (isNetwork) {
                    PreferenceManager.showLoader(this, "Video is Loading...");
                    AdConfig.showVideoAd("");

                } else {
                    showInfoDialog(getString(R.string.no_internat), getString(R.string.no_internet_msg), "OK");
                }
                break;
            case 4:
                startActivity(new Intent(this, GameRule.class));

                overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            case 5:
                sendFeedbackEmail();
                break;
            case 6:
                openTermsPage();
                break;
            case 7:
                openPrivacyPolicy();
                break;
        }
    }

    public static void loadKnockRecords() {
        // Mirror of loadNoKnockRecords for knock decks; an expiry here persists through
        // setDeckName and setDeckData instead of the background preferences.
        knockRecord = new DeckSelection(currentActivity, true);
        boolean isDeckRewardGiven = false, expiredSelected = false;
        for (int i = 0; i < knockRecord.decks.length(); i++) {
            long current = 0;
            if (knockRecord.getDeckEndTime(i) > 0)
                current = knockRecord.getDeckEndTime(i) / 1000;
            switch (i) {
                case 1:
                    knockSlot1Seconds = current;
                    break;
                case 2:
                    knockSlot2Seconds = current;
                    break;
                case 3:
                    knockSlot3Seconds = current;
                    break;
                case 4:
                    knockSlot4Seconds = current;
                    break;
                case 5:
                    knockSlot5Seconds = current;
                    break;
                case 6:
                    knockSlot6Seconds = current;
                    break;
                case 7:
                    knockSlot7Seconds = current;
                    break;
                case 8:
                    knockSlot8Seconds = current;
                    break;
                case 9:
                    knockSlot9Seconds = current;
                    break;
                default:
                    knockSlot0Seconds = current;
                    break;
            }
            // Same expiry rule as the no-knock side: purchased, a second or less left, and not
            // deck id 1.
            if (current <= 1 && knockRecord.getPurchased(i) == 1 && knockRecord.getDeckId(i) != 1) {
                knockRecord.setPurchased(i, 0);
                expiredSelected |= knockRecord.getSelected(i) == 1;
                knockRecord.setSelected(i, 0);
                knockRecord.setDeckEndTime(i, -1);
                knockRecord.setUserWatchVideo(i, 0);
                IntHolder val = new IntHolder();
                val.setValue(knockRecord.getDeckId(i));
                val.onChanged(knockRecord.getTotalVideo(i));
                knockRewards.add(val);
                isDeckRewardGiven = true;
            }
        }
        if (isDeckRewardGiven && uiHandler != null) {
            uiHandler.sendEmptyMessage(1023);
        }
        ArrayList<Long> timerList = new ArrayList<>();
        timerList.add(knockSlot0Seconds);
        timerList.add(knockSlot1Seconds);
        timerList.add(knockSlot2Seconds);
        timerList.add(knockSlot3Seconds);
        timerList.add(knockSlot4Seconds);
        timerList.add(knockSlot5Seconds);
        timerList.add(knockSlot6Seconds);
        timerList.add(knockSlot7Seconds);
        timerList.add(knockSlot8Seconds);
        timerList.add(knockSlot9Seconds);
        Long maxTime = Collections.max(timerList);
        if (knockTimer != null)
            knockTimer.cancel();
        Logger.log(logPrefix + "max Time ::: " + maxTime);
        // All knock slots have expired, or the selected one has, so deck 0 becomes the selected default.
        if (maxTime < 1 || expiredSelected) {
            knockRecord.setPurchased(0, 1);
            knockRecord.setSelected(0, 1);
            PreferenceManager.setDeckName(knockRecord.getDeckId(0));
            PreferenceManager.setDeckData(knockRecord.decks.toString());
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(12);
            }
        }
        // Same per-second countdown as noKnockTimer, acting on the knock counters and the knock
        // record.
        knockTimer = new CountDownTimer(maxTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                knockSlot0Seconds = (knockSlot0Seconds > 0) ? knockSlot0Seconds - 1 : 0;
                knockSlot1Seconds = (knockSlot1Seconds > 0) ? knockSlot1Seconds - 1 : 0;
                knockSlot2Seconds = (knockSlot2Seconds > 0) ? knockSlot2Seconds - 1 : 0;
                knockSlot3Seconds = (knockSlot3Seconds > 0) ? knockSlot3Seconds - 1 : 0;
                knockSlot4Seconds = (knockSlot4Seconds > 0) ? knockSlot4Seconds - 1 : 0;
                knockSlot5Seconds = (knockSlot5Seconds > 0) ? knockSlot5Seconds - 1 : 0;
                knockSlot6Seconds = (knockSlot6Seconds > 0) ? knockSlot6Seconds - 1 : 0;
                knockSlot7Seconds = (knockSlot7Seconds > 0) ? knockSlot7Seconds - 1 : 0;
                knockSlot8Seconds = (knockSlot8Seconds > 0) ? knockSlot8Seconds - 1 : 0;
                knockSlot9Seconds = (knockSlot9Seconds > 0) ? knockSlot9Seconds - 1 : 0;
                if (knockSlot0Seconds == 1 || knockSlot1Seconds == 1 || knockSlot2Seconds == 1 ||
                        knockSlot3Seconds == 1 || knockSlot4Seconds == 1 || knockSlot5Seconds == 1 ||
                        knockSlot6Seconds == 1 || knockSlot7Seconds == 1 || knockSlot8Seconds == 1 ||
                        knockSlot9Seconds == 1) {
                    int slot;
                    if (knockSlot1Seconds == 1) slot = 1;
                    else if (knockSlot2Seconds == 1) slot = 2;
                    else if (knockSlot3Seconds == 1) slot = 3;
                    else if (knockSlot4Seconds == 1) slot = 4;
                    else if (knockSlot5Seconds == 1) slot = 5;
                    else if (knockSlot6Seconds == 1) slot = 6;
                    else if (knockSlot7Seconds == 1) slot = 7;
                    else if (knockSlot8Seconds == 1) slot = 8;
                    else if (knockSlot9Seconds == 1) slot = 9;
                    else
                        slot = 0;
                    // Same queueing rule as the no-knock timer: the notice is skipped while
                    // Playing or DeckSelectionActivity is open.
                    if (Playing.messageHandler == null && DeckSelectionActivity.messageHandler == null) {
                        if (uiHandler != null) {
                            IntHolder val = new IntHolder();
                            val.setValue(knockRecord.getDeckId(slot));
                            val.onChanged(knockRecord.getTotalVideo(slot));
                            knockRewards.add(val);
                            uiHandler.sendEmptyMessage(1023);
                        }
                    }
                    knockRecord.setPurchased(slot, 0);
                    knockRecord.setSelected(slot, 0);
                    knockRecord.setDeckEndTime(slot, -1);
                    knockRecord.setUserWatchVideo(slot, 0);
                    knockRecord.setPurchased(0, 1);
                    knockRecord.setSelected(0, 1);
                    PreferenceManager.setDeckName(knockRecord.getDeckId(0));
                    PreferenceManager.setDeckData(knockRecord.decks.toString());
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(12);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    private void onSoundToggled(CheckBox checkSound, CompoundButton buttonView, boolean isChecked) {
        // Setting the box to the value it already holds fires nothing; the click plays after the
        // preference is stored.
        checkSound.setChecked(isChecked);
        PreferenceManager.setSound(isChecked);
        soundPlayer.playClick();
    }

    private void openTermsPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.term_condition_link)));
        startActivity(browserIntent);
    }

    private void onVibrateToggled(CheckBox checkVibrate, CompoundButton buttonView, boolean isChecked) {
        checkVibrate.setChecked(isChecked);
        PreferenceManager.setVibrate(isChecked);
        soundPlayer.playClick();
    }

    private void showWinLossDialog(String title, String gold) {
        // The title decides the wording below, and only the exact text YOU WON reads as a win.
        if (winLossDialog != null && winLossDialog.isShowing()) {
            return;
        }
        winLossDialog = new Dialog(this, R.style.DailogTheme);
        winLossDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        winLossDialog.setContentView(R.layout.win_loss);
        winLossDialog.setCancelable(false);

        winLossDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        MagicTextView titleView = winLossDialog.findViewById(R.id.title);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(50));
        titleView.setTypeface(TypefaceLoader.font);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.width = AdConfig.scaleHorizontal(801);
        titleParams.height = scaleY(74);
        titleParams.topMargin = scaleY(20);

        ImageView close = winLossDialog.findViewById(R.id.close);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
        closeParams.width = closeParams.height = scaleY(84);
        closeParams.topMargin = scaleY(20);
        closeParams.rightMargin = AdConfig.scaleHorizontal(20);

        View centerData = winLossDialog.findViewById(R.id.center_data);
        FrameLayout.LayoutParams centerDataParams = (FrameLayout.LayoutParams) centerData.getLayoutParams();
        centerDataParams.topMargin = scaleY(160);

        MagicTextView resultText = winLossDialog.findViewById(R.id.you_lost_txt);
        resultText.setTypeface(TypefaceLoader.font);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));

        View chipIcon = winLossDialog.findViewById(R.id.chip_icon);
        LinearLayout.LayoutParams chipIconParams = (LinearLayout.LayoutParams) chipIcon.getLayoutParams();
        chipIconParams.width = chipIconParams.height = scaleY(54);
        chipIconParams.leftMargin = AdConfig.scaleHorizontal(10);

        titleView.setText(title);
        resultText.setText(title.equals("YOU WON") ? "You have Won : " : "You have Lost : ");
        MagicTextView chipsText = winLossDialog.findViewById(R.id.win_loss_chips);
        chipsText.setTypeface(TypefaceLoader.font);
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        LinearLayout.LayoutParams chipsTextParams = (LinearLayout.LayoutParams) chipsText.getLayoutParams();
        chipsTextParams.leftMargin = AdConfig.scaleHorizontal(10);
        chipsText.setText(gold);
        View linear = winLossDialog.findViewById(R.id.linear);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linear.getLayoutParams();
        linearParams.topMargin = scaleY(40);

        FrameLayout[] frm = new FrameLayout[2];
        MagicTextView[] text = new MagicTextView[2];
        ImageView[] icon = new ImageView[2];
        // Two offer panels found by the numbered names frm, free_txt, icon and btn; btn1 plays a
        // free-chips video and btn2 opens the scratch card.
        for (int i = 0; i < 2; i++) {
            int frmId = getResources().getIdentifier("frm" + (i + 1), "id", getPackageName());
            frm[i] = winLossDialog.findViewById(frmId);

            int textId = getResources().getIdentifier("free_txt" + (i + 1), "id", getPackageName());
            text[i] = winLossDialog.findViewById(textId);

            int iconId = getResources().getIdentifier("icon" + (i + 1), "id", getPackageName());
            icon[i] = winLossDialog.findViewById(iconId);

            int btnId = getResources().getIdentifier("btn" + (i + 1), "id", getPackageName());
            winButtons[i] = winLossDialog.findViewById(btnId);

            LinearLayout.LayoutParams frmParams = (LinearLayout.LayoutParams) frm[i].getLayoutParams();
            frmParams.width = AdConfig.scaleHorizontal(318);
            frmParams.height = scaleY(418);
            if (i > 0)
                frmParams.leftMargin = AdConfig.scaleHorizontal(80);

            FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) text[i].getLayoutParams();
            textParams.topMargin = scaleY(20);
            text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(34));
            text[i].setTypeface(TypefaceLoader.font);

            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) icon[i].getLayoutParams();
            iconParams.bottomMargin = scaleY(26);
            if (i == 0) {
                iconParams.width = AdConfig.scaleHorizontal(152);
                iconParams.height = scaleY(175);
            } else if (i == 1) {
                iconParams.width = AdConfig.scaleHorizontal(192);
                iconParams.height = scaleY(191);
            }

            FrameLayout.LayoutParams btnParams = (FrameLayout.LayoutParams) winButtons[i].getLayoutParams();
            btnParams.width = AdConfig.scaleHorizontal(225);
            btnParams.height = scaleY(86);
            btnParams.bottomMargin = scaleY(24);
            winButtons[i].setPadding(0, 0, 0, scaleY(8));
            winButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(28));
            winButtons[i].setTypeface(TypefaceLoader.font);

        }
        winButtons[0].setOnClickListener(v -> onWinVideoClick(v));
        winButtons[1].setOnClickListener(v -> onWinChipsClick(v));
        close.setOnClickListener(v -> onWinCloseClick(v));
        winLossDialog.show();

    }

    private void onNotificationToggled(CheckBox checkNoti, CompoundButton buttonView, boolean isChecked) {
        checkNoti.setChecked(isChecked);
        PreferenceManager.setPushNotiEnabled(isChecked);
        soundPlayer.playClick();
    }

    private void onSettingsClose(View v) {
        settingsDialog.dismiss();
        soundPlayer.playClick();
    }

    private void onWinVideoClick(View v) {
        // Prevent rapid multiple clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        soundPlayer.playClick();
        // A no-flag video, answered by onAdFinished's free-chips branch, which also dismisses this
        // dialog.
        boolean isNetwork = PreferenceManager.isNetworkConnected(Dashboard.this);
        if (isNetwork) {
            PreferenceManager.showLoader(this, "Video is Loading...");
            AdConfig.showVideoAd("");

        } else {
            showInfoDialog(getString(R.string.no_internat), getString(R.string.no_internet_msg), "OK");
        }
    }

    private void onWinChipsClick(View v) {
        // Prevent rapid multiple clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        soundPlayer.playClick();
        // The scratch card opens before this dialog closes.
        showScratchDialog();
        winLossDialog.dismiss();
    }

    private void onWinCloseClick(View v) {
        soundPlayer.playClick();
        winLossDialog.dismiss();
    }

    private void onSaveResult(Task<SnapshotMetadata> task) {
        // A successful commit shows a short toast; a failure is logged with its exception.
        if (task.isSuccessful()) {
            Toast.makeText(getApplicationContext(), "successful", Toast.LENGTH_SHORT).show();
        } else {
            Logger.log(logPrefix + " Task Not completes " + task.getException());
        }
    }

    /**
     * Rebuilds the same PendingIntent as scheduleAfternoonReminder, so the same request code and
     * intent, in order to cancel it. The calendar values are not used for the cancel.
     */
    @SuppressLint("WrongConstant")
    private void cancelAfternoonReminder() {
        // ================= REPEATING NOTIFICATION =================
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Set time to 1:00 PM
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 0);

        Intent i = new Intent(Dashboard.this, DailyNotificationBroadCast.class);
        PendingIntent pendingIntent;

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            Logger.log(logPrefix + " orea ma notification avi.");
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int flag = sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;

            pendingIntent = PendingIntent.getBroadcast(Dashboard.this, 13, i, flag);

        } else {

            Logger.log(logPrefix + " orea thi down ma notification avi.");
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getBroadcast(Dashboard.this, 13, i, 0);
        }

        alarmManager.cancel(pendingIntent);
    }

    private void rescheduleReminders() {
        // Called from message 4 after a daily reward; the schedule calls recompute the first
        // trigger from now, so a reminder whose hour has already passed today moves to tomorrow.
        cancelAfternoonReminder();
        cancelEveningReminder();
        scheduleAfternoonReminder();
        scheduleEveningReminder();
    }

    /**
     * Counterpart of cancelAfternoonReminder for the 21:00 alarm and request code 21.
     */
    @SuppressLint("WrongConstant")
    private void cancelEveningReminder() {
        // ================= REPEATING NOTIFICATION =================
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Set time to 9:00 PM
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);

        Intent i = new Intent(this, DailyNotificationBroadCast.class);

        PendingIntent pendingIntent;

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            Logger.log(logPrefix + " orea ma notification avi.");
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int flag = sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;

            pendingIntent = PendingIntent.getBroadcast(Dashboard.this, 21, i, flag);

        } else {

            Logger.log(logPrefix + " orea thi down ma notification avi.");
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getBroadcast(Dashboard.this, 21, i, 0);
        }

        alarmManager.cancel(pendingIntent);
    }

    private void onSnapshotOpened(GoogleSignInAccount account, Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        try {
            // getData is null when the open reports a conflict, and the save is then skipped.
            Snapshot snap = task.getResult().getData();
            if (snap == null) return;
            Task<SnapshotMetadata> captureTask =
                    createSnapshot(snap, pendingSaveData, "Spades Offline Save Game", account);
            // onSaveResult reports the commit outcome.
            captureTask.addOnCompleteListener(t -> onSaveResult(t));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSnapshotOpenFailed(GoogleSignInAccount signedInAccount, Exception error) {
        Logger.log(logPrefix + " Snapshot conflict");
        // A failed open while loading falls back to pushing local data, which opens the snapshot
        // again with the default conflict policy.
        saveToSnapshot(signedInAccount);
    }

    private void createDefaultJson() {

        Logger.log(logPrefix + "createJSON called");
        // Zeroed stats for both modes, written on the first run; the result overwrites any
        // existing knock and no-knock stats.
        JSONObject knockData = new JSONObject();
        try {
            knockData.put(StatKeys.keyPlayed, 0);
            knockData.put(AdConfig.keyWinCount, 0);
            knockData.put(AdConfig.keyLossCount, 0);
            knockData.put(AdConfig.keyScore, 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceManager.setKnockData(knockData.toString());
        Logger.log(logPrefix + "KnockData " + PreferenceManager.getKnockData());
        JSONObject noKnockdata = new JSONObject();

        try {
            noKnockdata.put(StatKeys.keyPlayed, 0);
            noKnockdata.put(AdConfig.keyWinCount, 0);
            noKnockdata.put(AdConfig.keyLossCount, 0);
            noKnockdata.put(AdConfig.keyScore, 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceManager.setNoKnockData(noKnockdata.toString());
        Logger.log(logPrefix + "NO-KnockData " + PreferenceManager.getNoKnockData());
    }

    private Object readSnapshot(GoogleSignInAccount account, Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {

        Snapshot snap = task.getResult().getData();
        try {
            // readFully returns the whole payload, decoded with the platform default charset,
            // UTF-8 on Android, as getBytes in saveToSnapshot encodes it.
            savedGameBytes = snap.getSnapshotContents().readFully();
            handleSnapshotData(new String(savedGameBytes), account);
        } catch (Exception e) {
            Logger.log(logPrefix + " Error while reading Snapshot. ");
            e.printStackTrace();
        }

        // The continuation's result is not used by the chain.
        return null;
    }

    private void saveToSnapshot(GoogleSignInAccount signedInAccount) {

        Logger.log(logPrefix + "executeSaving called");
        // The JSON is built from current preferences at call time, and the bytes wait in
        // pendingSaveData until the open completes.
        String data = buildSaveJson();
        pendingSaveData = data.getBytes();
        // Opens the same snapshot name with createIfNotFound true, so the first save creates it.
        Task<SnapshotsClient.DataOrConflict<Snapshot>> task =
                Games.getSnapshotsClient(this, signedInAccount)
                        .open(snapshotName, true);
        task.addOnCompleteListener(t -> onSnapshotOpened(signedInAccount, t));
    }

    public void onConnected(GoogleSignInAccount signedInAccount) {
        Logger.log(logPrefix + "onConnected");
        // The account is kept so message 12 can save without signing in again.
        this.signedInAccount = signedInAccount;
        loadSavedGames(signedInAccount);

    }

    public int getVersionCode() {
        int versionCode = -1;

        try {
            // versionCode comes from PackageInfo; -1 is returned when the package lookup fails.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public void handlePurchase(Purchase purchase) {
        // Passes the purchase's a() and d() values on as the receipt fields; the purchase itself
        // travels along for verification and consumption.
        sendReceipt(purchase.a(), purchase.d(), purchase);

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports connected; onCreate uses it in a log
        // line.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Animates "+chips" upward by 50 design pixels over one second. Gold is credited only when
     * creditGold is true, and only when the animation ends, so the update is lost if the
     * animation never finishes.
     */
    public void showChipsAnimation(long chips, boolean creditGold) {
        Logger.log(logPrefix + "chips added animation");
        soundPlayer.playCollect();
        // scaleY(-50) turns the 50-unit lift into pixels; at a screen height of 1080 that is -75
        // px, negative to move up.
        TranslateAnimation moveUp = new TranslateAnimation(0, 0, 0, scaleY(-50));    //FinalYPosition y is negative as to move to upside
        moveUp.setDuration(1000);
        moveUp.setInterpolator(new LinearInterpolator());
        moveUp.setFillAfter(false);
        floatingChipsText.setVisibility(View.VISIBLE);
        floatingChipsText.setText("+" + PreferenceManager.formatAbbreviatedNumber(chips));
        floatingChipsText.startAnimation(moveUp);
        // Add a listener to the animation
        moveUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text is hidden and, when requested, gold grows by chips, message 12 saves it
                // and the header shows the new total.
                floatingChipsText.setVisibility(View.INVISIBLE);
                if (creditGold) {
                    PreferenceManager.setGold(PreferenceManager.getGold() + chips);
                    uiHandler.sendEmptyMessage(12);
                    userChipsText.setText(PreferenceManager.formatAbbreviatedNumber(PreferenceManager.getGold()));
                }
            }
        });
    }

    public void sendReceipt(String itemType, String receipt, Purchase purchase) {
        Logger.log(logPrefix + " HandlePaymentGems");
        // A new request queue is created for each receipt.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "https://billing.example:3001/iabtonk";
        Logger.log(logPrefix + " url " + url);
        // The body carries the two purchase values as receiptData and receiptSignature.
        JSONObject obj = new JSONObject();
        try {
            obj.put("receiptData", itemType);
            obj.put("receiptSignature", receipt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a response the verdict goes to ChipsStore through onPurchaseVerified and, when data
        // is true, the purchase is consumed so the same item can be bought again.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, url, obj, response -> {
            onPurchaseVerified(purchase, response);
            if (response.optBoolean("data")) {
                consumePurchase(purchase);
            }
        }, error -> onPurchaseError(error));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Logger.log(logPrefix + "condition2 called");
        // Back asks for confirmation instead of closing the screen.
        showExitDialog(getString(R.string.exit_title), getString(R.string.exit_msg));
    }

    /**
     * Shared debounce first: taps within 1000 ms of the last accepted one are dropped before the
     * click sound plays.
     */
    @Override
    public void onClick(View v) {
        // Prevent rapid multiple clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        soundPlayer.playClick();
        switch (v.getId()) {

            // User-related
            case R.id.user_img: {
                startActivity(new Intent(Dashboard.this, Profile.class));
                overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }

            // Chips store
            case R.id.top_center_frm1:
            case R.id.top_center_img1:
            case R.id.top_center_txt1: {
                startActivity(new Intent(Dashboard.this, ChipsStore.class));
                overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }


            case R.id.top_center_frm2:
            case R.id.top_center_img2:
            case R.id.top_center_txt2: {
                // Free-chips video with no AdConfig flag; startCollectTimer disables these views
                // during the cooldown.
                boolean isNetwork = PreferenceManager.isNetworkConnected(Dashboard.this);
                if (isNetwork) {
                    PreferenceManager.showLoader(this, "Video is Loading...");
                    AdConfig.showVideoAd("");

                } else {
                    showInfoDialog(getString(R.string.no_internat), getString(R.string.no_internet_msg), "OK");
                }
                break;
            }


            // Open boot dialogue - (1)
            case R.id.boot_lin1:
            case R.id.chips_icon1:
            case R.id.entry_gold1:
            case R.id.point1:
                // The argument picks the mode the table dialog opens in, 0 for Knock and 1 for No
                // Knock.
                showChoosePlayerDialog(0);
                break;

            // Open boot dialogue - (2)
            case R.id.boot_lin2:
            case R.id.chips_icon2:
            case R.id.entry_gold2:
            case R.id.point2:
                showChoosePlayerDialog(1);
                break;

            // Knock Mode
            case R.id.center_img1: {
                // Entry gold falls back to 200 when gold cannot cover it but is at least 200.
                // Example: 1500 gold with a 2000 entry plays for 200, while 150 gold opens the
                // not-enough-gold dialog.
                if (PreferenceManager.getGold() < PreferenceManager.getEntryGold()) {
                    if (PreferenceManager.getGold() < 200) {
                        showNotEnoughGold("Not Enough Gold", "Would you like add some more gold? You can get by watch video or purchase it.");
                        return;
                    } else {
                        PreferenceManager.setEntryGold(200);
                    }
                }
                boolean isNetwork = PreferenceManager.isNetworkConnected(Dashboard.this);
                if(isNetwork)
                {
                    // Online the fields used by video rewards are updated before startGame in mode
                    // 1; offline Playing starts directly and the fields keep their earlier values.
                    knockType = "KNOCK";
                    betAmount = PreferenceManager.getEntryGold();
                    playerCount = PreferenceManager.getDefaultPlayer();
                    AdConfig.startGame(Dashboard.this, 1, PreferenceManager.getDefaultPlayer(), "KNOCK", PreferenceManager.getEntryGold(), null);
                }
                else {

                    Intent intent = new Intent(Dashboard.this, Playing.class);
                    intent.putExtra(AdConfig.EXTRA_BET, PreferenceManager.getEntryGold());
                    intent.putExtra(AdConfig.EXTRA_TYPE, "KNOCK");
                    intent.putExtra(AdConfig.EXTRA_PLAYERS, PreferenceManager.getDefaultPlayer());
                    startActivity(intent);
                    overridePendingTransition(R.anim.transition_in, R.anim.none);


                }

                break;
            }

            // No-Knock Mode
            case R.id.center_img2: {
                if (PreferenceManager.getGold() < PreferenceManager.getEntryGold()) {
                    if (PreferenceManager.getGold() < 200) {
                        showNotEnoughGold("Not Enough Gold", "Would you like add some more gold? You can get by watch video or purchase it.");
                        return;
                    } else {
                        PreferenceManager.setEntryGold(200);
                    }
                }
                boolean isNetwork = PreferenceManager.isNetworkConnected(Dashboard.this);
                if(isNetwork)
                {
                    // Same flow as the Knock tile with the NOKNOCK type.
                    knockType = "NOKNOCK";
                    betAmount = PreferenceManager.getEntryGold();
                    playerCount = PreferenceManager.getDefaultPlayer();
                    AdConfig.startGame(Dashboard.this, 1, PreferenceManager.getDefaultPlayer(), "NOKNOCK", PreferenceManager.getEntryGold(), null);
                }
                else
                {
                    Intent intent = new Intent(Dashboard.this, Playing.class);
                    intent.putExtra(AdConfig.EXTRA_BET, PreferenceManager.getEntryGold());
                    intent.putExtra(AdConfig.EXTRA_TYPE, "NOKNOCK");
                    intent.putExtra(AdConfig.EXTRA_PLAYERS, PreferenceManager.getDefaultPlayer());
                    startActivity(intent);
                    overridePendingTransition(R.anim.transition_in, R.anim.none);


                }

                break;
            }


            // Deck store
            case R.id.center_img3: {
                startActivity(new Intent(this, DeckSelectionActivity.class));
                overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }

            // Open more games
            case R.id.center_img4:
                showMoreGames();
                break;

            // Rate Us
            case R.id.icon1:
                showRateDialog();
                break;

            // Open Daily Quests
            case R.id.icon2: {
                // Intent key for which quest to open
                Intent intent = new Intent(this, QuestAchievement.class);
                // QUEST true here and false for icon3 is the only difference between the two
                // QuestAchievement entries.
                intent.putExtra("QUEST", true);
                startActivity(intent);
                overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }

            // Open Lifetime Achievements
            case R.id.icon3: {
                // Intent key for which quest to open
                Intent intent = new Intent(this, QuestAchievement.class);
                intent.putExtra("QUEST", false);
                startActivity(intent);
                overridePendingTransition(R.anim.transition_in, R.anim.none);
                break;
            }

            // Settings
            case R.id.icon4:
                showSettingsDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Installed before the rest of setup, so an uncaught exception later in onCreate reaches
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        Logger.log(logPrefix + "demo");

        soundPlayer = SoundPlayer.getInstance(this);
        new TypefaceLoader(this);
        // The handler has to exist before initAds and the record loaders, whose callbacks post to
        // uiHandler.
        initHandler();
        initAds();

        // Views are bound here, before any code that reads timerText, userChipsText or the tile
        // arrays.
        setupLayout();
        new DailyQuests(this);
        new LifetimeQuests(this);

        // The billing client is built from this activity through the chained builder calls and
        // stored statically; connectBilling then starts its connection.
        billingClient = a_2.c(this)
                .c(this)
                .b()
                .a();

        connectBilling();
        // Silent sign-in runs now; its success loads and merges the cloud save.
        signIn();
        bonusHelper = new BonusHelper(getApplicationContext());
        bonusHistory = bonusHelper.loadHistory();
        gameState.dbCount = PreferenceManager.getDbCount();
        Log.d("DAILYBONUS", " " + gameState.dbCount + " info size " + bonusHistory.size());
        Calendar calendar1 = Calendar.getInstance();
        gameState.day = calendar1.get(Calendar.DATE);
        // Calendar.MONTH is 0-based, so 1 is added to store months 1 to 12.
        gameState.month = calendar1.get(Calendar.MONTH) + 1;
        gameState.year = calendar1.get(Calendar.YEAR);
        gameState.dayOfYear = calendar1.get(Calendar.DAY_OF_YEAR);
        // An install day of 0 means none is stored yet, so today becomes the install date.
        if (PreferenceManager.getInstallDay() == 0) {
            PreferenceManager.setInstallDay(gameState.dayOfYear);
            PreferenceManager.setInstallYear(gameState.year);
        }
        // Computed after the install date is set, so the first run counts as collected under the
        // install-day rule.
        alreadyCollectedToday = isAlreadyCollected();
        // A register day of 0 marks the first launch; both reminders are scheduled then.
        if (PreferenceManager.getRegisterDay() == 0) {
            Logger.log(logPrefix + "Condition 1");
            PreferenceManager.setRegisterDay(gameState.day);
            PreferenceManager.setRegistered(true);
            scheduleReminders();

        }
        Logger.log(logPrefix + "Dailybonus " + alreadyCollectedToday);
        // A new day is detected by day of month. On it the daily quest counters restart and the
        // lifetime totals are copied into the today baselines, so daily progress counts from this
        // point.
        if (gameState.day != PreferenceManager.getStatsDay()) {
            Logger.log(logPrefix + "Condition 2");
            PreferenceManager.setStatsDay(gameState.day);
            PreferenceManager.setDailyClaims(0);
            PreferenceManager.setKnockWonToday(PreferenceManager.getKnockWon());
            PreferenceManager.setNoKnockWonToday(PreferenceManager.getNoKnockWon());
            PreferenceManager.setTotalGamePlayedToday(PreferenceManager.getTotalGamePlayed());
            PreferenceManager.setQuestWatchvideoToday(PreferenceManager.getQuestWatchvideo());
            PreferenceManager.setQuestKnockCalimToday(0);
            PreferenceManager.setQuestNoknockCalimToday(0);
            PreferenceManager.setQuestTotalGamePlayedCalimToday(0);
            PreferenceManager.setQuestVideoCalimToday(0);
            PreferenceManager.setDailyRewardState(0);
            PreferenceManager.setRewardTime(0);
            scheduleReminders();

        }
        // The daily bonus screen also opens on the registration day or after collecting, but only
        // if today's bonus has not been collected yet (DbDate holds the day of the month of the
        // last collect). On any other day it always opens.
        if (gameState.day == PreferenceManager.getRegisterDay() || alreadyCollectedToday || PreferenceManager.getDbDate() == gameState.day) {
            Logger.log(logPrefix + "hourly bonous ");
            // Within this branch the bonus screen opens unless it was collected and DbDate is
            // today; otherwise only the hourly bonus flag is cleared.
            if (!PreferenceManager.isDbCollected() || PreferenceManager.getDbDate() != gameState.day) {
                openDailyBonus();

            } else {
                if (PreferenceManager.isShowHourlyBonus()) {
                    Logger.log(logPrefix + "hourly bonous inner");
                    PreferenceManager.setShowHourlyBonus(false);

                }
            }
        } else {
            openDailyBonus();

        }
        BitmapFactory.decodeResource(getResources(), R.drawable.robot);
        Logger.log(logPrefix + "Oncreate " + PreferenceManager.isPlayGameSignedIn() + " " + isNetworkAvailable() + " " + PreferenceManager.isFirstTime());


        Logger.log(logPrefix + "Oncreate " + PreferenceManager.isPlayGameSignedIn() + " " + PreferenceManager.isFirstTime());

        // showTutorialDialog clears the first-time flag, but createDefaultJson still runs because
        // the check was made here.
        if (PreferenceManager.isFirstTime()) {
            showTutorialDialog("Would You Like to check How to play!", "Tutorial");
            createDefaultJson();

        }

        // An empty record is seeded with three L entries as the starting history.
        if (PreferenceManager.getLastFiveGame().equals("")) {
            Logger.log(logPrefix + " create last five game record ");
            JSONArray gameRecord = new JSONArray();
            gameRecord.put("L");
            gameRecord.put("L");
            gameRecord.put("L");
            PreferenceManager.setLastFiveGame(gameRecord.toString());
            Logger.log(logPrefix + " five game status " + PreferenceManager.getLastFiveGame());

        }
        hideSystemUi();
        FrameLayout adContainer = findViewById(R.id.adView_container);
        // A banner is created in code and added to the container; its unit id comes from resources
        // and its size from AdConfig.
        AdView adView = new AdView(this);
        adContainer.addView(adView);
        adView.setAdUnitId(getString(R.string.banner));
        adView.setAdSize(AdConfig.getBannerSize(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Loaded last, after uiHandler exists, so the 12 and 1023 messages they may post are
        // delivered.
        loadKnockRecords();
        loadNoKnockRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.log(logPrefix + "on resume method called");
        // Sets AdConfig's current activity, not this class's currentActivity field.
        AdConfig.currentActivity = Dashboard.this;

        // A stored picture URI replaces the default robot image; the header and boot rows are
        // refreshed because other screens change gold and table settings.
        if (!PreferenceManager.getUserPicture().equalsIgnoreCase("")) {
            userImage.setImageURI(Uri.parse(PreferenceManager.getUserPicture()));
        } else {
            userImage.setImageResource(R.drawable.robot);
        }
        userChipsText.setText(PreferenceManager.formatAbbreviatedNumber(PreferenceManager.getGold()));
        userNameText.setText(PreferenceManager.getUserName());
        for (int i = 0; i < entryGoldTexts.length; i++) {
            entryGoldTexts[i].setText(PreferenceManager.formatAbbreviatedNumber(PreferenceManager.getEntryGold()));
            pointTexts[i].setText(PreferenceManager.formatAbbreviatedNumber(PreferenceManager.getDefaultPlayer()));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs and other windows, when the system may have shown the bars,
        // so the flags are applied again.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);

        }
    }

    /**
     * Clearing the static uiHandler makes later static callers skip their messages, because they
     * null-check it; messages already queued on it are removed.
     */
    @Override
    public void finish() {
        // Cleanup runs after super.finish; cancelling the collect timer stops ticks from writing
        // to views of a closing screen.
        super.finish();

        // Stop the collect timer
        if (collectTimer != null) {
            collectTimer.cancel();
        }

        // Queued messages are dropped, including a pending 500 ms exit posted by onExitConfirmed.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;               // clear static reference
        }

        // A loader still open for a video is hidden.
        PreferenceManager.hideLoader();
    }

    /**
     * Writes today's bonus day off the main thread; message 4 starts it with execute and the empty
     * result is ignored. As an inner class it holds this activity until the write finishes.
     */
    class SaveBonusDayTask extends AsyncTask<String, String, String> {
        SaveBonusDayTask() {
            Logger.log(logPrefix + "COUNSTRUCTOR CALL");
        }

        @Override
        protected String doInBackground(String... value) {
            Logger.log(logPrefix + "DO-IN-BACKGROUND CALL");
            saveBonusDay();
            return "";
        }
    }


}
