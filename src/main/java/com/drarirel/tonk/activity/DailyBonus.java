/*
 * Shows a seven-day bonus grid, lets the player collect today's gold, and offers to double it
 * through a rewarded video. onCreate scales every view, builds the static message handler, then
 * reads the stored day count to pick today's slot and its reward from rewardTable. A collect click
 * pays the plain reward, stores the next day, the date and the collected flag, and opens the
 * double offer. A video click starts a video ad, and the handler's 1020 message later pays the
 * rest of the doubled amount and closes the screen. Progress goes to the dashboard through
 * Dashboard.uiHandler, which may be null and is checked before every send.
 */
package com.drarirel.tonk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.PreferenceManager;
import com.drarirel.tonk.util.TypefaceLoader;

import java.util.Calendar;
import java.util.Timer;

/**
 * Handles the main screen's clicks in onClick, keyed by view id, while the dialogs wire their own
 * buttons; back presses are swallowed, so the screen closes only through the offer's close button
 * or the doubled claim.
 */
public class DailyBonus extends Activity implements
        View.OnClickListener {

    SoundPlayer soundPlayer;
    /**
     * Set only in hideSystemUi; onWindowFocusChanged reads it, so it stays 0 and that method does
     * nothing if hideSystemUi has not run first.
     */
    int sdkVersion;
    ImageView rewardIcon;
    RelativeLayout doubleButton;
    Dialog doubleDialog;
    TextView collectButton;
    /**
     * Slots are indexed 0..6 and filled in setupViews from views whose names end in 1..7.
     */
    TextView[] dayTexts = new TextView[7];
    TextView[] chipTexts = new TextView[7];
    ImageView[] transImages = new ImageView[7];
    /**
     * Shared AdConfig instance whose dbCount holds the next day to store; the collect path and the
     * 1020 path both write it before persisting.
     */
    AdConfig appConfig = AdConfig.getInstance();
    Dialog alertDialog;
    /**
     * Static so the 1014 and 1020 messages can be posted here from outside this class; replaced in
     * each onCreate and set to null in finish.
     */
    public static Handler handler;
    private String logTag = ">>>DailyBonus ";
    /**
     * Day index 0..6 read from preferences in onCreate; the default 1 is replaced there before any
     * use.
     */
    int currentDay = 1;

    /**
     * Equal to currentDay after onCreate; updateDayViews marks that slot as Today.
     */
    int todayIndex = 1;
    /**
     * Gold for today, set to rewardTable[currentDay] in onCreate; the doubled claim pays twice
     * this.
     */
    long rewardAmount = 100;
    /**
     * Indexed by day 0..6, e.g. day index 3 pays 4000, or 8000 when doubled.
     */
    long[] rewardTable = new long[]{1000, 2000, 3000, 4000, 5000, 6000, 7000};
    /**
     * Time of the last accepted click on the elapsedRealtime clock; onClick drops clicks within
     * 1000 ms of it.
     */
    long lastClickTime = 0;

    /**
     * Sizes the screen's views and wires their click listener; it must run before updateDayViews,
     * which reads the arrays filled here.
     */
    private void setupViews() {
        // Header
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.header)
                .getLayoutParams();
        // Widths go through AdConfig.scaleWidth and heights through scaleDp, which scales against
        // a 720-unit screen height.
        params.width = AdConfig.scaleWidth(508);
        params.height = scaleDp(84);
        params.topMargin = scaleDp(10);

        // 7-day frames
        for (int i = 0; i < dayTexts.length; i++) {
            // Arrays run 0..6 while view names run 1..7, so slot i uses the views named with i +
            // 1.
            int id = i + 1;
            // getIdentifier looks ids up by name, so the layout must contain frm1..frm7 and the
            // other numbered ids; a missing name yields id 0, findViewById returns null and the
            // call on it throws.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(
                    getResources().getIdentifier("frm" + id, "id", getPackageName()))
                    .getLayoutParams();
            lp.width = AdConfig.scaleWidth(194);
            lp.height = scaleDp(214);
            // Index 0 and 4 get no left margin; every other frame sits 20 scaled width units after
            // the one before it.
            lp.leftMargin = AdConfig.scaleWidth((i == 0 || i == 4) ? 0 : 20);

            dayTexts[i] = findViewById(getResources()
                    .getIdentifier("day_txt" + id, "id", getPackageName()));
            ((RelativeLayout.LayoutParams) dayTexts[i].getLayoutParams()).topMargin = scaleDp(4);
            dayTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(26.0f));
            dayTexts[i].setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

            RelativeLayout.LayoutParams chipLayout = (RelativeLayout.LayoutParams) findViewById(
                    getResources().getIdentifier("chips" + id, "id", getPackageName()))
                    .getLayoutParams();
            chipLayout.width = AdConfig.scaleWidth(156);
            chipLayout.height = scaleDp(113);

            chipTexts[i] = findViewById(
                    getResources().getIdentifier("chip_txt" + id, "id", getPackageName()));
            RelativeLayout.LayoutParams chipParams = (RelativeLayout.LayoutParams) chipTexts[i]
                    .getLayoutParams();
            chipParams.width = AdConfig.scaleWidth(180);
            chipParams.height = scaleDp(40);
            chipParams.bottomMargin = scaleDp(12);
            chipTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(26.0f));
            chipTexts[i].setTypeface(TypefaceLoader.font);
            // Labels come from rewardTable, so changing a reward there changes both the grid and
            // the payout.
            chipTexts[i].setText(PreferenceManager.formatAbbreviatedNumber(rewardTable[i]) + " Gold");
            // All chips start disabled; updateDayViews enables only today's.
            chipTexts[i].setEnabled(false);

            transImages[i] = findViewById(
                    getResources().getIdentifier("trans" + id, "id", getPackageName()));
            // Overlays start hidden and are shown by updateDayViews for the days before today.
            transImages[i].setVisibility(View.GONE);
            RelativeLayout.LayoutParams transParams = (RelativeLayout.LayoutParams) transImages[i]
                    .getLayoutParams();
            transParams.width = AdConfig.scaleWidth(194);
            transParams.height = scaleDp(214);
        }

        // Row 2 and Buttons
        ((LinearLayout.LayoutParams) findViewById(R.id.row2).getLayoutParams()).topMargin = scaleDp(
                10);
        ((RelativeLayout.LayoutParams) findViewById(R.id.button_linear)
                .getLayoutParams()).bottomMargin = scaleDp(5);


        collectButton = findViewById(R.id.btn_collect);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) collectButton
                .getLayoutParams();
        lp.width = AdConfig.scaleWidth(238);
        lp.height = scaleDp(88);


        collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(34.0f));
        collectButton.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);
        collectButton.setPadding(0, 0, 0, scaleDp(10));

        TextView orTxt = findViewById(R.id.or_txt);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) orTxt
                .getLayoutParams();
        lp1.leftMargin = AdConfig.scaleWidth(16);
        lp1.rightMargin = AdConfig.scaleWidth(20);
        orTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(45.0f));
        orTxt.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

        doubleButton = findViewById(R.id.btn_double);
        LinearLayout.LayoutParams lp2 = ((LinearLayout.LayoutParams) doubleButton
                .getLayoutParams());
        lp2.width = AdConfig.scaleWidth(238);
        lp2.height = scaleDp(88);

        rewardIcon = findViewById(R.id.reward_icon);
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) rewardIcon
                .getLayoutParams();
        lp5.width = AdConfig.scaleWidth(52);
        lp5.height = scaleDp(50);

        View doubleTxtLayout = findViewById(R.id.double_txt_lin);
        doubleTxtLayout.setPadding(0, 0, 0, scaleDp(6));
        TextView doubleTxt = findViewById(R.id.double_txt);
        doubleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(22.0f));
        doubleTxt.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

        TextView watchVideoTxt = findViewById(R.id.watch_video_txt);
        watchVideoTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(24.0f));
        watchVideoTxt.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

        // The icon, both labels and the double button route to the same onClick case, so tapping
        // any of them starts the video.
        collectButton.setOnClickListener(this);
        doubleButton.setOnClickListener(this);
        rewardIcon.setOnClickListener(this);
        doubleTxt.setOnClickListener(this);
        watchVideoTxt.setOnClickListener(this);
    }

    /**
     * Closes a loader still showing when this screen opens, then builds the handler on the calling
     * thread's looper, the main thread when run from onCreate.
     */
    private void initHandler() {
        if (com.drarirel.tonk.util.PreferenceManager.loaderDialog != null
                && com.drarirel.tonk.util.PreferenceManager.loaderDialog
                .isShowing()) {
            com.drarirel.tonk.util.PreferenceManager.loaderDialog.dismiss();
        }
        // The callback returns false, so Handler's own handleMessage also runs; this anonymous
        // Handler does not override it, so that step does nothing.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    // 1014 means the video could not be shown: only an alert appears and no reward
                    // state changes.
                    case 1014:

                        showAlert("Alert!",
                                getString(R.string.video_not_load_msg), "OK");
                        break;
                    // 1020 pays the doubled claim. Both buttons are disabled first so neither can
                    // pay again while the delayed close is pending.
                    case 1020:
                        soundPlayer.playCollect();

                        collectButton.setEnabled(false);
                        collectButton.clearAnimation();
                        doubleButton.setEnabled(false);
                        doubleButton.clearAnimation();

                        // The bonus day cycles 0 to 6. Collecting on day index 6 wraps the next
                        // stored day back to 0. Counted from today, so a collect before the video
                        // does not move the day on twice.
                        appConfig.dbCount = currentDay + 1;
                        // For example currentDay 6 gives 7, which resets to 0.
                        if (appConfig.dbCount > 6) {
                            appConfig.dbCount = 0;
                        }

                        AdConfig.onDailyBonusCollected();

                        if (Dashboard.uiHandler != null) {
                            // Message 4 carries the full doubled amount even when half of it was
                            // already paid by an earlier collect.
                            Message message1 = new Message();
                            message1.what = 4;
                            message1.obj = rewardAmount * 2;
                            Dashboard.uiHandler.sendMessage(message1);
                        }
                        // The stored gold ends twice the reward up: after a plain collect, which
                        // alone opens the double offer, only the second rewardAmount is added.
                        com.drarirel.tonk.util.PreferenceManager.setGold(com.drarirel.tonk.util.PreferenceManager.getGold()
                                + (doubleDialog != null ? rewardAmount : rewardAmount * 2));

                        // Gold is stored before message 12 goes out. With rewardAmount 3000:
                        // collect then video adds 3000 + 3000, video alone adds 6000, so both end
                        // 6000 higher.
                        if (Dashboard.uiHandler != null) {
                            Dashboard.uiHandler.sendEmptyMessage(12);
                        }

                        // The next day, the collected flag and the day of the month are stored
                        // together; onCreate reads the day count back on the next visit.
                        com.drarirel.tonk.util.PreferenceManager.setDbCount(appConfig.dbCount);
                        com.drarirel.tonk.util.PreferenceManager.setDbCollected(true);
                        com.drarirel.tonk.util.PreferenceManager.setDbDate(Calendar.getInstance().get(Calendar.DATE));


                        // The close waits 300 ms; grantDoubleReward then reports the doubled
                        // amount as message 7777, closes any open offer and finishes.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                grantDoubleReward();
                            }
                        }, 300);

                        // Message 5 is sent at once, before the delayed close runs.
                        if (Dashboard.uiHandler != null) {
                            Dashboard.uiHandler.sendEmptyMessage(5);
                        }

                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only one alert at a time: a call while one is showing is dropped, its text with it. The
     * dialog is not cancelable, so only its OK button closes it.
     */
    @SuppressLint("WrongViewCast")
    private void showAlert(String heading, String msg, String okText) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        // A new Dialog is built on each call, replacing the earlier one, which is no longer
        // showing.
        alertDialog = new Dialog(this, R.style.DailogTheme);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_dialogue);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        FrameLayout.LayoutParams layo = (FrameLayout.LayoutParams) alertDialog
                .findViewById(R.id.main_back).getLayoutParams();
        layo.width = AdConfig.scaleWidth(726);
        layo.height = scaleDp(426);

        TextView title = alertDialog
                .findViewById(R.id.title);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) title
                .getLayoutParams();

        params1.topMargin = scaleDp(16);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(40.0f));
        title.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

        TextView msgTxt = alertDialog
                .findViewById(R.id.msg);

        RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) msgTxt
                .getLayoutParams();

        params11.topMargin = scaleDp(30);
        params11.bottomMargin = scaleDp(30);
        params11.leftMargin = AdConfig.scaleWidth(30);
        params11.rightMargin = AdConfig.scaleWidth(30);
        msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(30.0f));
        msgTxt.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

        ((RelativeLayout.LayoutParams) alertDialog
                .findViewById(R.id.button_linear).getLayoutParams()).bottomMargin = scaleDp(
                20);

        TextView btn_ok = alertDialog
                .findViewById(R.id.button1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_ok
                .getLayoutParams();
        params.width = AdConfig.scaleWidth(184);
        params.height = scaleDp(75);
        btn_ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(30.0f));
        btn_ok.setPadding(0, 0, 0, scaleDp(10));
        btn_ok.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

        // Text is set after styling; heading, message and button label come from the caller.
        msgTxt.setText(msg);
        title.setText(heading);
        btn_ok.setText(okText);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                soundPlayer.playClick();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Opens the offer to double the reward; the amount arrives already doubled. It returns early
     * while the offer is showing, and since it is not cancelable it is left only through its close
     * or video buttons.
     */
    private void showDoubleDialog(long reward) {
        if (doubleDialog != null && doubleDialog.isShowing()) {
            return;
        }

        // doubleDialog stays non-null from here on, which the 1020 case uses to tell that the
        // plain reward was already paid.
        doubleDialog = new Dialog(this,
                R.style.DailogTheme);

        doubleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        doubleDialog.setContentView(R.layout.get_double_daily_bonus);
        doubleDialog.setCancelable(false);
        doubleDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) doubleDialog
                .findViewById(R.id.background).getLayoutParams();
        params.width = AdConfig.scaleWidth(748);
        params.height = scaleDp(426);

        TextView titleTxt = doubleDialog
                .findViewById(R.id.title);
        ((RelativeLayout.LayoutParams) doubleDialog
                .findViewById(R.id.title).getLayoutParams()).topMargin = scaleDp(20);
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(34.0f));
        titleTxt.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);


        ImageView close_btn = doubleDialog
                .findViewById(R.id.close_btn);
        RelativeLayout.LayoutParams lay2 = (RelativeLayout.LayoutParams) close_btn
                .getLayoutParams();
        lay2.width = scaleDp(74);
        lay2.height = scaleDp(74);
        lay2.rightMargin = AdConfig.scaleWidth(10);
        lay2.topMargin = scaleDp(10);

        ((RelativeLayout.LayoutParams) doubleDialog
                .findViewById(R.id.chip_lin1).getLayoutParams()).topMargin = scaleDp(
                40);

        ((RelativeLayout.LayoutParams) doubleDialog
                .findViewById(R.id.chip_lin2).getLayoutParams()).topMargin = scaleDp(
                6);

        TextView[] txtCollects = new TextView[2];
        TextView[] txtCoins = new TextView[2];
        TextView[] txtRewards = new TextView[2];

        // Two rows with suffixes 1 and 2: the first shows the plain reward, the second the doubled
        // one.
        for (int i = 0; i < txtCollects.length; i++) {
            txtCollects[i] = doubleDialog.findViewById(getResources()
                    .getIdentifier("collect" + (i + 1), "id", getPackageName()));
            txtCollects[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(26.0f));
            txtCollects[i].setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

            LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) doubleDialog
                    .findViewById(getResources()
                            .getIdentifier("coin_icon" + (i + 1), "id", getPackageName()))
                    .getLayoutParams();
            param1.width = scaleDp(25);
            param1.height = scaleDp(25);
            param1.bottomMargin = scaleDp(-4);

            txtCoins[i] = doubleDialog.findViewById(getResources()
                    .getIdentifier("daily_bonus_claim_gold" + (i + 1), "id", getPackageName()));
            txtCoins[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(26.0f));
            txtCoins[i].setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

            txtRewards[i] = doubleDialog.findViewById(getResources()
                    .getIdentifier("rewards_txt" + (i + 1), "id", getPackageName()));
            txtRewards[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(26.0f));
            txtRewards[i].setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);
        }

        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) doubleDialog
                .findViewById(R.id.glow_img).getLayoutParams();
        params4.width = scaleDp(130);

        params4.height = scaleDp(130);

        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) doubleDialog
                .findViewById(R.id.chips_icon).getLayoutParams();
        params3.width = AdConfig.scaleWidth(146);
        params3.height = scaleDp(100);
        params3.topMargin = scaleDp(-10);


        RelativeLayout videoBtn = doubleDialog
                .findViewById(R.id.video_btn);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoBtn
                .getLayoutParams();
        lp.width = AdConfig.scaleWidth(240);
        lp.height = scaleDp(86);
        lp.bottomMargin = scaleDp(20);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) doubleDialog
                .findViewById(R.id.video_icon)
                .getLayoutParams();
        lp1.width = AdConfig.scaleWidth(70);
        lp1.height = scaleDp(68);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) doubleDialog
                .findViewById(R.id.double_video_txt)
                .getLayoutParams();
        lp2.topMargin = scaleDp(6);
        lp2.rightMargin = AdConfig.scaleWidth(8);

        TextView doubleVideoTxt = doubleDialog.findViewById(R.id.double_video_txt);
        doubleVideoTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(24.0f));
        doubleVideoTxt.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) doubleDialog
                .findViewById(R.id.watch_video_txt)
                .getLayoutParams();
        lp5.topMargin = scaleDp(6);
        lp5.rightMargin = AdConfig.scaleWidth(8);

        TextView watchVideoTxt = doubleDialog.findViewById(R.id.watch_video_txt);
        watchVideoTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(24.0f));
        watchVideoTxt.setTypeface(com.drarirel.tonk.util.TypefaceLoader.font);

        // The video button goes to onVideoClick, which starts the ad; the close button goes to
        // onCloseClick, which leaves the screen.
        videoBtn.setOnClickListener(v -> onVideoClick(v));

        close_btn.setOnClickListener(v -> onCloseClick(v));


        // reward is the doubled amount, so halving it gives the plain one: with reward 8000 the
        // rows show 4000 and 8000, as formatted by formatAbbreviatedNumber.
        txtCoins[0].setText(com.drarirel.tonk.util.PreferenceManager.formatAbbreviatedNumber(reward / 2L) + " Gold");
        txtCoins[1].setText(com.drarirel.tonk.util.PreferenceManager.formatAbbreviatedNumber(reward) + " Gold");

        doubleDialog.show();
    }


    /**
     * Scales a size given for a 720-unit-tall design to the real screen height in integer math,
     * e.g. 84 on a 1080-pixel-high screen gives 84 * 1080 / 720 = 126; multiplying first keeps
     * small sizes from truncating to 0.
     */
    private int scaleDp(int px) {
        return (px * AdConfig.screenHeight) / 720;
    }

    /**
     * Order matters: setupViews fills the arrays that updateDayViews reads, and hideSystemUi sets
     * sdkVersion, which onWindowFocusChanged checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.daily_bonus);
        // Points AdConfig at this screen; onResume sets it again when the screen returns to the
        // front.
        AdConfig.currentActivity = this;
        soundPlayer = SoundPlayer.getInstance(this);
        setupViews();
        initHandler();
        hideSystemUi();


        // lastDay is only logged; the value actually used is read again below.
        int lastDay = com.drarirel.tonk.util.PreferenceManager.getDbCount();
        Logger.log(logTag + "last db collect day " + lastDay + " currentday " + appConfig.currentDay);

        // The stored count indexes the seven-slot arrays and rewardTable, so it must be 0..7.
        currentDay = com.drarirel.tonk.util.PreferenceManager.getDbCount();
        Logger.log(logTag + "get db count");
        // A stored 7 is treated as the last day, index 6, and appConfig.dbCount is set to match,
        // so a collect then wraps it to 0.
        if (currentDay == 7) {
            currentDay = 6;
            appConfig.dbCount = 6;
        }

        todayIndex = currentDay;
        // For example currentDay 2 gives a reward of 3000.
        rewardAmount = rewardTable[currentDay];
        updateDayViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdConfig.currentActivity = this;
    }

    /**
     * On API 19 and up, applies the flag value 5894 to the decor view and reapplies it through the
     * listener; sdkVersion is kept for onWindowFocusChanged.
     */
    private void hideSystemUi() {
        Logger.log(logTag + " hideSystemUI calledS");
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            final View decor = getWindow().getDecorView();
            getWindow().getDecorView().setSystemUiVisibility(
                    5894);
            // re-hide the system bars when they reappear
            decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Only a change that clears the fullscreen bit triggers the reset; other
                    // visibility changes are left alone.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decor.setSystemUiVisibility(5894);
                    }
                }
            });

        }
    }

    /**
     * Focus coming back, e.g. after a dialog closes, can leave the bars showing, so the same flags
     * are set again when focus is gained on API 19 and up.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {

                getWindow().getDecorView().setSystemUiVisibility(
                        5894);
            }
        }
    }
    /**
     * Walks slots 0 through currentDay. The slot at todayIndex becomes Today with its chip
     * enabled, and the next slot becomes Tomorrow, wrapping to slot 0 on the last day. Earlier
     * slots become Collected with their overlay shown. E.g. currentDay 2 marks 0 and 1 Collected,
     * 2 Today and 3 Tomorrow, and slots 4 to 6 keep their layout text.
     */
    private void updateDayViews() {

        for (int i = 0; i <= currentDay; i++) {
            if (i == todayIndex) {
                dayTexts[i].setText("Today");
                chipTexts[i].setEnabled(true);
                // i + 1 is at most 6 here, because todayIndex equals currentDay and currentDay is
                // not 6.
                if (currentDay != 6) {
                    dayTexts[i + 1].setText("Tomorrow");
                } else {
                    dayTexts[0].setText("Tomorrow");
                }
            } else {
                dayTexts[i].setText("Collected");
                transImages[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes pending messages and sets the static handler to null, so later messages posted
     * through it no longer reach this screen's views.
     */
    @Override
    public void finish() {
        super.finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        timer.cancel();
        overridePendingTransition(0, R.anim.transition_out);
    }

    @Override
    public void onClick(View v) {
        // One window covers all buttons, e.g. a click at 5400 ms after one accepted at 5000 ms
        // returns early.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.btn_collect:
                Logger.log(logTag + "COLLECT BUTTON CLICK");
                soundPlayer.playCollect();

                collectButton.setEnabled(false);
                collectButton.clearAnimation();


                // Unlike the 1020 case, this increments the shared dbCount instead of recomputing
                // it from currentDay; 6 becomes 7 and wraps to 0.
                appConfig.dbCount++;
                if (appConfig.dbCount > 6) {
                    appConfig.dbCount = 0;
                }

                AdConfig.onDailyBonusCollected();

                // Only the plain reward is added here; if the offer is taken, message 1020 adds
                // the second half.
                com.drarirel.tonk.util.PreferenceManager.setGold(com.drarirel.tonk.util.PreferenceManager.getGold()
                        + rewardAmount);
                if (Dashboard.uiHandler != null) {
                    Dashboard.uiHandler.sendEmptyMessage(12);
                }
                com.drarirel.tonk.util.PreferenceManager.setDbCount(appConfig.dbCount);
                com.drarirel.tonk.util.PreferenceManager.setDbCollected(true);
                com.drarirel.tonk.util.PreferenceManager.setDbDate(Calendar.getInstance().get(Calendar.DATE));


                // grantReward reports the plain amount as message 7777 after 300 ms; the screen
                // stays open with the double offer.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        grantReward();
                    }
                }, 300);
                if (Dashboard.uiHandler != null) {
                    Dashboard.uiHandler.sendEmptyMessage(5);
                }
                // Passed doubled; the dialog halves it again for the plain row.
                showDoubleDialog(rewardAmount * 2);
                break;

            case R.id.watch_video_txt:
            case R.id.double_txt:
            case R.id.btn_double:
            case R.id.reward_icon:
                soundPlayer.playClick();
                // Without a network connection no ad is requested, and an alert explains why.
                if (com.drarirel.tonk.util.PreferenceManager.isNetworkConnected(this)) {
                    AdConfig.fromDailyBonus = true;
                    com.drarirel.tonk.util.PreferenceManager.showLoader(DailyBonus.this,
                            "Video is Loading...");
                    AdConfig.showVideoAd("");
                } else {
                    showAlert(getString(R.string.no_internat),
                            getString(R.string.no_internet_msg),
                            "OK");
                }
        }
    }

    Timer timer;

    public DailyBonus() {
        // Its thread is stopped in finish().
        timer = new Timer();
    }


    /**
     * Sends the plain reward as message 7777 without finishing, so the double offer stays usable.
     */
    private void grantReward() {
        Message message = new Message();
        message.what = 7777;
        message.obj = rewardAmount;
        if (Dashboard.uiHandler != null) {
            Dashboard.uiHandler.sendMessage(message);
        }
    }

    /**
     * Runs 300 ms after the 1020 message: reports the doubled amount as 7777, then closes the
     * screen.
     */
    private void grantDoubleReward() {
        Message message = new Message();
        message.what = 7777;
        message.obj = rewardAmount * 2;
        if (Dashboard.uiHandler != null) {
            Dashboard.uiHandler.sendMessage(message);
        }
        // A double offer still open is closed with the screen.
        if (doubleDialog != null && doubleDialog.isShowing()) {
            doubleDialog.dismiss();
        }
        finish();
        overridePendingTransition(R.anim.none, R.anim.transition_out);
    }

    /**
     * super is not called, so back does nothing here.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Starts the video ad from the double offer; the dialog stays open, and message 1020 later
     * pays the rest and closes everything.
     */
    private void onVideoClick(View v) {
        soundPlayer.playClick();

        AdConfig.fromDailyBonus = true;
        com.drarirel.tonk.util.PreferenceManager.showLoader(DailyBonus.this,
                "Video is Loading...");
        AdConfig.showVideoAd("");
    }

    /**
     * Declines the double offer: the plain reward paid by collect stays, and the screen closes.
     */
    private void onCloseClick(View v) {
        soundPlayer.playClick();
        doubleDialog.dismiss();
        finish();
        overridePendingTransition(R.anim.none, R.anim.transition_out);
    }

}
