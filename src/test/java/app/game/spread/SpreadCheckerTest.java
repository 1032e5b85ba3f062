/*
 * Pins SpreadChecker's rules: which three or more cards form a set or a run, when an open card
 * completes one, which cards lie outside every spread, and which card is highest or smallest.
 * Results are compared as lists, so their order counts too.
 */
package app.game.spread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How the bots and the table see cards (suit-rank names, suits c l f k, ranks 1-13).
 */
public class SpreadCheckerTest {
    private final SpreadChecker checker = new SpreadChecker();

    /**
     * A fresh ArrayList on each call, so one test's hand never leaks into another.
     */
    private static ArrayList<String> cards(String... names) {
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * List equality compares elements in order, so this matches an ArrayList result.
     */
    private static List<String> list(String... names) {
        return Arrays.asList(names);
    }

    @Test
    public void setsAreThreeOrMoreOfOneRank() {
        // The stray k-9 is left out and the set keeps hand order.
        assertEquals(list("c-5", "l-5", "f-5"), checker.findTinSpread(cards("c-5", "k-9", "l-5", "f-5")));
        // All four of a rank are taken.
        assertEquals(list("c-5", "l-5", "f-5", "k-5"), checker.findTinSpread(cards("c-5", "l-5", "f-5", "k-5")));
        assertEquals(list(), checker.findTinSpread(cards("c-5", "l-5", "k-9", "k-10")));
    }

    @Test
    public void runsAreThreeOrMoreInSequenceInOneSuit() {
        // The run comes back sorted by rank. The clubs 4 and 6 have a gap and stay out.
        assertEquals(list("l-5", "l-6", "l-7"), checker.findSpreadMeld(cards("l-7", "c-4", "l-6", "c-6", "l-5")));
        // k-7 is two away from k-4, so only 2-3-4 forms the run.
        assertEquals(list("k-2", "k-3", "k-4"), checker.findSpreadMeld(cards("k-7", "k-3", "k-2", "k-4")));
        assertEquals(list(), checker.findSpreadMeld(cards("c-4", "l-5", "c-6")));
        // Ace is high with king and queen, low with two and three; a run does not wrap K-A-2.
        assertEquals(list("f-1", "f-13", "f-12"), checker.findSpreadMeld(cards("f-12", "f-1", "f-13")));
        // A low-ace run comes back ordered 1, 2, 3.
        assertEquals(list("f-1", "f-2", "f-3"), checker.findSpreadMeld(cards("f-3", "f-1", "f-2")));
        assertEquals(list(), checker.findSpreadMeld(cards("c-13", "c-1", "c-2")));
        // A failed wrap does not stop the search; the later run is still found.
        assertEquals(list("l-4", "l-5", "l-6"), checker.findSpreadMeld(cards("c-1", "c-2", "c-13", "l-4", "l-5", "l-6")));
        // c-1, c-11 and c-13 lack the queen, so only the l run counts.
        assertEquals(list("l-4", "l-5", "l-6"), checker.findSpreadMeld(cards("c-1", "c-11", "c-13", "l-4", "l-5", "l-6")));
    }

    @Test
    public void openCardCompletesAPairOrTwoInSequence() {
        // Holds a two-card sequence c-4 c-5, a pair of nines, and ace with king.
        ArrayList<String> hand = cards("c-4", "c-5", "k-9", "l-9", "f-1", "f-13");
        // c-6 extends c-4 c-5 upward.
        assertTrue(checker.isOpenCardCompletingSpread(hand, "c-6"));
        // c-3 extends it downward.
        assertTrue(checker.isOpenCardCompletingSpread(hand, "c-3"));
        // A third nine makes a set.
        assertTrue(checker.isOpenCardCompletingSpread(hand, "c-9"));
        // f-12 joins the king and the ace counting high.
        assertTrue(checker.isOpenCardCompletingSpread(hand, "f-12"));
        assertFalse(checker.isOpenCardCompletingSpread(hand, "l-6"));
        // c-7 leaves a gap at 6.
        assertFalse(checker.isOpenCardCompletingSpread(hand, "c-7"));
        // With f-1 and f-13, f-2 would make K-A-2, a wrap.
        assertFalse(checker.isOpenCardCompletingSpread(hand, "f-2"));
        // The hand is unchanged in content and order.
        assertEquals(list("c-4", "c-5", "k-9", "l-9", "f-1", "f-13"), hand);
    }

    @Test
    public void unusedHighestAndSmallestCards() {
        // c-4 c-5 in sequence, the nines a pair, ace next to king: only f-2 is outside every spread.
        assertEquals(list("f-2"), checker.getUnusedCards(cards("c-4", "c-5", "l-9", "k-9", "f-2", "k-13", "k-1")));
        // The jack, rank 11, beats 4 and 2.
        assertEquals("k-11", checker.getHighestCard(cards("f-2", "k-11", "c-4")));
        // True while the card's rank is at most the hand's lowest: 3 and 4 pass against 4, and 5
        // fails.
        assertTrue(checker.isSmallestCard(cards("c-4", "k-9"), "l-3"));
        assertTrue(checker.isSmallestCard(cards("c-4", "k-9"), "l-4"));
        assertFalse(checker.isSmallestCard(cards("c-4", "k-9"), "l-5"));
        // An empty hand gives false.
        assertFalse(checker.isSmallestCard(cards(), "l-5"));
        // The open card's rank 2 is below the hand's lowest 4, so the open card is returned.
        assertEquals("l-2", checker.getSmallestCard(cards("c-4", "k-9"), "l-2"));
        assertEquals("c-4", checker.getSmallestCard(cards("c-4", "k-9"), "l-7"));
        // An empty hand returns an empty string rather than the open card.
        assertEquals("", checker.getSmallestCard(cards(), "l-2"));
    }
}
