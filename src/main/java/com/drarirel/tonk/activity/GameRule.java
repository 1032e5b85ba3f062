/*
 * Shows the game's help as five swipeable image pages, with left and right arrows that step the
 * ViewPager and a close button. onCreate sizes the views, attaches HelpPagerAdapter and hides the
 * left arrow for the first page, and a page listener keeps the arrows in step as the page changes.
 * Clicks share one handler with a one-second debounce, and the system bars are kept hidden while
 * the screen is shown.
 */
package com.drarirel.tonk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.TypefaceLoader;

public class GameRule extends Activity implements View.OnClickListener {
	/**
	 * Set in setupSystemUi; it is 0 until then, so onWindowFocusChanged does nothing before that
	 * call.
	 */
	int sdkVersion;
	ImageView closeButton;
	ImageView leftArrow;
	ImageView rightArrow;
	ViewPager helpPager;
	SoundPlayer soundPlayer;
	TextView titleText;
	/**
	 * Time of the last accepted click, from SystemClock.elapsedRealtime; onClick uses it to ignore
	 * taps less than 1000 ms apart.
	 */
	long lastClickTime = 0;
	/**
	 * One page per image; with five images the pages run from 0 to 4, which makes 4 the last page
	 * in updateArrows.
	 */
	int[] helpImages = {R.drawable.helpone, R.drawable.helptwo, R.drawable.helpthree, R.drawable.helpfour, R.drawable.helpfive};

	/**
	 * Widths go through AdConfig.scaleWidth and heights through scaleDp, so each arrow keeps its
	 * 47 by 77 design shape on any screen.
	 */
	private void setupViews() {
		titleText = findViewById(R.id.title);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		layoutParams.width = AdConfig.scaleWidth(801);
		layoutParams.height = scaleDp(74);
		layoutParams.topMargin = scaleDp(20);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(40.0f));
		titleText.setTypeface(TypefaceLoader.font);
		closeButton = findViewById(R.id.close);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		params2.height = params2.width = scaleDp(85);
		params2.topMargin = scaleDp(16);
		params2.rightMargin = AdConfig.scaleWidth(16);
		leftArrow = findViewById(R.id.left_arrow);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) leftArrow.getLayoutParams();
		params3.width = AdConfig.scaleWidth(47);
		params3.height = scaleDp(77);
		params3.leftMargin = AdConfig.scaleWidth(20);
		rightArrow = findViewById(R.id.right_arrow);
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) rightArrow.getLayoutParams();
		params4.width = AdConfig.scaleWidth(47);
		params4.height = scaleDp(77);
		params4.rightMargin = AdConfig.scaleWidth(20);
		helpPager = findViewById(R.id.help_viewpager);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	// Scales a size designed for a 720px-high screen to the current screen height
	private int scaleDp(int i) {
		// Example: on a 1440px-high screen, scaleDp(85) = 85*1440/720 = 170; results truncate
		// toward zero.
		return (i * AdConfig.screenHeight) / 720;
	}

	private void setupSystemUi() {
		sdkVersion = Build.VERSION.SDK_INT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Immersive sticky fullscreen with hidden navigation
			getWindow().getDecorView().setSystemUiVisibility(5894);
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(flags -> GameRule.keepSystemUiHidden(decorView, flags));
		}
	}

	/**
	 * Static helper for the visibility listener: reapplies the fullscreen flags once the
	 * fullscreen bit has been cleared.
	 */
	private static void keepSystemUiHidden(View decorView, int flags) {
		if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			decorView.setSystemUiVisibility(5894);
		}
	}

	/**
	 * Position 0 hides only the left arrow and position 4 hides only the right; any middle page
	 * shows both, so an arrow hidden at one end comes back when a middle page is selected.
	 */
	private void updateArrows(int position) {
		if (position != 0) {
			if (position != 4) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
				return;
			}
			rightArrow.setVisibility(View.GONE);
			return;
		}
		leftArrow.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.transition_out);
	}

	@Override
	public void onClick(View view) {
		// Ignore clicks within one second of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
			lastClickTime = SystemClock.elapsedRealtime();
			soundPlayer.playClick();
			if (view == leftArrow) {
				// ViewPager clamps an out-of-range index, so stepping past either end stays on the
				// first or last page.
				helpPager.setCurrentItem(helpPager.getCurrentItem() - 1);
			} else if (view == rightArrow) {
				helpPager.setCurrentItem(helpPager.getCurrentItem() + 1);
			} else if (view == closeButton) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rule);
		soundPlayer = SoundPlayer.getInstance(this);
		setupViews();
		helpPager.setAdapter(new HelpPagerAdapter());
		// onPageSelected does not fire for the initial page, so the arrows for page 0 are set by
		// hand here.
		updateArrows(0);
		helpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateArrows(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Records sdkVersion for onWindowFocusChanged as well as hiding the system bars.
		setupSystemUi();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(5894);
		}
	}

	/**
	 * Inflates each page from help_pager_item on demand and uses the inflated view itself as the
	 * page key, which isViewFromObject compares by identity.
	 */
	class HelpPagerAdapter extends PagerAdapter {
		LayoutInflater inflater;

		HelpPagerAdapter() {
			// The inflater comes from the application context, not from the activity.
			inflater = (LayoutInflater) GameRule.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return helpImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == ((LinearLayout) obj);
		}

		@Override
		public Object instantiateItem(ViewGroup viewGroup, int position) {
			// Inflated without attaching, then added by hand, since PagerAdapter expects
			// instantiateItem to add the page to the container.
			View itemView = inflater.inflate(R.layout.help_pager_item, viewGroup, false);
			((ImageView) itemView.findViewById(R.id.help_screen)).setImageResource(helpImages[position]);
			viewGroup.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
			// Removes the page view that instantiateItem added and returned as its key.
			viewGroup.removeView((LinearLayout) obj);
		}
	}
}
