/*
 * Shows a list of either daily quests or lifetime achievements, picked by the boolean "QUEST"
 * extra of the launching intent, and applies claimed rewards to both storage and the visible row.
 * onCreate sizes the views to the screen, creates the static handler, then copies one repository
 * into parallel arrays for a QuestAdapter. A claim comes back as message 1010, whose details sit
 * in static AdConfig fields: the handler records progress, refreshes that row, shows a reward
 * dialog and then clears those fields. finish drops pending messages and nulls the static handler
 * and list.
 */
package com.drarirel.tonk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.PreferenceManager;
import com.drarirel.tonk.util.TypefaceLoader;

import app.adapter.QuestAdapter;
import app.quest.DailyQuests;
import app.quest.LifetimeQuests;

import java.util.HashMap;

public class QuestAchievement extends Activity {
    ImageView closeView;
    TextView titleView;
    /**
     * Static, so code outside this activity can reach the list; it holds the view of the latest
     * instance until that one finishes.
     */
    public static RecyclerView questRecycler;
    QuestAdapter adapter;
    DailyQuests questRepo ;
    LifetimeQuests achievementRepo ;
    /**
     * Static so other screens can post here. It is set in onCreate and nulled in finish, so any
     * sender must check it for null first.
     */
    public static Handler handler;
    SoundPlayer soundPlayer;
    /**
     * True shows daily quests. False, which is also the default when the extra is missing, shows
     * achievements.
     */
    boolean isQuest = false;
    AdConfig appConfig;
    /**
     * The reward dialog last built. showRewardDialog checks it so that only one is on screen at a
     * time.
     */
    Dialog dialog;
    int sdkVersion;

    private void setupHandler() {
        // The no-argument-looper constructor binds to the thread running onCreate, the main
        // thread, so handleMessage may touch views directly.
        handler = new Handler(this::handleMessage);
    }

