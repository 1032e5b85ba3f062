package com.drarirel.tonk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuestAchievementTest {

    private RecyclerView list;

    @Before
    public void setUp() {
        // frames only as the clock moves: the rows' bounce restarts itself at each end
        ShadowChoreographer.setPaused(true);
        AdConfig.fromQuest = false;
        Robolectric.buildActivity(Dashboard.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // after Dashboard's daily reset and cloud load
        PreferenceManager.setGold(10000);
        PreferenceManager.setTotalGamePlayed(12);
        PreferenceManager.setTotalGamePlayedToday(7);
        // No quest or achievement tier is claimed yet, so both rows start at their first tier.
        PreferenceManager.setQuestTotalGamePlayedCalimToday(0);
        PreferenceManager.setQuestTotalGamePlayedCalimCountLife(0);
    }

    /**
     * The QUEST extra picks the list: true shows daily quests and false shows achievements. The
     * row is read after 60 frames so the rows have been laid out and bound.
     */
    private View open(boolean quest) {
        Intent intent = new Intent().putExtra("QUEST", quest);
        list = Robolectric.buildActivity(QuestAchievement.class, intent).setup().get().findViewById(R.id.quest_recycler);
        return firstRowAfterFrames(60);
    }

    /**
     * Each step is about one frame at 60 per second. If the first row is not laid out,
     * findViewHolderForAdapterPosition returns null and itemView throws.
     */
    private View firstRowAfterFrames(int frames) {
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // The daily quest shows progress, target and reward of its tier; claim credits the
    // reward and moves the quest to its next tier.
    @Test
    public void claimCreditsGoldAndMovesToNextTier() {
        View row = open(true);
        // 12 played, 7 counted before today: 5 today, shown against the first target 3
        assertEquals("Play Games", text(row, R.id.taskname));
        assertEquals("Completed 3 Of 3", text(row, R.id.tvcomplete));
        assertEquals("300", text(row, R.id.chips));
        assertTrue(row.findViewById(R.id.btnclaim).isEnabled());

        row.findViewById(R.id.btnclaim).performClick();
        // Ten more frames let the list rebind the row after the claim.
        row = firstRowAfterFrames(10);
        assertEquals(10300, PreferenceManager.getGold());
        assertEquals("You have Added 300!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg));
        // tier 2: the 3 spent leave 2 of the next target 5, for 500
        assertEquals("Completed 2 Of 5", text(row, R.id.tvcomplete));
        assertEquals("500", text(row, R.id.chips));
        assertFalse(row.findViewById(R.id.btnclaim).isEnabled());

        // a reward still queued when the screen closes is dropped with it
        ShadowDialog.getLatestDialog().dismiss();
        int shown = ShadowDialog.getShownDialogs().size();
        // Message 6 queues a reward dialog. The screen is finished before the looper runs it, so
        // no new dialog may appear.
        QuestAchievement.handler.obtainMessage(6, new HashMap<>(Map.of("chips", "300"))).sendToTarget();
        ((Activity) list.getContext()).finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // The achievement's double by video goes through Dashboard's video callback (1010),
    // credits twice the reward and moves to the next tier.
    @Test
    public void doubleByVideoCreditsTwiceTheReward() {
        View row = open(false);
        // Achievements count lifetime games: 12 played against the first target of 10, for 1,000.
        assertEquals("Completed 10 Of 10", text(row, R.id.tvcomplete));
        assertEquals("1,000", text(row, R.id.chips));

        row.findViewById(R.id.double_reward).performClick();
        row = firstRowAfterFrames(10);
        // The double pays 10000 + 2 × 1000 = 12000.
        assertEquals(12000, PreferenceManager.getGold());
        assertEquals(1, PreferenceManager.getQuestTotalGamePlayedCalimCountLife());
        assertEquals("You have Added 2,000!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg));
        // Unlike the quest, the lifetime count is not reduced by the claim, so 12 stays shown
        // against the next target of 50.
        assertEquals("Completed 12 Of 50", text(row, R.id.tvcomplete));
        assertEquals("5,000", text(row, R.id.chips));
    }
}
