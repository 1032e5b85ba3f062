/*
 * Robolectric tests of the deck and table-theme selection screen, and of how Dashboard handles a
 * table theme whose end date has passed. The first test drives the screen's RecyclerView grid
 * through the label and tap helpers. The second edits the stored table data and starts only
 * Dashboard. Both tests check results on screen, in PreferenceManager's stored values and in a
 * fresh DeckSelection read. After each click or start, settle advances the main looper clock so
 * that posted and delayed work runs.
 */
package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.PreferenceManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.deck.DeckSelection;

@RunWith(RobolectricTestRunner.class)
public class DeckSelectionActivityTest {
    /**
     * Each test sets this to the screen's theme_data list before label or tap runs. Both helpers
     * take view holders from it, so the position must be laid out, or the view-holder lookup
     * returns null and the call throws.
     */
    private RecyclerView grid;

    /**
     * The AdConfig flags are static and keep their values between tests in the same JVM, so each
     * test starts with both flags cleared.
     */
    @Before
    public void setUp() {
        AdConfig.fromDeckSelection = false;
        AdConfig.fromDeckReset = false;
    }

    /**
     * Runs every main-looper task that falls due within the given time, and moves the Robolectric
     * clock forward by that amount.
     */
    private static void settle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Reads the buy_value text of the item at an adapter position, such as "In Use", "Select" or a
     * video count like "0 / 1".
     */
    private String label(int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.buy_value))
                .getText().toString();
    }

    /**
     * Clicks the item's btn_deck_lin, then waits one second so the update the click causes reaches
     * the grid before the next label read.
     */
    private void tap(int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_deck_lin).performClick();
        settle(Duration.ofSeconds(1));
    }

    // Unlock a deck by video (1022) for its days, select an owned one, and on the table
    // tab count a video towards an item that needs two (1024).
    @Test
    public void unlockByVideoAndSelectOwned() {
        // Dashboard is set up before the selection screen. Its controller is not kept.
        Robolectric.buildActivity(Dashboard.class).setup();
        Activity screen = Robolectric.buildActivity(DeckSelectionActivity.class).setup().get();
        grid = screen.findViewById(R.id.theme_data);
        settle(Duration.ofSeconds(1));
        assertEquals("In Use", label(0));
        assertEquals("0 / 1", label(1));

        // One tap counts item 1's single video. That unlocks and selects it: the label becomes "In
        // Use", item 0 drops to "Select", the stored deck becomes 2 and its timer icon shows.
        tap(1);
        assertEquals("In Use", label(1));
        assertEquals("Select", label(0));
        assertEquals(2, PreferenceManager.getDeckName());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.timer_ic).getVisibility());
        // A DeckSelection built with true reads item 1's end time. It must lie in (86390000,
        // 86400000], which is one day in milliseconds with ten seconds of slack.
        DeckSelection decks = new DeckSelection(screen, true);
        assertTrue(decks.getDeckEndTime(1) > 86390000 && decks.getDeckEndTime(1) <= 86400000);

        // Tapping item 0, which is already owned, switches back without a video and stores deck 1.
        tap(0);
        assertEquals("In Use", label(0));
        assertEquals("Select", label(1));
        assertEquals(1, PreferenceManager.getDeckName());

        // tab2 switches the grid to table themes. There item 3 needs two videos.
        screen.findViewById(R.id.tab2).performClick();
        settle(Duration.ofSeconds(1));
        assertEquals("0 / 2", label(3));
        // One tap counts one of the two videos: the label reads "1 / 2", item 3 stays unpurchased
        // (0) and the stored table stays 1.
        tap(3);
        assertEquals("1 / 2", label(3));
        assertEquals(0, new DeckSelection(screen, false).getPurchased(3));
        assertEquals(1, PreferenceManager.getBackgroundName());

        // a result still queued when the screen closes is dropped with it
        int shown = ShadowDialog.getShownDialogs().size();
        DeckSelectionActivity.messageHandler.sendEmptyMessage(1014);
        screen.finish();
        settle(Duration.ofSeconds(1));
        // The count taken before the message serves as the baseline, so dialogs shown earlier in
        // the test are not counted.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // An expired table theme goes back to the default, and Dashboard offers the set-again
    // dialog, whose button opens this screen.
    @Test
    public void expiredItemReturnsToDefaultAndOffersSetAgain() throws Exception {
        // The stored table data is a JSON array edited in place. Item 0 is deselected, and item 2
        // is made purchased and selected with an ed date long past. Then table name 3 is stored.
        JSONArray tables = new JSONArray(PreferenceManager.getBackgroundData());
        tables.getJSONObject(0).put("isSelected", 0);
        tables.getJSONObject(2).put("isPurchased", 1).put("isSelected", 1).put("ed", "2020-Jan-01 00:00:00");
        PreferenceManager.setBackgroundData(tables.toString());
        PreferenceManager.setBackgroundName(3);

        // Only Dashboard is started with this data. After the looper idles, a fresh read shows
        // item 2 unpurchased and unselected, item 0 selected and the stored table name back at 1.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DeckSelection stored = new DeckSelection(dashboard, false);
        assertEquals(0, stored.getPurchased(2));
        assertEquals(0, stored.getSelected(2));
        assertEquals(1, stored.getSelected(0));
        assertEquals(1, PreferenceManager.getBackgroundName());

        // The latest dialog shown is the set-again dialog, and its rel2 section must be visible.
        Dialog setAgain = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, setAgain.findViewById(R.id.rel2).getVisibility());
        // Waiting one second gets past the tap guard. Clearing started activities makes the next
        // started activity the one the set_again click opens.
        settle(Duration.ofSeconds(1));
        shadowOf(dashboard).clearNextStartedActivities();
        setAgain.findViewById(R.id.set_again).performClick();
        assertEquals(DeckSelectionActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
