package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Games of Tonk started from Dashboard's choose-table dialog with a fixed deck (Playing.presetDeck:
 * card i goes to seat i % players, then the open card, then the stock), played by tapping the
 * table's buttons and cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayingTest {
    /**
     * Kept so tests can open screens from Dashboard's context.
     */
    private Dashboard dashboard;

    @Before
    public void reset() {
        // Frames run only as the clock moves (the deal and the quest rows animate).
        ShadowChoreographer.setPaused(true);
        // presetDeck and results are static; clearing them keeps a deck or result from an earlier
        // test from carrying over.
        Playing.presetDeck = null;
        ResultScreen.results = new ArrayList<>();
        AdConfig.fromMagicBonus = AdConfig.fromTracker = AdConfig.fromLuckyCard = AdConfig.fromResultReward = false;
    }

    /** The named cards first, then the rest of the deck in suit and rank order. */
    private static List<String> deck(String... first) {
        // The named cards must be distinct. The rest are appended without them, so a valid list
        // gives 52 cards.
        List<String> deck = new ArrayList<>(Arrays.asList(first));
        for (String suit : new String[]{"c", "l", "f", "k"}) {
            for (int rank = 1; rank <= 13; rank++) {
                if (!deck.contains(suit + "-" + rank)) {
                    deck.add(suit + "-" + rank);
                }
            }
        }
        return deck;
    }

    /** Frame by frame, so messages held behind a layout pass run in the same call. */
    private static void idle(long ms) {
        // Runs in 16 ms steps, with the last one shorter so the total is exactly ms; for example
        // 100 = 6 × 16 + 4.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    private static Intent next(Activity from, Class<?> target) {
        Intent intent;
        // Skips and consumes other starts such as DailyBonus; each of them must name a component.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(target.getName()));
        assertNotNull(target.getSimpleName() + " not started", intent);
        return intent;
    }

    /** Dashboard's choose-table dialog: players 2 or 3, KNOCK or NO KNOCK, the bet at a seek bar step. */
    private Playing play(List<String> deck, int players, boolean knock, int betStep) {
        Playing.presetDeck = deck;
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Waits past Dashboard's launch delays and tap guard.
        idle(3000);
        dashboard.findViewById(R.id.boot_lin1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // player1 gives two players and player2 three; check_type1 is KNOCK and check_type2 NO
        // KNOCK.
        dialog.findViewById(players == 3 ? R.id.player2 : R.id.player1).performClick();
        dialog.findViewById(knock ? R.id.check_type1 : R.id.check_type2).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(betStep);
        // Bet steps used here: step 0 plays for 100, step 2 for 500.
        dialog.findViewById(R.id.create_table).performClick();
        idle(100);
        // Built from the started intent so the bet, type and players reach Playing.
        Playing playing = Robolectric.buildActivity(Playing.class, next(dashboard, Playing.class)).setup().get();
        idle(Playing.DEAL_DELAY);
        return playing;
    }

    /** The ResultScreen Playing opens after RESULT_DELAY. */
    private static ResultScreen result(Playing playing) {
        idle(Playing.RESULT_DELAY);
        assertTrue(playing.isFinishing());
        // Playing clears its static handler when it finishes.
        assertNull(Playing.messageHandler);
        return Robolectric.buildActivity(ResultScreen.class, next(playing, ResultScreen.class)).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void tap(Playing playing, String... cards) {
        for (String card : cards) {
            // Hand cards are found by their tag, the card name.
            View view = playing.findViewById(R.id.game_hand).findViewWithTag(card);
            assertNotNull(card + " not in hand", view);
            view.performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> rows(ViewGroup group) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            rows.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void userEmptiesHandAndWinsDouble() {
        // You: c-2 c-3 c-4 c-5 l-9; Bot 1: l-13 f-12 k-11 l-7 f-8 (45); open k-7; stock k-1 f-3 c-6 ...
        Playing playing = play(deck("c-2", "l-13", "c-3", "f-12", "c-4", "k-11", "c-5", "l-7", "l-9", "f-8",
                "k-7", "k-1", "f-3", "c-6"), 2, false, 2);
        assertEquals("Bet 500  \u00b7  NO KNOCK  \u00b7  2 players", text(playing, R.id.game_info));
        assertEquals(View.GONE, playing.findViewById(R.id.game_drop).getVisibility());
        tap(playing, R.id.game_draw);
        tap(playing, "c-2", "c-3", "c-4", "c-5");
        tap(playing, R.id.game_spread);
        tap(playing, "l-9");
        tap(playing, R.id.game_discard);
        // Bot 1 draws f-3 (l-9 completes nothing and is not its lowest card) and throws l-13.
        idle(Playing.BOT_DELAY);
        assertEquals("K\u2665", text(playing, R.id.game_discard_pile));
        tap(playing, R.id.game_draw);
        tap(playing, "c-6");
        tap(playing, R.id.game_hit);
        tap(playing, "k-1");
        tap(playing, R.id.game_discard);

        // Emptying the hand pays double the bet: 10,000 + 2 × 500.
        assertEquals(11000L, PreferenceManager.getGold());
        assertEquals(1L, PreferenceManager.getGamePlayCount());
        assertEquals(1, PreferenceManager.getTotalGamePlayed());
        assertEquals(1, PreferenceManager.getNoKnockWon());
        assertEquals(0, PreferenceManager.getKnockWon());
        assertEquals("[\"L\",\"L\",\"L\",\"W\"]", PreferenceManager.getLastFiveGame());

        ResultScreen result = result(playing);
        assertEquals("YOU WON", text(result, R.id.game_result_title));
        // Bot 1's 38 points are 45 + 3 for f-3 − 10 for the thrown l-13.
        assertEquals(Arrays.asList("ALIEN   0 points   Winner, Out   +1000", "Bot 1   38 points   Lost   -1000"),
                rows(result.findViewById(R.id.game_result_rows)));

        // The double-reward video credits the win once more, once only; back shows Dashboard's dialog.
        tap(result, R.id.game_double);
        idle(100);
        // 11,000 + 1,000 once more; the repeated message below must not credit it again.
        assertEquals(12000L, PreferenceManager.getGold());
        assertEquals(View.GONE, result.findViewById(R.id.game_double).getVisibility());
        ResultScreen.uiHandler.sendEmptyMessage(1016);
        idle(100);
        assertEquals(12000L, PreferenceManager.getGold());
        assertEquals("Gold: +2000   (12,000)", text(result, R.id.game_result_gold));
        tap(result, R.id.game_back);
        idle(100);
        assertTrue(result.isFinishing());
        assertNull(ResultScreen.uiHandler);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("YOU WON", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("2,000", ((TextView) dialog.findViewById(R.id.win_loss_chips)).getText().toString());

        // The daily quest "Play Games" counts the game.
        Intent quests = new Intent(dashboard, QuestAchievement.class).putExtra("QUEST", true);
        RecyclerView list = Robolectric.buildActivity(QuestAchievement.class, quests).setup().get()
                .findViewById(R.id.quest_recycler);
        idle(1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Play Games", ((TextView) row.findViewById(R.id.taskname)).getText().toString());
        assertEquals("Completed 1 Of 3", ((TextView) row.findViewById(R.id.tvcomplete)).getText().toString());
    }

    @Test
    public void caughtDropPaysEveryoneTwice() {
        // A loss drops the oldest entry and appends L, so W,W,L,W,W becomes W,L,W,W,L.
        PreferenceManager.setLastFiveGame("[\"W\",\"W\",\"L\",\"W\",\"W\"]");
        // You 25: c-10 c-9 f-1 f-2 k-3; Bot 1 25: l-2 l-3 l-4 k-6 k-10; Bot 2 41: k-12 k-11 k-2 k-9 f-13.
        Playing playing = play(deck("c-10", "l-2", "k-12", "c-9", "l-3", "k-11", "f-1", "l-4", "k-2",
                "f-2", "k-6", "k-9", "k-3", "k-10", "f-13"), 3, true, 0);
        // The magic bonus video (watched to the end by the ad stand-in) credits the bet.
        tap(playing, R.id.game_bonus);
        idle(100);
        // 10,000 + the bet of 100.
        assertEquals(10100L, PreferenceManager.getGold());
        assertEquals(View.GONE, playing.findViewById(R.id.game_bonus).getVisibility());

        tap(playing, R.id.game_drop);
        // Dropping without the strictly lowest count (Bot 1 also has 25) pays each of the two bots
        // twice the bet: 2 × 2 × 100 = 400.
        assertEquals(10100L - 400, PreferenceManager.getGold());
        assertEquals(0, PreferenceManager.getKnockWon());
        assertEquals("[\"W\",\"L\",\"W\",\"W\",\"L\"]", PreferenceManager.getLastFiveGame());
        idle(Playing.RESULT_DELAY);
        Intent shown = next(playing, ResultScreen.class);
        ResultScreen result = Robolectric.buildActivity(ResultScreen.class, shown).setup().get();
        assertEquals("YOU LOST", text(result, R.id.game_result_title));
        assertEquals(Arrays.asList("ALIEN   25 points   Lost, Knock, Penalty   -400", "Bot 1   25 points   Winner   +200",
                "Bot 2   41 points   Lost   +200"), rows(result.findViewById(R.id.game_result_rows)));

        // A loss gets no doubling; the lucky-card and tracker videos open the same table again.
        ResultScreen.uiHandler.sendEmptyMessage(1016);
        idle(100);
        // Still 10,100 − 400, because a loss gets no doubling.
        assertEquals(9700L, PreferenceManager.getGold());
        for (int button : new int[]{R.id.game_lucky, R.id.game_tracker}) {
            tap(result, button);
            idle(100);
            assertTrue(result.isFinishing());
            Intent again = next(result, Playing.class);
            assertEquals(100L, again.getLongExtra(AdConfig.EXTRA_BET, 0));
            assertEquals("KNOCK", again.getStringExtra(AdConfig.EXTRA_TYPE));
            assertEquals(3, again.getIntExtra(AdConfig.EXTRA_PLAYERS, 0));
            assertFalse(AdConfig.fromLuckyCard || AdConfig.fromTracker);
            // The previous screen has finished, so a new one is built from the same intent.
            result = Robolectric.buildActivity(ResultScreen.class, shown).setup().get();
        }
    }

    @Test
    public void strictlyLowestDropperWinsTheBet() {
        // You 7: c-1 l-1 f-1 k-2 c-2; Bot 1 11: l-2 f-2 k-1 l-3 k-3.
        Playing playing = play(deck("c-1", "l-2", "l-1", "f-2", "f-1", "k-1", "k-2", "l-3", "c-2", "k-3"), 2, true, 0);
        tap(playing, R.id.game_drop);
        // 7 beats 11, so the one bot pays the bet: 10,000 + 100.
        assertEquals(10100L, PreferenceManager.getGold());
        assertEquals(1, PreferenceManager.getKnockWon());
        assertTrue(ResultScreen.results.get(0).isWinner() && ResultScreen.results.get(0).isKnock());
        assertFalse(ResultScreen.results.get(0).isPenalty());
        assertEquals(-100, ResultScreen.results.get(1).getScore());
    }

    @Test
    public void botsPlayWithSpreadCheckerAndLowestWinsWhenStockRunsOut() {
        // You 47: c-13 l-12 f-11 k-9 c-8; Bot 1 30: l-4 l-5 k-2 f-9 c-10; Bot 2 33: k-3 f-3 c-7 l-10 f-12;
        // open k-13; the stock is only l-6 and k-4.
        Playing playing = play(Arrays.asList("c-13", "l-4", "k-3", "l-12", "l-5", "f-3", "f-11", "k-2", "c-7",
                "k-9", "f-9", "l-10", "c-8", "c-10", "f-12", "k-13", "l-6", "k-4"), 3, false, 0);
        tap(playing, R.id.game_draw);
        tap(playing, "l-6");
        tap(playing, R.id.game_discard);
        // Bot 1 takes l-6 for its run l-4 l-5 l-6 and throws c-10; Bot 2 draws the last card k-4 and
        // throws f-12, its highest card outside a pair or sequence; then no stock is left.
        idle(2 * Playing.BOT_DELAY);
        assertEquals("Bot 1\n4\u2665 5\u2665 6\u2665",
                ((TextView) ((ViewGroup) playing.findViewById(R.id.game_table)).getChildAt(0)).getText().toString());
        assertEquals("Q\u2663", text(playing, R.id.game_discard_pile));
        // Bot 1 wins with 11 (k-2 and f-9 left), and Bot 2 has 33 − 10 + 4 = 27. Each loser pays
        // 100, so the gold is 10,000 − 100 and Bot 1 gets +200.
        assertEquals(9900L, PreferenceManager.getGold());
        assertEquals(Arrays.asList("ALIEN   47 points   Lost   -100", "Bot 1   11 points   Winner   +200",
                "Bot 2   27 points   Lost   -100"), rows(result(playing).findViewById(R.id.game_result_rows)));
    }

    @Test
    public void dealtTonkWinsAtOnce() {
        // You 49: c-10 l-10 f-10 k-10 c-9; Bot 1 20: l-2 l-3 l-4 k-5 k-6.
        Playing.presetDeck = deck("c-10", "l-2", "l-10", "l-3", "f-10", "l-4", "k-10", "k-5", "c-9", "k-6");
        // center_img1 starts a table from the saved settings, here a bet of 200.
        PreferenceManager.setEntryGold(200);
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        idle(3000);
        tap(dashboard, R.id.center_img1);
        idle(100);
        Playing playing = Robolectric.buildActivity(Playing.class, next(dashboard, Playing.class)).setup().get();
        // Nothing is paid before the deal delay passes.
        assertEquals(10000L, PreferenceManager.getGold());
        idle(Playing.DEAL_DELAY);
        // The dealt hand wins at once at twice the bet: 10,000 + 2 × 200.
        assertEquals(10400L, PreferenceManager.getGold());
        assertEquals(1, PreferenceManager.getKnockWon());
        tap(playing, R.id.game_draw);
        // Draw has no effect after the game ends, so the hand stays at five cards.
        assertEquals(5, ((ViewGroup) playing.findViewById(R.id.game_hand)).getChildCount());
        assertTrue(ResultScreen.results.get(0).isTonk());
        assertFalse(ResultScreen.results.get(1).isWinner());
    }
}
