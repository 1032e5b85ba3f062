package app.deck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drarirel.tonk.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeckSelectionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // With nothing saved the asset tables are read; a bad position gives the defaults (id 1,
    // the rest empty or 0) and a write to it changes nothing.
    @Test
    public void readsTheAssetTablesAndDefaultsOnBadPositions() {
        // The two flags read different tables: position 1 is "Blue Felt" in the false one, checked
        // below.
        DeckSelection decks = new DeckSelection(context, true);
        assertEquals(6, decks.decks.length());
        assertEquals(4, decks.getDeckId(3));
        assertEquals("Purple", decks.getDeckName(3));
        assertEquals(2, decks.getDeckDay(3));
        // Position 3 holds id 4: entries are kept in id order, one lower than the id.
        assertEquals(2, decks.getTotalVideo(3));
        assertEquals(1, decks.getPurchased(0));
        assertEquals(1, decks.getSelected(0));
        assertEquals("Blue Felt", new DeckSelection(context, false).getDeckName(1));

        // Position 9 is past the six entries, so the write is dropped and no entry is added.
        decks.setPurchased(9, 1);
        assertEquals(1, decks.getDeckId(9));
        assertEquals("", decks.getDeckName(9));
        assertEquals(0, decks.getPurchased(9));
        assertEquals(0, decks.getDeckEndTime(9));
        assertEquals(6, decks.decks.length());
    }

    // The end time is kept to whole seconds in UTC text; no end ("" or -1) reads as 0 and a
    // passed one as negative; changes are in memory until saved through PreferenceManager.
    @Test
    public void endTimesAndSavedWrites() throws Exception {
        DeckSelection decks = new DeckSelection(context, true);
        assertEquals(0, decks.getDeckEndTime(1));
        decks.setDeckEndTime(1, 90);
        long left = decks.getDeckEndTime(1);
        // 90 s comes back in milliseconds, and only whole seconds are stored. If a second boundary
        // passes between the set and the read, the result is 89000.
        assertTrue(String.valueOf(left), left == 90000 || left == 89000);
        assertTrue(decks.decks.getJSONObject(1).getString("ed").matches("\\d{4}-[A-Z][a-z]{2}-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Any past timestamp written straight into "ed" reads as time already run out.
        decks.decks.getJSONObject(2).put("ed", "2020-Jan-01 00:00:00");
        assertTrue(decks.getDeckEndTime(2) < 0);
        decks.setDeckEndTime(2, -1);
        assertEquals(0, decks.getDeckEndTime(2));

        decks.setUserWatchVideo(1, 1);
        decks.setSelected(1, 1);
        // A fresh read still finds 0: setSelected changes only the in-memory table.
        assertEquals(0, new DeckSelection(context, true).getSelected(1));
        PreferenceManager.setDeckData(decks.decks.toString());
        DeckSelection saved = new DeckSelection(context, true);
        assertEquals(1, saved.getSelected(1));
        assertEquals(1, saved.getUserWatchVideo(1));
        // Allow one second, since the stored text drops the milliseconds.
        assertEquals(left, saved.getDeckEndTime(1), 1000);
    }
}
