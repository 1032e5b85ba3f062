/*
 * Binds each entry of a DeckSelection list to a card in a RecyclerView, in deck mode or background
 * mode as chosen at construction. Binding reads the entry's name, image, day count, end time and
 * purchase and selection flags. For entries with an end time it starts a per-card CountDownTimer
 * and copies that end time into Dashboard's per-slot static fields before asking Dashboard to
 * reload its records. A tap on a card's button either shows a video ad through AdConfig for
 * unpurchased entries or calls selectDeck directly. selectDeck and the timer's onFinish both
 * rewrite the flags, persist the whole list through PreferenceManager, message Dashboard's handler
 * and rebind every card.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.deck.DeckSelection;

import com.drarirel.tonk.R;
import com.drarirel.tonk.activity.Dashboard;
import com.drarirel.tonk.activity.DeckSelectionActivity;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.PreferenceManager;
import com.drarirel.tonk.util.TypefaceLoader;

public class DeckAdapter extends RecyclerView.Adapter<DeckAdapter.DeckViewHolder> {

    /**
     * Backing state for every card: the length of its decks array is the item count, and that
     * array is what selectDeck and onFinish persist.
     */
    DeckSelection deckState;
    Context context;
    SoundPlayer soundPlayer;
    Activity activity;
    /**
     * True for decks, false for backgrounds. It picks the drawable name prefix, the Dashboard slot
     * fields and which PreferenceManager keys are written.
     */
    boolean deckMode = true;
    /**
     * Elapsed-realtime stamp of the last accepted tap. It is shared by every card, so the
     * one-second guard spans the whole list, not one button.
     */
    private long lastClickTime = 0;

    /**
     * Left-pads a value below 10 with one zero, so 7 becomes "07". Values of 10 or more, including
     * hour counts above 99, pass through unchanged.
     */
    private String padTwoDigits(long Value) {
        if (Value < 10) {
            return ("0" + Value);
        }
        return "" + Value;
    }

    /**
     * Handles a tap on a card's button for the position captured at bind time; the view argument
     * is not read.
     */
    private void onDeckClicked(final int position, View v) {
        // Ignore taps that come within a second of the previous one.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        soundPlayer.playClick();
        // An unpurchased entry goes through a video ad. The entry's position and the current mode
        // are recorded in AdConfig's static fields before the ad is shown.
        if (deckState.getPurchased(position) == 0) {
            // Sets fromDeckSelection to deckMode and fromDeckReset to its opposite, so exactly one
            // is true when the ad reward is handled.
            AdConfig.fromDeckReset = !(AdConfig.fromDeckSelection = deckMode);
            AdConfig.selectedItemIndex = position;
            AdConfig.showVideoAd("");
        } else {
            // Already purchased: select it at once, without counting a video or setting a new end
            // time.
            selectDeck(position, false,false);
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS. For example, 3,725,000 ms is 3725 s, giving hours 1,
     * minutes 62 % 60 = 2 and seconds 5, so "01:02:05".
     */
    private String formatCountdown(long time) {
        Logger.log("ADAPTERget time in format hour ");
        return padTwoDigits((time / 1000) / 3600) + ":" + padTwoDigits(((time / 1000) / 60) % 60) + ":" + padTwoDigits((time / 1000) % 60);
    }

    // Scales a size given for a 720-pixel-high layout to the current screen height.
    private int scaleToScreen(int px) {
        // Multiplying before dividing keeps precision in integer math. With a screenHeight of
        // 1080, 264 gives 1080 * 264 / 720 = 396.
        return AdConfig.screenHeight * px / 720;
    }

    /**
     * The context must be an Activity, because it is cast to one. The SoundPlayer is obtained with
     * the application context, and the DeckSelection is loaded for the given mode.
     */
    public DeckAdapter(Context context, boolean isDeck) {
        this.context = context;
        this.deckMode = isDeck;
        activity = (Activity) context;
        soundPlayer = SoundPlayer.getInstance(activity.getApplicationContext());
        deckState = new DeckSelection(context, deckMode);
    }

    @Override
    public DeckViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_deckdata, viewGroup, false);
        return new DeckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeckViewHolder holder, final int position) {
        // A recycled holder may still carry the bounce from a previous item, so the animation is
        // cleared before the icon's state is decided again.
        if (holder.videoIcon.getAnimation() != null) {
            holder.videoIcon.clearAnimation();
        }
        Logger.log("ADAPTER onBindViewHolder " + position + " value " + deckState.getDeckDay(position));
        // A day count of 0 hides the timer strip but keeps its space (INVISIBLE). An empty name
        // removes the data block entirely and switches the card to the new-item background.
        holder.timerBgLayout.setVisibility(deckState.getDeckDay(position) == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.deckDataLayout.setVisibility(deckState.getDeckName(position).equals("") ? View.GONE : View.VISIBLE);
        holder.deckBgFrame.setBackgroundResource(deckState.getDeckName(position).equals("") ?
                R.drawable.bg_new_deck_item : R.drawable.bg_deck_item);
        holder.deckNameText.setText(deckState.getDeckName(position));
        // Looks up the image by name at run time, as deck_<id> or background_small_<id>.
        // getIdentifier returns 0 when no such drawable exists.
        holder.deckImage.setBackgroundResource(context.getResources().getIdentifier(deckMode ? "deck_" + deckState.getDeckId(position) :
                        "background_small_" + deckState.getDeckId(position),
                "drawable", context.getPackageName()));
        holder.timerIcon.setVisibility(deckState.getDeckEndTime(position) > 0 ? View.VISIBLE : View.GONE);

        // The holder may come from another position, so its old timer is cancelled before a new
        // one may be started. Without this, two timers could write to the same text.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // Positions 1 to 9 each write their own slot field. Every other position, including 0 and
        // anything from 10 up, writes slot 0. The value stored is the end time divided by 1000.
        if (deckState.getDeckEndTime(position) > 0) {
            long value = deckState.getDeckEndTime(position) / 1000;
            switch (position) {
                case 1:
                    if (deckMode) {
                        Dashboard.knockSlot1Seconds = value;
                    } else {
                        Dashboard.noKnockSlot1Seconds = value;
                    }
                    break;
                case 2:
                    if (deckMode) {
                        Dashboard.knockSlot2Seconds = value;
                    } else {
                        Dashboard.noKnockSlot2Seconds = value;
                    }
                    break;
                case 3:
                    if (deckMode) {
                        Dashboard.knockSlot3Seconds = value;
                    } else {
                        Dashboard.noKnockSlot3Seconds = value;
                    }
                    break;
                case 4:
                    if (deckMode) {
                        Dashboard.knockSlot4Seconds = value;
                    } else {
                        Dashboard.noKnockSlot4Seconds = value;
                    }
                    break;
                case 5:
                    if (deckMode) {
                        Dashboard.knockSlot5Seconds = value;
                    } else {
                        Dashboard.noKnockSlot5Seconds = value;
                    }
                    break;
                case 6:
                    if (deckMode) {
                        Dashboard.knockSlot6Seconds = value;
                    } else {
                        Dashboard.noKnockSlot6Seconds = value;
                    }
                    break;
                case 7:
                    if (deckMode) {
                        Dashboard.knockSlot7Seconds = value;
                    } else {
                        Dashboard.noKnockSlot7Seconds = value;
                    }
                    break;
                case 8:
                    if (deckMode) {
                        Dashboard.knockSlot8Seconds = value;
                    } else {
                        Dashboard.noKnockSlot8Seconds = value;
                    }
                    break;
                case 9:
                    if (deckMode) {
                        Dashboard.knockSlot9Seconds = value;
                    } else {
                        Dashboard.noKnockSlot9Seconds = value;
                    }
                    break;
                default:
                    if (deckMode) {
                        Dashboard.knockSlot0Seconds = value;
                    } else {
                        Dashboard.noKnockSlot0Seconds = value;
                    }
                    break;
            }
            if (deckMode) {
                Dashboard.loadKnockRecords();
            } else {
                Dashboard.loadNoKnockRecords();
            }
            // With more than one day left, a day count is shown. For example, 172,800,000 ms is
            // 172800 s; 172800 / 86401 = 1, plus 1, gives "2 DAY".
            if (deckState.getDeckEndTime(position) / 1000 > 86400) {
                long a = ((deckState.getDeckEndTime(position) / 1000) / 86401) + 1;
                holder.timerText.setText(a + " DAY");
            }

            // Counts down from the stored end time in one-second ticks. The text switches to
            // HH:MM:SS only once fewer than 24 hours remain, so longer spans keep the day label
            // set above.
            holder.timer = new CountDownTimer(deckState.getDeckEndTime(position), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Counting stops once DeckSelectionActivity's handler is null, but the current
                    // tick still updates the text.
                    if (DeckSelectionActivity.messageHandler == null && holder.timer != null) {
                        holder.timer.cancel();
                    }
                    if (millisUntilFinished < 86400000) {
                        holder.timerText.setText(formatCountdown(millisUntilFinished));
                    }
                }

                @Override
                public void onFinish() {
                    // The rental ran out: release this item and fall back to the first one.
                    deckState.setPurchased(position, 0);
                    deckState.setSelected(position, 0);
                    deckState.setUserWatchVideo(position, 0);
                    deckState.setDeckEndTime(position, -1);
                    // Entry 0 is marked purchased and selected, its id is stored as the current
                    // name for the mode, and the whole list is persisted.
                    deckState.setPurchased(0, 1);
                    deckState.setSelected(0, 1);
                    if (deckMode) {
                        PreferenceManager.setDeckName(deckState.getDeckId(0));
                        PreferenceManager.setDeckData(deckState.decks.toString());
                    } else {
                        PreferenceManager.setBackgroundName(deckState.getDeckId(0));
                        PreferenceManager.setBackgroundData(deckState.decks.toString());
                    }
                    // Rebinds every card so flags and timers reflect the change, then messages
                    // Dashboard if its handler exists.
                    notifyDataSetChanged();
                    if (Dashboard.uiHandler != null) {
                        Dashboard.uiHandler.sendEmptyMessage(12);
                    }
                }
            };
            holder.timer.start();
        } else {
            holder.timerText.setText("Watch Video");
        }
        // Only unpurchased entries bounce their video icon; for purchased ones the icon is hidden
        // just below.
        if (deckState.getPurchased(position) == 0) {
            animateBounce(holder.videoIcon);
        }
        // The selected entry gets a disabled button, so it cannot be tapped again.
        holder.deckButtonLayout.setBackgroundResource(deckState.getSelected(position) == 1 ? R.drawable.btn_disable_deck : R.drawable.btn_enable_deck);
        holder.deckButtonLayout.setEnabled(deckState.getSelected(position) != 1);
        holder.videoIcon.setBackgroundResource(R.drawable.video_loss);
        holder.videoIcon.setVisibility(deckState.getPurchased(position) == 1 ? View.GONE : View.VISIBLE);
        // Label priority is selected, then purchased. Otherwise it shows watched over required
        // video counts, such as "1 / 3".
        holder.buyValueText.setText(deckState.getSelected(position) == 1 ? "In Use" :
                deckState.getPurchased(position) == 1 ? "Select" : deckState.getUserWatchVideo(position) + " / " + deckState.getTotalVideo(position));
        holder.selectedImage.setVisibility(deckState.getSelected(position) == 1 ? View.VISIBLE : View.GONE);
        // The listener captures the bind-time position rather than reading the holder's position
        // when tapped.
        holder.deckButtonLayout.setOnClickListener(v -> onDeckClicked(position, v));
    }

    /**
     * Applies a selection. With isVideo, it counts one watched video and unlocks the entry only
     * when the count reaches the total. Otherwise it selects the entry at once and, if
     * fromPurchase is set, also stores an end time from the entry's day count. Either way the list
     * is persisted, Dashboard is messaged and every card is rebound, even when a video has not yet
     * unlocked anything.
     */
    public void selectDeck(int position, boolean isVideo, boolean fromPurchase) {
        if (isVideo) {
            deckState.setUserWatchVideo(position, deckState.getUserWatchVideo(position) + 1);
            // Reaching the total resets the counter to 0, clears every selection flag and selects
            // and purchases this entry. With a total of 3, the third video unlocks it.
            if (deckState.getUserWatchVideo(position) >= deckState.getTotalVideo(position)) {
                deckState.setUserWatchVideo(position, 0);
                for (int i = 0; i < deckState.decks.length(); i++) {
                    deckState.setSelected(i, 0);
                }
                deckState.setSelected(position, 1);
                deckState.setPurchased(position, 1);
                // End time is the day count times 86400, so 2 days gives 172800.
                deckState.setDeckEndTime(position, deckState.getDeckDay(position) * 86400);
                if (deckMode) {
                    PreferenceManager.setDeckName(deckState.getDeckId(position));
                } else {
                    PreferenceManager.setBackgroundName(deckState.getDeckId(position));
                }
            }
        } else {
            // Selection is exclusive: all flags are cleared before this entry is set.
            for (int i = 0; i < deckState.decks.length(); i++) {
                deckState.setSelected(i, 0);
            }
            deckState.setSelected(position, 1);
            deckState.setPurchased(position, 1);
            if (fromPurchase) {
                deckState.setDeckEndTime(position, deckState.getDeckDay(position) * 86400);
            }
            if (deckMode) {
                PreferenceManager.setDeckName(deckState.getDeckId(position));
            } else {
                PreferenceManager.setBackgroundName(deckState.getDeckId(position));
            }
        }
        if (deckMode) {
            PreferenceManager.setDeckData(deckState.decks.toString());
        } else {
            PreferenceManager.setBackgroundData(deckState.decks.toString());
        }
        if (Dashboard.uiHandler != null) {
            Dashboard.uiHandler.sendEmptyMessage(12);
        }
        notifyDataSetChanged();
    }

    /**
     * Moves the view up by a screen-scaled 10 pixels and back, 500 ms each way, forever. REVERSE
     * makes it glide back instead of jumping, and onBindViewHolder clears it when the holder is
     * reused.
     */
    public void animateBounce(ImageView view) {
        Animation mAnimation = new TranslateAnimation(0, 0, 0, scaleToScreen(-10));
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setFillAfter(false);
        mAnimation.setDuration(500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(mAnimation);
    }

    @Override
    public int getItemCount() {
        return deckState.decks.length();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one card's views plus its running CountDownTimer, so onBindViewHolder can cancel that
     * timer when the holder is reused.
     */
    class DeckViewHolder extends RecyclerView.ViewHolder {
        LinearLayout deckDataLayout;
        FrameLayout deckBgFrame;
        TextView deckNameText;
        ImageView deckImage;
        FrameLayout dayFrame;
        TextView dayText;
        LinearLayout timerBgLayout;
        ImageView timerIcon;
        TextView timerText;
        LinearLayout deckButtonLayout;
        ImageView videoIcon;
        TextView buyValueText;
        ImageView selectedImage;
        CountDownTimer timer;

        public DeckViewHolder(View itemView) {
            super(itemView);
            deckDataLayout = itemView.findViewById(R.id.deck_data_lin);
            deckBgFrame = itemView.findViewById(R.id.bg_deck_frm);
            deckNameText = itemView.findViewById(R.id.deck_name);
            deckImage = itemView.findViewById(R.id.deck_img);
            dayFrame = itemView.findViewById(R.id.day_frm);
            dayText = itemView.findViewById(R.id.day_txt);
            timerBgLayout = itemView.findViewById(R.id.bg_timer_lin);
            timerIcon = itemView.findViewById(R.id.timer_ic);
            timerText = itemView.findViewById(R.id.timer_txt);
            deckButtonLayout = itemView.findViewById(R.id.btn_deck_lin);
            videoIcon = itemView.findViewById(R.id.video_icon);
            buyValueText = itemView.findViewById(R.id.buy_value);
            selectedImage = itemView.findViewById(R.id.selected_img);

            // Sizes are set once per holder and scaled from a 720-high design. Widths and side
            // margins go through AdConfig.scaleWidth, heights and vertical margins through
            // scaleToScreen, and text sizes are set in raw pixels from scaleTextSize. The casts
            // require these views to sit in a FrameLayout or LinearLayout as written.
            FrameLayout.LayoutParams deckFrmP = (FrameLayout.LayoutParams) deckBgFrame.getLayoutParams();

            deckFrmP.width = AdConfig.scaleWidth(234);
            deckFrmP.height = scaleToScreen(264);
            deckFrmP.topMargin = deckFrmP.bottomMargin = scaleToScreen(8);
            deckFrmP.rightMargin = deckFrmP.leftMargin = AdConfig.scaleWidth(8);

            deckNameText.setPadding(0, scaleToScreen(8), 0, 0);
            deckNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(24));
            deckNameText.setTypeface(TypefaceLoader.font);

            FrameLayout.LayoutParams deckImgP = (FrameLayout.LayoutParams) deckImage.getLayoutParams();

            deckImgP.width = AdConfig.scaleWidth(165);
            deckImgP.height = scaleToScreen(126);
            deckImgP.topMargin = scaleToScreen(14);

            FrameLayout.LayoutParams dayFrmP = (FrameLayout.LayoutParams) dayFrame.getLayoutParams();

            dayFrmP.width = AdConfig.scaleWidth(42);
            dayFrmP.height = scaleToScreen(30);
            dayFrmP.topMargin = scaleToScreen(30);
            dayFrmP.rightMargin = AdConfig.scaleWidth(15);

            dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(18));
            dayText.setTypeface(TypefaceLoader.font);

            LinearLayout.LayoutParams timerLinP = (LinearLayout.LayoutParams) timerBgLayout.getLayoutParams();

            timerLinP.width = AdConfig.scaleWidth(130);
            timerLinP.height = scaleToScreen(28);
            // The negative top margin pulls the timer strip up by a scaled 10 pixels.
            timerLinP.topMargin = scaleToScreen(-10);

            LinearLayout.LayoutParams imgTimerP = (LinearLayout.LayoutParams) timerIcon.getLayoutParams();

            imgTimerP.width = scaleToScreen(30);
            imgTimerP.height = scaleToScreen(32);
            imgTimerP.rightMargin = AdConfig.scaleWidth(5);

            timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(14));
            timerText.setTypeface(TypefaceLoader.font);

            LinearLayout.LayoutParams btnDeckP = (LinearLayout.LayoutParams) deckButtonLayout.getLayoutParams();

            btnDeckP.width = AdConfig.scaleWidth(220);
            btnDeckP.height = scaleToScreen(46);
            btnDeckP.topMargin = scaleToScreen(10);

            LinearLayout.LayoutParams vidioP = (LinearLayout.LayoutParams) videoIcon.getLayoutParams();

            vidioP.width = scaleToScreen(40);
            vidioP.height = scaleToScreen(44);

            LinearLayout.LayoutParams buyValueP = (LinearLayout.LayoutParams) buyValueText.getLayoutParams();

            buyValueP.leftMargin = AdConfig.scaleWidth(10);

            buyValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(26));
            buyValueText.setTypeface(TypefaceLoader.font);
        }
    }
}
