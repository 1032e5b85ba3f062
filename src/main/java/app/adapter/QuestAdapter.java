/*
 * Shows reward rows for daily or lifetime quests from parallel arrays passed in by the caller, and
 * the isQuest flag picks DailyQuests or LifetimeQuests as the backing store. Binding copies a
 * row's values into its views and turns on the claim and double-reward controls, with looping
 * animations, only for claimable rows. A claim tap adds the row's chips to the saved gold and
 * records progress in the store. It then messages the Dashboard and QuestAchievement handlers when
 * they exist, and updateItem reloads that row from the store and rebinds everything. A
 * double-reward tap instead shows a video ad and leaves the claim details in AdConfig static
 * fields.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.activity.Dashboard;
import com.drarirel.tonk.activity.QuestAchievement;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.MagicTextView;
import com.drarirel.tonk.util.PreferenceManager;
import com.drarirel.tonk.util.TypefaceLoader;

import java.util.HashMap;

import app.quest.DailyQuests;
import app.quest.LifetimeQuests;

/**
 * One instance holds state shared by every row: a single claim Animation, one click timer for the
 * video control and one SoundPlayer, so rows do not debounce independently of each other.
 */
public class QuestAdapter extends RecyclerView.Adapter<QuestAdapter.QuestViewHolder> implements View.OnTouchListener {

    /**
     * Claims write the running gold total to its gold and pendingGold fields, and each row holder
     * takes its widths and text sizes from its scaleX and scaleText.
     */
    AdConfig settings = AdConfig.getInstance();
    /**
     * Parallel arrays indexed by adapter position: chips, descriptions, titles, ids,
     * completedCounts, totalCounts, claimable and claimed must each hold an entry for every index
     * below chips.length, because getItemCount returns that length and binding reads every array
     * at the same position.
     */
    long chips[];

    String descriptions[];
    String titles[];
    int ids[];
    int completedCounts[];
    int totalCounts[];
    boolean claimable[];
    boolean claimed[];
    Context context;
    boolean isQuest;
    Activity activity;
    Animation claimAnimation;
    LifetimeQuests lifetimeDb;
    DailyQuests questDb;
    SoundPlayer soundPlayer;
    long lastClickTime = 0;
    /**
     * Static, so it is shared by every QuestAdapter instance and outlives this adapter.
     */
    public static QuestViewHolder lastBoundHolder;
    /**
     * Converts a length given for a 720-pixel-tall reference layout into pixels for this screen.
     * Example: with screenHeight 1440, scale(10) is 1440*10/720 = 20. Multiplying before dividing
     * keeps small inputs from truncating to zero.
     */
    private int scale(int value) {
        return AdConfig.screenHeight * value / 720;
    }

    public QuestAdapter(long[] chips, String[] descriptions, String[] imageNames, int ids[], int completedCounts[], int totalCounts[], boolean claimable[], Context context, boolean isQuest, boolean claimed[], String titles[]) {
        this.chips = new long[chips.length];
        this.descriptions = new String[descriptions.length];
        this.titles = new String[imageNames.length];
        this.titles = new String[titles.length];
        this.ids = new int[ids.length];
        this.completedCounts = new int[completedCounts.length];
        this.totalCounts = new int[totalCounts.length];
        this.claimable = new boolean[claimable.length];
        this.claimed = new boolean[claimed.length];

        // After these assignments the adapter works on the caller's own arrays, not copies, so the
        // writes updateItem makes at a position change the caller's arrays too.
        this.chips = chips;
        this.descriptions = descriptions;
        this.titles = titles;
        this.ids = ids;
        this.completedCounts = completedCounts;
        this.totalCounts = totalCounts;
        this.claimable = claimable;
        this.claimed = claimed;
        this.isQuest = isQuest;
        this.context = context;
        // Both stores are opened for every adapter, but isQuest decides which one claims and
        // updateItem use.
        lifetimeDb = new LifetimeQuests(context);
        questDb = new DailyQuests(context);
        // The context passed in must be an Activity; any other Context throws ClassCastException
        // at this cast.
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fonts = new TypefaceLoader(activity);
        // Loaded once and handed to every row's claim button by startButtonAnimation.
        claimAnimation = AnimationUtils.loadAnimation(activity, R.anim.claim);
        soundPlayer = new SoundPlayer(context);

    }


