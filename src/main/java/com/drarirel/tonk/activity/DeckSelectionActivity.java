/*
 * Lets the player pick a card deck or a table theme from a four-column grid, with two tabs that
 * swap which DeckAdapter fills the one RecyclerView. onCreate scales and lays out the views,
 * installs a static Handler, forces fullscreen and opens the deck grid. Other code can post codes
 * to messageHandler to unlock the item at AdConfig.selectedItemIndex in the current adapter, or to
 * show a video-failed alert. finish clears that Handler, so messages queued after leaving are
 * dropped.
 */
package com.drarirel.tonk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.deck.DeckSelection;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.PreferenceManager;
import com.drarirel.tonk.util.TypefaceLoader;

import app.adapter.DeckAdapter;

/**
 * Screen for picking a card deck and a table theme, shown as two tabs over one four-column grid;
 * the deck tab opens first.
 */
public class DeckSelectionActivity extends Activity {
	/**
	 * Loaded in onCreate; in this file its decks list is read only for the log line written when
	 * the close button is pressed.
	 */
	DeckSelection deckSelection;

	/**
	 * Reused alert; showAlert builds a new one only when this is null or no longer showing.
	 */
	Dialog alertDialog;
	DeckAdapter deckAdapter;
	/**
	 * Static so other code can post unlock and alert codes here; set in setupMessageHandler and
	 * set back to null in finish, so callers must expect null once this screen has closed.
	 */
	public static Handler messageHandler;
	ImageView closeButton;
	/**
	 * Saved by hideSystemUI; it stays 0 until then, which keeps onWindowFocusChanged from
	 * reapplying fullscreen.
	 */
	int sdkVersion;
	TextView headerText;
	/**
	 * One grid shared by both tabs; each tab click swaps in a freshly built adapter.
	 */
	RecyclerView deckList;
	DeckAdapter backgroundAdapter;
	AdConfig scaler;
	SoundPlayer soundPlayer;

	/**
	 * Dismisses the loader dialog held in PreferenceManager if it is showing, then creates the
	 * Handler on the current thread's looper and routes each message to handleMessage.
	 */
	private void setupMessageHandler() {
		Dialog loaderDialog = PreferenceManager.loaderDialog;
		if (loaderDialog != null && loaderDialog.isShowing()) {
			PreferenceManager.loaderDialog.dismiss();
		}
		messageHandler = new Handler(message -> DeckSelectionActivity.this.handleMessage(message));
	}

