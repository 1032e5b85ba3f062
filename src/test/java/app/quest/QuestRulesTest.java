/*
 * Drives DailyQuests and LifetimeQuests through the counters that PreferenceManager stores, under
 * Robolectric for an application context. It checks each quest's progress, target, reward,
 * claimable and complete values as claims move the quest through its tiers.
 */
package app.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarirel.tonk.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestRulesTest {

    /**
     * Labels each of the five compared values, so a failure names the one that differs.
     */
    private static void assertTier(int progress, int target, int reward, boolean claimable, boolean complete,
                                   int gotProgress, int gotTarget, int gotReward, boolean gotClaimable, boolean gotComplete) {
        assertEquals("progress", progress, gotProgress);
        assertEquals("target", target, gotTarget);
        assertEquals("reward", reward, gotReward);
        assertEquals("claimable", claimable, gotClaimable);
        assertEquals("complete", complete, gotComplete);
    }

    private static void assertDaily(DailyQuests q, int id, int progress, int target, int reward, boolean claimable, boolean complete) {
        assertTier(progress, target, reward, claimable, complete,
                q.getProgress(id), q.getTarget(id), q.getReward(id), q.isClaimable(id), q.isComplete(id));
    }

    private static void assertLifetime(LifetimeQuests q, int id, int progress, int target, int reward, boolean claimable, boolean complete) {
        assertTier(progress, target, reward, claimable, complete,
                q.getProgress(id), q.getTarget(id), q.getReward(id), q.isClaimable(id), q.isComplete(id));
    }

    // A daily quest counts what was earned since the day's baseline, less what claims spent;
    // each claim moves to the next tier (Played: 3/300, 5/500, 10/1000) and after the last one
    // the quest is complete, keeping the last tier's values.
    @Test
    public void dailyQuestTiers() {
        DailyQuests quests = new DailyQuests(RuntimeEnvironment.getApplication());
        // The daily set holds four quests.
        assertEquals(4, quests.quests.length());
        PreferenceManager.setTotalGamePlayed(14);
        PreferenceManager.setTotalGamePlayedToday(2);
        // A day's baseline of 2 leaves 14 - 2 = 12 games counted toward quest 1.
        assertEquals(12, quests.getRemaining(1));
        // Progress reads 3, capped at the first tier's target, although 12 games have counted.
        assertDaily(quests, 1, 3, 3, 300, true, false);

        quests.addProgress(1, 3);
        // The claim spent 3, so 9 remain, again capped at the target of 5.
        assertDaily(quests, 1, 5, 5, 500, true, false);
        quests.addProgress(1, 5);
        // After 5 more are spent, only 4 remain, short of the target of 10.
        assertDaily(quests, 1, 4, 10, 1000, false, false);
        // Raising the total to 30 gives 30 - 2 - 3 - 5 = 20, enough for the last tier.
        PreferenceManager.setTotalGamePlayed(30);
        quests.addProgress(1, 10);
        assertDaily(quests, 1, 10, 10, 1000, false, true);

        // the video quest reads its own counters
        PreferenceManager.setQuestWatchvideo(3);
        PreferenceManager.setQuestWatchvideoToday(2);
        // Quest 4 counts 3 - 2 = 1 video, which meets its one-video target.
        assertDaily(quests, 4, 1, 1, 200, true, false);
        // The video counters leave quest 2 at zero.
        assertDaily(quests, 2, 0, 1, 500, false, false);
    }

    // A lifetime achievement shows the raw counter, which claims never spend; the remove-ads
    // one is claimable once its counter is set, and done after its one tier.
    @Test
    public void lifetimeAchievementTiers() {
        LifetimeQuests quests = new LifetimeQuests(RuntimeEnvironment.getApplication());
        assertEquals(5, quests.quests.length());
        PreferenceManager.setTotalGamePlayed(12);
        // Twelve games pass the first target of 10.
        assertLifetime(quests, 1, 10, 10, 1000, true, false);
        quests.addProgress(1);
        // The claim spends nothing: progress stays at 12 against the next target of 50.
        assertLifetime(quests, 1, 12, 50, 5000, false, false);
        PreferenceManager.setTotalGamePlayed(600);
        quests.addProgress(1);
        quests.addProgress(1);
        // The two claims pass the 50 tier and one more tier whose values are not checked here. The
        // counter of 600 reads capped at the last target of 500.
        assertLifetime(quests, 1, 500, 500, 50000, true, false);
        quests.addProgress(1);
        assertLifetime(quests, 1, 500, 500, 50000, false, true);

        // With its counter unset, the remove-ads quest cannot be claimed.
        assertFalse(quests.isClaimable(5));
        PreferenceManager.setQuestRemoveAds(1);
        assertTrue(quests.isClaimable(5));
        assertEquals(5000, quests.getReward(5));
        quests.addProgress(5);
        assertFalse(quests.isClaimable(5));
        assertTrue(quests.isComplete(5));
    }
}
