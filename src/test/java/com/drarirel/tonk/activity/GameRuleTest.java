/*
 * Robolectric test of the GameRule screen. It pages a five-page ViewPager with the left and right
 * arrows, checks which arrow is shown on each page, then closes the screen. tap and assertPage
 * both read the screen field the test builds. tap advances the main looper clock before each click
 * so every click falls outside the tap guard.
 */
package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drarirel.tonk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameRuleTest {
    private GameRule screen;

    private void tap(int id) {
        // past the one-second tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
    }

    /**
     * Checks the current page index and the visibility of both arrows in one call, for example
     * page 0 with the left arrow GONE and the right VISIBLE.
     */
    private void assertPage(int page, int left, int right) {
        assertEquals(page, ((ViewPager) screen.findViewById(R.id.help_viewpager)).getCurrentItem());
        assertEquals(left, screen.findViewById(R.id.left_arrow).getVisibility());
        assertEquals(right, screen.findViewById(R.id.right_arrow).getVisibility());
    }

    // Five pages; the left arrow is hidden on the first, the right one on the last; the
    // arrows stop at the ends; close leaves the screen.
    @Test
    public void arrowsPageThroughFivePagesAndCloseLeaves() {
        screen = Robolectric.buildActivity(GameRule.class).setup().get();
        assertEquals(5, ((ViewPager) screen.findViewById(R.id.help_viewpager)).getAdapter().getCount());
        assertPage(0, View.GONE, View.VISIBLE);

        tap(R.id.right_arrow);
        assertPage(1, View.VISIBLE, View.VISIBLE);
        // From page 1, four more taps would reach page 5. With page 4 the last, the final tap
        // proves the right arrow stops at the end.
        for (int i = 0; i < 4; i++) {
            tap(R.id.right_arrow);
        }
        assertPage(4, View.VISIBLE, View.GONE);
        tap(R.id.left_arrow);
        assertPage(3, View.VISIBLE, View.VISIBLE);

        // close finishes the activity, which shows as isFinishing returning true.
        tap(R.id.close);
        assertTrue(screen.isFinishing());
    }
}