	/**
	 * A call while the alert is already up is ignored, so repeated failure messages don't stack
	 * dialogs. Widths go through AdConfig.scaleWidth and heights through scaleDp, so the dialog
	 * keeps its proportions on any screen.
	 */
	private void showAlert(String title, String message, String buttonText) {
		Dialog dialog = this.alertDialog;
		if (dialog == null || !dialog.isShowing()) {
			this.alertDialog = new Dialog(this, R.style.DailogTheme);
			// FEATURE_NO_TITLE has to be requested before setContentView.
			this.alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.alertDialog.setContentView(R.layout.alert_dialogue);
			// Not cancelable, so Back and outside taps leave it up; the button's handler is what
			// dismisses it.
			this.alertDialog.setCancelable(false);
			this.alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.alertDialog.findViewById(R.id.main_back).getLayoutParams();
			layoutParams.width = AdConfig.scaleWidth(802);
			layoutParams.height = scaleDp(456);
			TextView titleText = this.alertDialog.findViewById(R.id.title);
			((RelativeLayout.LayoutParams) titleText.getLayoutParams()).topMargin = scaleDp(12);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(40.0f));
			titleText.setTypeface(TypefaceLoader.font);
			TextView messageText = this.alertDialog.findViewById(R.id.msg);
			((RelativeLayout.LayoutParams) messageText.getLayoutParams()).width = AdConfig.scaleWidth(730);
			messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(30.0f));
			messageText.setTypeface(TypefaceLoader.font);
			((RelativeLayout.LayoutParams) this.alertDialog.findViewById(R.id.button_linear).getLayoutParams()).topMargin = scaleDp(40);
			TextView okButton = this.alertDialog.findViewById(R.id.button1);
			LinearLayout.LayoutParams okButtonParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
			okButtonParams.width = AdConfig.scaleWidth(178);
			okButtonParams.height = scaleDp(78);
			okButton.setPadding(0, 0, 0, scaleDp(10));
			okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(30.0f));
			okButton.setTypeface(TypefaceLoader.font);
			okButton.setText(buttonText);
			titleText.setText(title);
			messageText.setText(message);
			okButton.setOnClickListener(view -> DeckSelectionActivity.this.onAlertOkClick(view));
			this.alertDialog.show();
		}
	}

	/**
	 * Builds a new table-theme adapter (flag false) on each call, so handleMessage code 1024 acts
	 * on the most recently built table adapter.
	 */
	private void showBackgroundGrid() {
		this.backgroundAdapter = new DeckAdapter(this, false);
		this.deckList.setLayoutManager(new GridLayoutManager(this, 4));
		this.deckList.setAdapter(this.backgroundAdapter);
		// The adapter is attached before the notify, so the refresh lands in a list that is
		// already showing.
		this.backgroundAdapter.notifyDataSetChanged();
	}

	/**
	 * Deck counterpart of showBackgroundGrid: a new adapter with flag true on each call, kept in
	 * deckAdapter for handleMessage code 1022.
	 */
	private void showDeckGrid() {
		this.deckAdapter = new DeckAdapter(this, true);
		this.deckList.setLayoutManager(new GridLayoutManager(this, 4));
		this.deckList.setAdapter(this.deckAdapter);
		this.deckAdapter.notifyDataSetChanged();
	}

	/**
	 * Scales the header, close button, grid margin and both tabs from design sizes, then wires the
	 * clicks; this must run before any grid is shown.
	 */
	private void setupViews() {
		this.headerText = findViewById(R.id.header);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.headerText.getLayoutParams();
		layoutParams.width = AdConfig.scaleWidth(601);
		layoutParams.height = AdConfig.scaleHeight(74);
		layoutParams.topMargin = scaleDp(20);
		layoutParams.bottomMargin = scaleDp(20);
		this.headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(40.0f));
		this.headerText.setTypeface(TypefaceLoader.font);
		this.closeButton = findViewById(R.id.close);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.closeButton.getLayoutParams();
		int scaleDp = scaleDp(90);
		layoutParams2.height = scaleDp;
		layoutParams2.width = scaleDp;
		layoutParams2.rightMargin = AdConfig.scaleWidth(10);
		layoutParams2.topMargin = scaleDp(10);
		this.deckList = findViewById(R.id.theme_data);
		((RelativeLayout.LayoutParams) this.deckList.getLayoutParams()).topMargin = scaleDp(20);
		this.closeButton.setOnClickListener(view -> DeckSelectionActivity.this.onCloseClick(view));
		((RelativeLayout.LayoutParams) findViewById(R.id.tab_lin).getLayoutParams()).topMargin = scaleDp(20);
		// Tab index 0 is the deck grid and 1 the table theme grid, matching onTabClick.
		final TextView[] tabs = new TextView[2];
		// The ids tab1 and tab2 must both exist in the layout, since getIdentifier returns 0 for a
		// missing name and findViewById then finds no view.
		for (int i = 0; i < 2; i++) {
			// Tabs are looked up by resource name: tab1, tab2
			tabs[i] = findViewById(getResources().getIdentifier("tab" + (i + 1), "id", getPackageName()));
			LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabs[i].getLayoutParams();
			tabParams.width = AdConfig.scaleWidth(200);
			tabParams.height = scaleDp(56);
			tabs[i].setPadding(0, 0, 0, scaleDp(8));
			tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(28.0f));
			tabs[i].setTypeface(TypefaceLoader.font);
			// Copied to a final local so each lambda captures its own index.
			final int tabIndex = i;
			tabs[i].setOnClickListener(view -> onTabClick(tabs, tabIndex, view));
		}
	}

	// Scales a size designed for a 720px-high screen to the current screen height
	private int scaleDp(int i) {
		// Integer math truncates: on a 1080px-high screen, scaleDp(90) = 90*1080/720 = 135 and
		// scaleDp(10) = 15.
		return (i * AdConfig.screenHeight) / 720;
	}

	/**
	 * Also records the SDK level for onWindowFocusChanged; the listener below reapplies the flags
	 * whenever the system bars come back, for example after a swipe from the edge.
	 */
	private void hideSystemUI() {
		Logger.log(">>>DeckSelection  hideSystemUI calledS");
		this.sdkVersion = Build.VERSION.SDK_INT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Immersive sticky fullscreen with hidden navigation
			getWindow().getDecorView().setSystemUiVisibility(5894);
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Once SYSTEM_UI_FLAG_FULLSCREEN drops, the fullscreen flags are set again.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(5894);
					}
				}
			});
		}
	}
	/**
	 * Codes: 1014 shows a video-failed alert, 1022 unlocks a deck, 1024 unlocks a table theme,
	 * in each case at AdConfig.selectedItemIndex. Returns false, so the Handler's own
	 * handleMessage still runs.
	 */
	private boolean handleMessage(Message message) {
		// Example: what = 1022 fails the 1014 test, matches 1022 and unlocks the deck at
		// selectedItemIndex; any other code matches none of the three branches and does nothing.
		int what = message.what;
		if (what != 1014) {
			if (what != 1022) {
				if (what == 1024) {
					Logger.log(">>>DeckSelection  BackgroundSelectionVideo called ");
					// Uses backgroundAdapter, which is null until the table tab has been opened once.
					this.backgroundAdapter.selectDeck(AdConfig.selectedItemIndex, true, true);
				}
			} else {
				Logger.log(">>>DeckSelection  DECKSELECTIONVIDEO called ");
				this.deckAdapter.selectDeck(AdConfig.selectedItemIndex, true, true);
			}
		} else {
			showAlert("Alert!", getString(R.string.video_not_load_msg), "OK");
		}
		return false;
	}

	/**
	 * Plays the click sound, then closes the alert built in showAlert.
	 */
	private void onAlertOkClick(View view) {
		this.soundPlayer.playClick();
		this.alertDialog.dismiss();
	}

	/**
	 * Logs the deck list and closes the screen; the overridden finish also clears messageHandler.
	 */
	private void onCloseClick(View view) {
		this.soundPlayer.playClick();
		Logger.log(">>>DeckSelection Deckselection activty :::: " + this.deckSelection.decks.toString());
		finish();
		overridePendingTransition(0, R.anim.transition_out);
	}

	/**
	 * Highlights the clicked tab and dims the other, then rebuilds the grid for it; clicking the
	 * tab that is already open still builds a new adapter.
	 */
	private void onTabClick(TextView[] tabs, int tabIndex, View view) {
		this.soundPlayer.playClick();
		tabs[0].setBackgroundResource(tabIndex == 0 ? R.drawable.tap_select_store : R.drawable.tap_unselect_store);
		tabs[1].setBackgroundResource(tabIndex == 1 ? R.drawable.tap_select_store : R.drawable.tap_unselect_store);
		if (tabIndex == 0) {
			showDeckGrid();
		} else if (tabIndex == 1) {
			showBackgroundGrid();
		}
	}

	@Override
	public void finish() {
		// removeCallbacksAndMessages(null) drops every pending message and callback, so an unlock
		// or alert queued after closing never reaches this finished screen.
		super.finish();
		Handler handler = messageHandler;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			messageHandler = null;
		}
		overridePendingTransition(0, R.anim.transition_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deck_selection);
		// Publishes this activity in AdConfig's static currentActivity field.
		AdConfig.currentActivity = this;
		this.scaler = AdConfig.getInstance();
		this.soundPlayer = SoundPlayer.getInstance(this);
		this.deckSelection = new DeckSelection(getApplicationContext(), true);
		new DeckSelection(getApplicationContext(), false);
		// Views must exist before the grid is shown, since showDeckGrid uses deckList.
		setupViews();
		setupMessageHandler();
		hideSystemUI();
		showDeckGrid();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (this.sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(5894);
		}
	}
}