    /**
     * The order matters: the row's controls are disabled first so further taps on it are not
     * delivered while the claim runs, then the reward is credited, progress is stored and
     * listeners are told, and only then is the row reloaded from the store.
     */
    private void onClaimClicked(QuestAdapter.QuestViewHolder holder, int position, View view) {
        disableButtons(holder);
        // Reads the saved gold, not settings.gold, and adds this row's chips; for example, saved
        // 1000 and chips[position] 250 give 1250, which is written to both settings.gold and the
        // saved value.
        settings.gold = PreferenceManager.getGold() + (chips[position]);
        PreferenceManager.setGold(settings.gold);

        if (holder.claimButton.getAnimation() != null) {
            holder.claimButton.clearAnimation();
        }

        // Payload for the handlers: the credited chips and the row's description, both as strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("chips", String.valueOf(chips[position]));
        map.put("name", descriptions[position]);

        if (isQuest) {
            // Daily progress is recorded with the row's target count passed along; the lifetime
            // branch passes only the id.
            questDb.addProgress(ids[position], totalCounts[position]);
            // Both branches use the same what of 6; arg1 tells receivers which list this was, 1
            // for daily and 0 for lifetime.
            Message msg = new Message();
            msg.arg1 = 1;
            msg.obj = map;
            msg.what = 6;
            Logger.log("ADAPTERrefresh Data called : quest");
            if (Dashboard.uiHandler != null) {
                Dashboard.uiHandler.sendMessage(msg);
            }
            if (QuestAchievement.handler != null) {
                // A Message that has been sent is in use by its queue and cannot be sent again, so
                // the second handler gets its own copy with the same what, arg1 and obj.
                Message msg1 = new Message();
                msg1.copyFrom(msg);
                QuestAchievement.handler.sendMessage(msg1);
            }

            // Called after progress has been stored, so the refreshed data includes this claim.
            AdConfig.refreshQuestData();
        } else {
            lifetimeDb.addProgress(ids[position]);
            Message msg = new Message();
            msg.arg1 = 0;
            msg.obj = map;
            msg.what = 6;

            Logger.log("ADAPTERrefresh Data called : lifetime");
            if (Dashboard.uiHandler != null) {
                Dashboard.uiHandler.sendMessage(msg);
            }
            if (QuestAchievement.handler != null) {
                Message msg1 = new Message();
                msg1.copyFrom(msg);
                QuestAchievement.handler.sendMessage(msg1);
            }

            AdConfig.refreshLifetimeData();
        }
        // Reloads this position from the store chosen by isQuest, which now reflects the progress
        // just added.
        updateItem(ids[position], isQuest, position, holder);
    }

