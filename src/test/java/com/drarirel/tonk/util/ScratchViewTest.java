/*
 * Runs the scratch card end to end under native graphics, so drawing into real bitmaps works.
 * setUp starts Dashboard and sends it a win message. It then opens the card from the win dialog
 * and keeps the card dialog and the first child of its scratch frame as the cover. Tests send
 * touch strokes to the cover, call draw, and then read the gold balance. The cover takes touches
 * only once it is enabled, either by the video button or directly.
 */
package com.drarirel.tonk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.activity.Dashboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchViewTest {
    private Dialog card;
    private View cover;

    @Before
    public void openScratchCard() {
        // Static flag reset so that each test opens the card from the same state.
        AdConfig.isScratch = false;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Set after Dashboard's start so a payout shows as exactly 10000 plus the card's reward.
        PreferenceManager.setGold(10000);
        // a won game (message 7) offers the scratch card in the win dialog
        Dashboard.uiHandler.obtainMessage(7, "500").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // Button btn2 of the win dialog opens the card, which then becomes the latest dialog.
        tap(ShadowDialog.getLatestDialog(), R.id.btn2);
        card = ShadowDialog.getLatestDialog();
        cover = ((ViewGroup) card.findViewById(R.id.scratch_frm)).getChildAt(0);
        draw();
    }

    private void tap(Dialog dialog, int id) {
        // lets posted work run and gets past the one-second tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void draw() {
        // Bitmap.createBitmap rejects a zero width or height, so the extra pixel keeps the call
        // valid at any cover size.
        cover.draw(new Canvas(Bitmap.createBitmap(cover.getWidth() + 1, cover.getHeight() + 1, Bitmap.Config.ARGB_8888)));
    }

    private boolean stroke(float y) {
        // A stroke is a press at x 0 and a drag to x 2000 along one row. Only the press result is
        // kept, which is true when the view accepts the gesture.
        boolean taken = cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2000, y, 0));
        return taken;
    }

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    // The video enables scratching; scratching away half the cover credits the reward
    // shown on the card, and Collect closes the card without crediting it again.
    @Test
    public void videoEnablesScratchAndHalfTheCoverCreditsTheReward() {
        // The reward is shown with thousands commas, which are removed before parsing.
        long reward = Long.parseLong(text(R.id.earn_chips).replace(",", ""));
        assertEquals("Watch Video", text(R.id.btn3));
        // Before the video, the cover refuses the press.
        assertFalse(stroke(100));

        tap(card, R.id.btn3);
        assertTrue(cover.isEnabled());
        assertEquals("Collect", text(R.id.btn3));
        // Collect stays disabled until enough of the cover has been scratched away.
        assertFalse(card.findViewById(R.id.btn3).isEnabled());

        // Fifty full-width sweeps, 40 px apart from y 0 to 1960, each of which must be accepted.
        for (int y = 0; y < 2000; y += 40) {
            assertTrue(stroke(y));
        }
        // Gold is read only after a draw, because that is the point at which the test expects the
        // payout.
        draw();
        assertEquals(10000 + reward, PreferenceManager.getGold());
        assertTrue(card.findViewById(R.id.btn3).isEnabled());

        tap(card, R.id.btn3);
        assertFalse(card.isShowing());
        assertEquals(10000 + reward, PreferenceManager.getGold());
    }

    // On a cover laid out shorter than the screen, as below a status bar, a stroke erases
    // the cover under the finger.
    @Test
    public void strokeErasesUnderTheFingerOnAShorterCover() {
        // A separate cover, laid out 200 px shorter than the screen and outside the dialog.
        ScratchView shorter = new ScratchView(cover.getContext());
        DisplayMetrics screen = cover.getResources().getDisplayMetrics();
        int width = screen.widthPixels, height = screen.heightPixels - 200;
        shorter.layout(0, 0, width, height);
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shorter.draw(new Canvas(shown));
        // Before any stroke, the centre pixel is fully opaque.
        assertEquals(255, Color.alpha(shown.getPixel(width / 2, height / 2)));

        shorter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2f, height / 2f, 0));
        shorter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, width / 2f + 1, height / 2f, 0));
        // Clearing the bitmap first means the centre pixel's alpha comes only from the redraw.
        shown.eraseColor(0);
        shorter.draw(new Canvas(shown));
        assertEquals(0, Color.alpha(shown.getPixel(width / 2, height / 2)));
    }

    // A single stroke leaves more than half of the cover and pays nothing.
    @Test
    public void smallScratchPaysNothing() {
        // Enabled directly, without the video.
        cover.setEnabled(true);
        stroke(200);
        draw();
        assertEquals(10000, PreferenceManager.getGold());
        assertEquals("Watch Video", text(R.id.btn3));
    }
}