    /**
     * Returning false lets Handler fall through to its own handleMessage, which does nothing
     * because Handler is not subclassed here.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                // The message carries a HashMap whose "chips" entry must be a decimal integer
                // string. A missing entry or non-numeric text makes parseInt throw. This branch
                // only formats the amount for display.
                showRewardDialog("REWARD", "You have Added " + PreferenceManager.formatInt(Integer.parseInt(((HashMap<String, String>) msg.obj).get("chips"))) + "!", "OK");
                if (Dashboard.uiHandler != null) {
                    // Sent only when the dashboard's static handler is non-null.
                    Dashboard.uiHandler.sendEmptyMessage(12);
                }
                break;
            case 1010:
                // claimIsQuest picks the repository. Only daily quests take a stage along with the
                // index.
                if (AdConfig.claimIsQuest) {
                    questRepo.addProgress(AdConfig.claimIndex, AdConfig.claimStage);
                } else {
                    achievementRepo.addProgress(AdConfig.claimIndex);
                }
                // Refreshes only the claimed row, using the position and item stored with the
                // claim, instead of rebuilding the whole list.
                adapter.updateItem(AdConfig.claimIndex, AdConfig.claimIsQuest, AdConfig.claimPosition, AdConfig.claimItem);
                showRewardDialog("REWARD", "You have Added " + PreferenceManager.formatAbbreviatedNumber(AdConfig.claimAmount) + "!", "OK");
                // Every claim field is reset once used, so the next claim starts from zero values
                // and a null item.
                AdConfig.claimStage = 0;
                AdConfig.claimPosition = 0;
                AdConfig.claimIndex = 0;
                AdConfig.claimIsQuest = false;
                AdConfig.claimItem = null;
        }
        return false;
    }

    /**
     * Builds the one-button reward dialog, sizing each part from design sizes. If a dialog is
     * still showing, it returns at once, and a second reward arriving in that time gets no dialog
     * of its own.
     */
    private void showRewardDialog(String title, String message, String btnText) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this, R.style.DailogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialogue);
        // Not cancelable, so back or an outside touch won't close it; only the button does.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        View mainBack = dialog.findViewById(R.id.main_back);
        FrameLayout.LayoutParams layoutparam1 = (FrameLayout.LayoutParams) mainBack.getLayoutParams();
        layoutparam1.width = AdConfig.scaleWidth(726);
        // Width goes through AdConfig.scaleWidth and height through scale. For example, on a
        // 1080px-high screen the 426 design height becomes 1080*426/720 = 639px.
        layoutparam1.height = scale(426);

        TextView textheading = dialog.findViewById(R.id.title);
        RelativeLayout.LayoutParams layoutparamText = (RelativeLayout.LayoutParams) textheading.getLayoutParams();
        layoutparamText.topMargin = scale(16);
        // The size is taken as raw pixels, so the value from scaleTextSize is not scaled again by
        // density or the user's font scale.
        textheading.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(40));
        textheading.setTypeface(TypefaceLoader.font);

        TextView desc = dialog.findViewById(R.id.msg);
        RelativeLayout.LayoutParams layoutparamDesc1 = (RelativeLayout.LayoutParams) desc.getLayoutParams();
        layoutparamDesc1.topMargin = layoutparamDesc1.bottomMargin = scale(30);
        layoutparamDesc1.leftMargin = layoutparamDesc1.rightMargin = AdConfig.scaleWidth(30);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(30));
        desc.setTypeface(TypefaceLoader.font);

        View linearButton = dialog.findViewById(R.id.button_linear);
        RelativeLayout.LayoutParams layoutparamBtn = (RelativeLayout.LayoutParams) linearButton.getLayoutParams();
        layoutparamBtn.bottomMargin = scale(20);
        TextView OkButton = dialog.findViewById(R.id.button1);
        LinearLayout.LayoutParams layoutparamBtnInner = (LinearLayout.LayoutParams) OkButton.getLayoutParams();
        layoutparamBtnInner.width = AdConfig.scaleWidth(184);
        layoutparamBtnInner.height = scale(75);
        OkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(30));
        OkButton.setPadding(0, 0, 0, scale(10));
        OkButton.setTypeface(TypefaceLoader.font);


        desc.setText(message);
        textheading.setText(title);
        OkButton.setText(btnText);

        // The click only plays a sound and dismisses. The dialog field stays set, and the
        // isShowing check above lets the next call replace it.
        OkButton.setOnClickListener(v -> onDialogOkClicked(v));

        dialog.show();
    }

    private void onDialogOkClicked(View v) {
        soundPlayer.playClick();
        dialog.dismiss();
    }

    private void onCloseClicked(View v) {
        soundPlayer.playClick();
        finish();
        // No enter animation (0) and transition_out as the exit. finish applies the same override
        // again.
        overridePendingTransition(0, R.anim.transition_out);
    }

    /**
     * Copies each daily quest into parallel arrays, one slot per entry of questRepo.quests, and
     * gives them to a new adapter in quest mode (true). Repository entries are numbered from 1, so
     * slot i holds quest i+1, and index[] keeps that 1-based number for claims. With 3 quests,
     * slots 0..2 hold quests 1..3.
     */
    private void loadQuests() {
        long[] data = new long[questRepo.quests.length()];
        String[] desc = new String[questRepo.quests.length()];
        String[] pic = new String[questRepo.quests.length()];
        String[] name = new String[questRepo.quests.length()];
        int[] index = new int[questRepo.quests.length()];
        int[] process = new int[questRepo.quests.length()];
        int[] target = new int[questRepo.quests.length()];
        boolean[] isEligible = new boolean[questRepo.quests.length()];
        boolean[] isClaimed = new boolean[questRepo.quests.length()];

        for (int i = 0; i < questRepo.quests.length(); i++) {
            data[i] = questRepo.getReward(i+1);
            desc[i] = questRepo.getDescription(i+1);
            pic[i] = questRepo.getImage(i+1);
            name[i] = questRepo.getTitle(i + 1);
            index[i] = i+1;
            process[i] = questRepo.getProgress(i + 1);
            target[i] = questRepo.getTarget(i + 1);
            isEligible[i] = questRepo.isClaimable(i + 1);
            // Claimed state comes from isComplete and eligibility from isClaimable; the adapter
            // receives both arrays.
            isClaimed[i] = questRepo.isComplete(i + 1);
        }

        adapter = new QuestAdapter(data, desc, pic, index ,process, target, isEligible, QuestAchievement.this, true, isClaimed, name);
        // Replaces the reversed manager set in initViews with a plain top-to-bottom one, so rows
        // appear in ascending order.
        questRecycler.setLayoutManager(new LinearLayoutManager(this));
        questRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors loadQuests, but reads the lifetime repository and builds the adapter in achievement
     * mode (false). Both methods assign the adapter field that message 1010 updates.
     */
    private void loadAchievements() {
        long[] data = new long[achievementRepo.quests.length()];
        String[] desc = new String[achievementRepo.quests.length()];
        String[] pic = new String[achievementRepo.quests.length()];
        String[] name = new String[achievementRepo.quests.length()];
        int[] index = new int[achievementRepo.quests.length()];
        int[] process = new int[achievementRepo.quests.length()];
        int[] target = new int[achievementRepo.quests.length()];
        boolean[] isEligible = new boolean[achievementRepo.quests.length()];
        boolean[] isClaimed = new boolean[achievementRepo.quests.length()];

        for (int i = 0; i < achievementRepo.quests.length(); i++) {
            data[i] = achievementRepo.getReward(i+1);
            desc[i] = achievementRepo.getDescription(i+1);
            pic[i] = achievementRepo.getImage(i+1);
            name[i] = achievementRepo.getTitle(i + 1);
            index[i] = i+1;
            process[i] = achievementRepo.getProgress(i + 1);
            target[i] = achievementRepo.getTarget(i + 1);
            isEligible[i] = achievementRepo.isClaimable(i + 1);
            isClaimed[i] = achievementRepo.isComplete(i + 1);
        }

        adapter = new QuestAdapter(data, desc, pic, index ,process, target, isEligible, QuestAchievement.this, false, isClaimed, name);
        questRecycler.setLayoutManager(new LinearLayoutManager(this));
        questRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds and sizes the title, close button and list. It must run before either load method,
     * because those use questRecycler and titleView.
     */
    private void initViews() {
        titleView = findViewById(R.id.title);
        closeView = findViewById(R.id.close);

        FrameLayout.LayoutParams layoutparamText = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        layoutparamText.width = AdConfig.scaleWidth(801);
        layoutparamText.height = scale(74);
        layoutparamText.topMargin = scale(20);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(50));
        titleView.setTypeface(TypefaceLoader.font);
        titleView.setPadding(0,0,0,scale(13));

        FrameLayout.LayoutParams layoutparamCross = (FrameLayout.LayoutParams) closeView.getLayoutParams();
        layoutparamCross.width = layoutparamCross.height = scale(84);
        layoutparamCross.rightMargin = AdConfig.scaleWidth(10);
        layoutparamCross.topMargin = scale(10);
        closeView.setOnClickListener(v -> onCloseClicked(v));

        questRecycler = findViewById(R.id.quest_recycler);
        LinearLayout.LayoutParams layoutparamRecy = (LinearLayout.LayoutParams) questRecycler.getLayoutParams();
        layoutparamRecy.topMargin = scale(10);
        // This reversed layout manager is replaced as soon as either list loads.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        questRecycler.setLayoutManager(layoutManager);
    }

    // Scales a size laid out for a 720px-high screen to the actual screen height.
    private int scale(int value) {
        // Multiplying before dividing keeps integer precision. For example, 84 on a 1080px-high
        // screen gives 1080*84/720 = 126.
        return AdConfig.screenHeight * value / 720;
    }

    private void hideSystemUi() {
        Logger.log("SCREEN hideSystemUI calledS");
        // Set the IMMERSIVE flag. Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        sdkVersion = Build.VERSION.SDK_INT;
        // Immersive sticky mode needs API 19 (KITKAT); older devices keep their system bars.
        if(sdkVersion >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Whenever the status bar reappears (the FULLSCREEN bit is cleared), the same
                    // flags are set again to hide the bars.
                    if((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Drops every queued message and nulls the handler, so a sender that checks for null no
        // longer posts to this finished screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The static list and row would otherwise keep this finished screen reachable.
        questRecycler = null;
        QuestAdapter.lastBoundHolder = null;
        overridePendingTransition(0,R.anim.transition_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quest_achievement);

        // Registers this screen as AdConfig.currentActivity and fetches the shared AdConfig
        // instance.
        AdConfig.currentActivity = QuestAchievement.this;
        appConfig = AdConfig.getInstance();

        questRepo = new DailyQuests(this.getApplicationContext());
        achievementRepo = new LifetimeQuests(this.getApplicationContext());

        // The instance is not kept; initViews, just below, reads TypefaceLoader.font.
        new TypefaceLoader(this);
        soundPlayer = new SoundPlayer(this);

        // Views come first because the handler's reward path and both load methods use them.
        initViews();

        setupHandler();

        hideSystemUi();

        // A missing extra reads as false and shows achievements.
        isQuest = getIntent().getBooleanExtra("QUEST", false);
        if (isQuest) {
            loadQuests();
            titleView.setText("QUEST");
        } else {
            loadAchievements();
            titleView.setText("ACHIEVEMENT");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // sdkVersion is set by hideSystemUi in onCreate. Regaining focus, for example after the
        // reward dialog closes, reapplies the immersive flags.
        if(sdkVersion >= Build.VERSION_CODES.KITKAT)
        {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
}