    /**
     * The doubled reward is only stashed in the AdConfig claim fields here; what is credited
     * after the video is decided outside this adapter.
     */
    private void onWatchVideoClicked(int position, QuestAdapter.QuestViewHolder holder, View view) {
        // Prevent multiple rapid clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // lastClickTime is one field for the whole adapter, so a video tap on any row within 1000
        // ms of the last accepted one is ignored; for example, last accepted at 5000 and a tap at
        // 5600 differ by 600, so the method returns. elapsedRealtime counts from boot and is not
        // moved by wall-clock changes.
        lastClickTime = SystemClock.elapsedRealtime();
        soundPlayer.playClick();
        // This sum is written to settings.pendingGold but not saved here, unlike the plain claim.
        settings.pendingGold = PreferenceManager.getGold() + (chips[position] * 2);
        // Unlike onClaimClicked, this path leaves the row's controls enabled, so only the claim
        // button's animation is stopped.
        if (holder.claimButton.getAnimation() != null) {
            holder.claimButton.clearAnimation();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("chips", String.valueOf(chips[position] * 2));
        map.put("name", descriptions[position]);
        if (isQuest) {

            Logger.log("ADAPTER2 refresh Data called : quest");
            // When offline, only an alert is shown: no loader appears and the AdConfig claim
            // fields keep their earlier values.
            if (PreferenceManager.isNetworkConnected(context)) {
                PreferenceManager.showLoader(context, "Video is Loading...");
                AdConfig.claimIsQuest = true;
                AdConfig.fromQuest = true;
                AdConfig.showVideoAd("");

                // These statics carry the claim to code outside this adapter: the store id, the
                // adapter position, this holder, the row's target count and double the chips, so
                // 250 chips give a claimAmount of 500.
                AdConfig.claimIndex = ids[position];
                AdConfig.claimPosition = position;
                AdConfig.claimItem = holder;
                AdConfig.claimStage = totalCounts[position];
                AdConfig.claimAmount = chips[position] * 2;
            } else {
                PreferenceManager.showAlertDialog(context.getString(R.string.no_internat),
                        context.getString(R.string.no_internet_msg), "OK");
            }
        } else {
            Logger.log("ADAPTERrefresh Data called : lifetime");
            if (PreferenceManager.isNetworkConnected(context)) {
                PreferenceManager.showLoader(context, "video is Loading...");
                // Lifetime items are not daily quests
                AdConfig.claimIsQuest = false;
                // fromQuest is set true in both branches; only claimIsQuest tells daily from
                // lifetime.
                AdConfig.fromQuest = true;
                AdConfig.showVideoAd("");

                AdConfig.claimIndex = ids[position];
                AdConfig.claimPosition = position;
                AdConfig.claimItem = holder;
                AdConfig.claimStage = totalCounts[position];
                AdConfig.claimAmount = chips[position] * 2;
            } else {
                PreferenceManager.showAlertDialog(context.getString(R.string.no_internat),
                        context.getString(R.string.no_internet_msg), "OK");
            }
        }
    }
    /**
     * Every claim button is given the same Animation object loaded in the constructor.
     */
    private void startButtonAnimation(Button claimButton) {
        claimButton.startAnimation(claimAnimation);
    }

    /**
     * Static, so it can be called with just a holder. Disabling watchVideoIcon also ends its
     * bounce loop, because animateBounce restarts only while the view is enabled; animations are
     * cleared only when the claim button has one.
     */
    public static void disableButtons(QuestViewHolder holder) {

        if (holder.claimButton.getAnimation() != null) {
            holder.claimButton.clearAnimation();
            holder.watchVideoIcon.clearAnimation();
        }
        holder.doubleRewardLayout.setEnabled(false);
        holder.claimButton.setEnabled(false);
        holder.watchVideoIcon.setEnabled(false);
        if (holder.claimButton.getAnimation() != null) {
            holder.claimButton.clearAnimation();
            holder.watchVideoIcon.clearAnimation();
        }

    }


    /**
     * Each bind sets text, progress, visibility, enabled state and listeners, because holders are
     * recycled between rows and would otherwise keep another row's values or running animations.
     */
    @Override
    public void onBindViewHolder(QuestAdapter.QuestViewHolder holder, int position) {

        // Stores the most recently bound row only; with several rows visible, this is just
        // whichever was bound last. QuestAchievement clears it when it closes.
        lastBoundHolder = holder;
        // Concatenating with an empty string turns a null description into the text null instead
        // of throwing.
        holder.taskName.setText("" + descriptions[position]);
        holder.completeText.setText("Completed " + completedCounts[position] + " Of " + totalCounts[position]);

        // Max is set before progress, because SeekBar clamps progress to the current max, which
        // could still be the previous row's target.
        holder.progressBar.setMax(totalCounts[position]);
        holder.progressBar.setProgress(completedCounts[position]);
        // Turning off clicks, together with the holder's touch listener, keeps the bar
        // display-only.
        holder.progressBar.setClickable(false);

        String newKplus = PreferenceManager.formatCompactNumber(chips[position]);
        holder.chipsText.setText("" + newKplus);

        // This must come after the completion text above: a fully claimed row hides its bar and
        // overwrites that text.
        if (claimed[position]) {
            holder.progressBar.setVisibility(View.GONE);
            holder.completeText.setText("ALL ARE CLAIMED");
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        if (claimable[position]) {
            enableButtons(holder);
        } else {
            disableButtons(holder);
        }

        // The lambdas capture the bind-time position and holder; the notifyDataSetChanged in
        // updateItem rebinds rows and so replaces them.
        holder.claimButton.setOnClickListener(v -> onClaimClicked(holder, position, v));
        holder.doubleRewardLayout.setOnClickListener(v -> onWatchVideoClicked(position, holder, v));
    }

    @Override
    public QuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so RecyclerView attaches the row itself; the holder
        // then resizes its views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_questdata, parent, false);

        return new QuestViewHolder(view);
    }

    /**
     * Reads every field of questId from the daily or lifetime store, writes them into the holder's
     * views and into the shared arrays at position, then signals a full change. onBindViewHolder
     * then rewrites the rebound rows from these arrays, so the text set here is replaced by its
     * Completed or ALL ARE CLAIMED form.
     */
    public void updateItem(int questId, boolean isDaily, int position, QuestViewHolder holder) {

        int reward = 0;
        String description = "";
        String imageName = "";
        String title = "";
        int progress = 0;
        int target = 0;
        boolean canClaim = false;
        boolean allClaimed = false;

        Logger.log("ADAPTERKKKKKKKKKKKK>>> " + questId + " " + position);

        // isDaily picks the store; both expose the same getters, so the rest of the method does
        // not depend on which one was used.
        if (isDaily) {
            reward = questDb.getReward(questId);
            description = questDb.getDescription(questId);
            imageName = questDb.getImage(questId);
            title = questDb.getTitle(questId);
            progress = questDb.getProgress(questId);
            target = questDb.getTarget(questId);
            canClaim = questDb.isClaimable(questId);
            allClaimed = questDb.isComplete(questId);
        } else {
            reward = lifetimeDb.getReward(questId);
            description = lifetimeDb.getDescription(questId);
            imageName = lifetimeDb.getImage(questId);
            title = lifetimeDb.getTitle(questId);
            progress = lifetimeDb.getProgress(questId);
            target = lifetimeDb.getTarget(questId);
            canClaim = lifetimeDb.isClaimable(questId);
            allClaimed = lifetimeDb.isComplete(questId);

        }

        Logger.log("ADAPTERchips " + reward);
        Logger.log("ADAPTERtaskname " + description);
        Logger.log("ADAPTERtasknamesort " + imageName);
        Logger.log("ADAPTERtaskcompleted " + title);
        Logger.log("ADAPTERcomplete " + progress);
        Logger.log("ADAPTERoutOfcomplete " + target);
        Logger.log("ADAPTERisClaimEnable " + canClaim);
        Logger.log("ADAPTERisFrameDisable " + allClaimed);

        holder.taskName.setText("" + description);
        holder.completeText.setText(title + " " + progress + " Of " + target);


        holder.progressBar.setMax(target);
        holder.progressBar.setProgress(progress);

        String newKplus = PreferenceManager.formatCompactNumber(reward);
        holder.chipsText.setText("" + newKplus);

        if (allClaimed) {
            holder.progressBar.setVisibility(View.GONE);
            holder.completeText.setText("All are Claimed");
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        if (canClaim) {
            claimable[position] = true;
        } else {
            claimable[position] = false;
        }
        // Because these arrays belong to the caller, the caller sees the reloaded values at this
        // position as well.
        this.chips[position] = reward;
        descriptions[position] = description;
        // The title read from the store goes into titles, not the image name fetched above.
        this.titles[position] = title;
        completedCounts[position] = progress;
        totalCounts[position] = target;
        claimable[position] = canClaim;
        claimed[position] = allClaimed;


        // Rebinds all rows, not only this position, so every visible row's listeners and enabled
        // state are set again from the arrays.
        notifyDataSetChanged();
        Logger.log("ADAPTERData completed Claim All");
    }

    /**
     * Builds one 1400 ms cycle: rise from 0 to 500 ms, tilt right from 500 to 700, tilt left from
     * 700 to 900, fall from 900 to 1400, with offsets counted from the set's start. The rise is 10
     * reference pixels scaled by screenHeight/720; for example, 1440 gives -10*1440/720 = -20 px.
     */
    public void animateBounce(ImageView requiredView) {

        AnimationSet bounce = new AnimationSet(true);

        // Step 1: Jump up
        TranslateAnimation moveUp = new TranslateAnimation(
                0, 0, 0, -10 * AdConfig.screenHeight / 720);
        moveUp.setDuration(500);
        moveUp.setInterpolator(new LinearInterpolator());
        moveUp.setFillAfter(false);

        // Step 2: Rotate Right (continuous start after jump)
        RotateAnimation rotateRight = new RotateAnimation(
                0, 15,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateRight.setDuration(200);
        rotateRight.setStartOffset(500);
        rotateRight.setRepeatMode(RotateAnimation.REVERSE);
        rotateRight.setInterpolator(new LinearInterpolator());
        rotateRight.setFillAfter(false);

        // Step 3: Rotate Left (immediately after right rotate)
        RotateAnimation rotateLeft = new RotateAnimation(
                0, -15,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateLeft.setDuration(200);
        rotateLeft.setStartOffset(700);
        rotateLeft.setRepeatMode(RotateAnimation.REVERSE);
        rotateLeft.setInterpolator(new LinearInterpolator());
        rotateLeft.setFillAfter(false);

        // Step 4: Fall back to original position
        TranslateAnimation moveDown = new TranslateAnimation(
                0, 0,
                -10 * AdConfig.screenHeight / 720, 0
        );
        moveDown.setDuration(500);
        moveDown.setStartOffset(900);
        moveDown.setInterpolator(new LinearInterpolator());
        moveDown.setFillAfter(false);

        // Add animations to sequence
        bounce.addAnimation(moveUp);
        bounce.addAnimation(rotateRight);
        bounce.addAnimation(rotateLeft);
        bounce.addAnimation(moveDown);

        // Repeat the same sequence again
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A new set is built and started when each cycle ends, so the bounce loops while
                // the view is enabled; enableButtons starts it again.
                if (requiredView.isEnabled())
                    animateBounce(requiredView); // Restart the full bounce sequence
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Replaces whatever animation the view already had.
        requiredView.startAnimation(bounce);
    }

    @Override
    public int getItemCount() {
        Logger.log("ADAPTER length " + chips.length);
        return chips.length;
    }

    /**
     * Each holder sizes its views once, when created: widths and horizontal margins through
     * settings.scaleX, heights and vertical margins through scale, which uses screenHeight/720.
     * For example, at screenHeight 1080, scale(134) is 201 and scale(-20) is -30, since int
     * division truncates toward zero.
     */
    public class QuestViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        ImageView icon, chipIcon, watchVideoIcon;
        SeekBar progressBar;
        MagicTextView taskName, chipsText, completeText, doubleRewardText, doubleRewardWatchText;
        Button claimButton;
        LinearLayout chipsLayout;
        FrameLayout doubleRewardLayout, frame;
        LinearLayout taskLayout;

        public QuestViewHolder(View itemView) {
            super(itemView);

            frame = itemView.findViewById(R.id.quest_frm);
            // Each getLayoutParams result is cast to the type its parent layout uses in the row
            // layout; a mismatch throws ClassCastException.
            FrameLayout.LayoutParams frmLp = (FrameLayout.LayoutParams) frame.getLayoutParams();
            frmLp.width = settings.scaleX(1214);
            frmLp.height = scale(134);
            frmLp.topMargin = scale(10);

            icon = itemView.findViewById(R.id.quest_icon);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) icon.getLayoutParams();
            ll.width = scale(101);
            ll.height = scale(101);
            ll.leftMargin = settings.scaleX(20);
            ll.bottomMargin = scale(5);

            taskName = itemView.findViewById(R.id.taskname);
            LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams) taskName.getLayoutParams();
            ll1.leftMargin = settings.scaleX(20);
            ll1.bottomMargin = scale(5);
            ll1.width = settings.scaleX(200);


            chipsLayout = itemView.findViewById(R.id.lnchips);
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) chipsLayout.getLayoutParams();
            fl.leftMargin = settings.scaleX(650);

            chipIcon = itemView.findViewById(R.id.ivchip);
            LinearLayout.LayoutParams ll4 = (LinearLayout.LayoutParams) chipIcon.getLayoutParams();
            ll4.width = scale(44);
            ll4.height = scale(46);

            chipsText = itemView.findViewById(R.id.chips);
            LinearLayout.LayoutParams ll5 = (LinearLayout.LayoutParams) chipsText.getLayoutParams();
            ll5.leftMargin = settings.scaleX(10);
            // COMPLEX_UNIT_PX makes the scaled value a raw pixel size, so the system font-size
            // setting does not change it.
            chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleText(24));
            chipsText.setTypeface(TypefaceLoader.font);

            taskLayout = itemView.findViewById(R.id.lntask);
            FrameLayout.LayoutParams ll6 = (FrameLayout.LayoutParams) taskLayout.getLayoutParams();
            ll6.leftMargin = settings.scaleX(340);
            ll6.bottomMargin = scale(3);

            completeText = itemView.findViewById(R.id.tvcomplete);
            completeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleText(22));
            completeText.setTypeface(TypefaceLoader.font);

            progressBar = itemView.findViewById(R.id.seekbar);
            LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            ll2.width = settings.scaleX(300);
            ll2.height = scale(16);
            ll2.topMargin = scale(10);

            claimButton = itemView.findViewById(R.id.btnclaim);
            FrameLayout.LayoutParams ll3 = (FrameLayout.LayoutParams) claimButton.getLayoutParams();
            ll3.width = settings.scaleX(154);
            ll3.height = scale(75);
            ll3.rightMargin = settings.scaleX(240);
            claimButton.setPadding(0, 0, 0, scale(10));
            claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleText(28));
            claimButton.setTypeface(TypefaceLoader.font);

            taskName.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleText(25));
            taskName.setTypeface(TypefaceLoader.font);

            doubleRewardLayout = itemView.findViewById(R.id.double_reward);
            FrameLayout.LayoutParams doubleLp = (FrameLayout.LayoutParams) doubleRewardLayout.getLayoutParams();
            doubleLp.width = settings.scaleX(194);
            doubleLp.height = scale(75);
            doubleLp.rightMargin = settings.scaleX(20);

            watchVideoIcon = itemView.findViewById(R.id.watch_video_icon);
            FrameLayout.LayoutParams watchIconLp = (FrameLayout.LayoutParams) watchVideoIcon.getLayoutParams();
            watchIconLp.width = settings.scaleX(57);
            watchIconLp.height = scale(64);
            watchIconLp.bottomMargin = scale(3);

            doubleRewardText = itemView.findViewById(R.id.double_reward_txt);
            FrameLayout.LayoutParams doubleTxtLp = (FrameLayout.LayoutParams) doubleRewardText.getLayoutParams();
            doubleTxtLp.leftMargin = settings.scaleX(20);
            doubleTxtLp.topMargin = scale(-20);

            doubleRewardWatchText = itemView.findViewById(R.id.double_reward_watch);
            FrameLayout.LayoutParams doubleWatchLp = (FrameLayout.LayoutParams) doubleRewardWatchText.getLayoutParams();
            doubleWatchLp.leftMargin = settings.scaleX(20);
            doubleWatchLp.bottomMargin = scale(-10);

            doubleRewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleText(18));
            doubleRewardText.setTypeface(TypefaceLoader.font);

            doubleRewardWatchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleText(20));
            doubleRewardWatchText.setTypeface(TypefaceLoader.font);

            // The listener below consumes every touch, so the seek bar only shows progress and
            // cannot be dragged.
            progressBar.setOnTouchListener(this);
        }

        /**
         * Returning true takes the event before the SeekBar's own touch handling sees it.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    TypefaceLoader fonts;

    /**
     * Clears any running animation, enables the double-reward frame, claim button and icon, and
     * only then starts the bounce, since each cycle's end checks isEnabled before restarting.
     */
    public void enableButtons(QuestAdapter.QuestViewHolder holder) {

        if (holder.claimButton.getAnimation() != null) {
            holder.claimButton.clearAnimation();
            holder.watchVideoIcon.clearAnimation();
        }
        holder.doubleRewardLayout.setEnabled(true);
        holder.claimButton.setEnabled(true);
        holder.watchVideoIcon.setEnabled(true);
        this.animateBounce(holder.watchVideoIcon);
        startButtonAnimation(holder.claimButton);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
