/*
 * Serves per-day quest state by combining a JSON quest list, loaded from an app asset at
 * construction, with counters kept in PreferenceManager. Each quest entry is found by its id and
 * supplies tiered targets and rewards, and getCompleted gives today's tier index into those
 * arrays. getRemaining subtracts the amount already spent today from the lifetime counter,
 * getProgress caps that at the current target, and isClaimable compares the two. addProgress
 * spends an amount and moves to the next tier, so later target, reward and progress reads reflect
 * the new tier.
 */
package app.quest;

import android.content.Context;

import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyQuests {
    /**
     * Needed by readAsset to reach the asset manager, so it has to be set before readAsset runs.
     */
    public Context context;
    public String json;
    /**
     * Parsed quest entries; stays null if the asset could not be read or parsed, because the
     * constructor only logs the failure.
     */
    public JSONArray quests;

    public DailyQuests(Context activity) {
        this.context = activity;
        // Runs after context is assigned because readAsset opens the asset through it; a null or
        // malformed result ends in the catch below.
        json = readAsset();
        try {
            quests = new JSONArray(json);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available(), fills it with one read call and decodes the bytes as
     * UTF-8; an IOException while opening or reading returns null.
     */
    public String readAsset() {
        String s = null;
        try {
            InputStream stream = this.context.getAssets().open("quest_dail.json");
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            s = new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Computes unspent progress for quests 1 to 4 as the lifetime counter minus what addProgress
     * has already consumed today; for example a lifetime total of 12 with 5 consumed gives 7. Any
     * other id yields 0, through the zero defaults or the id > 4 branch.
     */
    public int getRemaining(int id) {
        int total = 0;
        int daily = 0;
        if (id == 2) {
            total = PreferenceManager.getKnockWon();
            daily = PreferenceManager.getKnockWonToday();
        } else if (id == 3) {
            total = PreferenceManager.getNoKnockWon();
            daily = PreferenceManager.getNoKnockWonToday();
        } else if (id == 1) {
            total = PreferenceManager.getTotalGamePlayed();
            daily = PreferenceManager.getTotalGamePlayedToday();
        } else if (id == 4) {
            total = PreferenceManager.getQuestWatchvideo();
            daily = PreferenceManager.getQuestWatchvideoToday();
        }

        if (id <= 4) {
            return total - daily;
        }

        return 0;
    }

    /**
     * Caps unspent progress at the current tier's target, so progress equals the target exactly
     * when enough has built up: with target 5, remaining 7 gives 5 and remaining 3 gives 3.
     */
    public int getProgress(int id) {
        int remaining = getRemaining(id);
        int target = getTarget(id);

        if (remaining > target) {
            return target;
        }
        return remaining;
    }

    /**
     * Today's tier index for the quest, used by getTarget and getReward to index their arrays and
     * raised by one in addProgress; unknown ids get 0.
     */
    public int getCompleted(int id) {
        if (id == 2) {
            return PreferenceManager.getQuestKnockCalimToday();
        } else if (id == 3) {
            return PreferenceManager.getQuestNoknockCalimToday();
        } else if (id == 1) {
            return PreferenceManager.getQuestTotalGamePlayedCalimToday();
        } else if (id == 4) {
            return PreferenceManager.getQuestVideoCalimToday();
        }
        return 0;
    }

    /**
     * Picks the target for today's tier from the matching entry; with targets [3, 5, 10], a tier
     * index of 1 gives 5 and an index of 4 gives 10.
     */
    public int getTarget(int id) {
        int t = 0;
        int completed = getCompleted(id);
        try {
            // The empty placeholder stays when no entry's id matches, so getJSONArray below throws
            // JSONException and 0 is returned.
            JSONObject object = new JSONObject();
            for (int i = 0; i < this.quests.length(); i++) {
                if (id == this.quests.getJSONObject(i).getInt(AdConfig.ID)) {
                    object = this.quests.getJSONObject(i);
                    break;
                }
            }
            JSONArray targets = object.getJSONArray(AdConfig.TARGETS);
            // Beyond the last tier, the last target keeps applying.
            if (completed < targets.length()) {
                return targets.getInt(completed);
            } else {
                return targets.getInt(targets.length() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return t;
        }
    }

    /**
     * Chooses the tier exactly as getTarget does but reads the rewards array, repeating the last
     * reward once the index reaches targets.length; a rewards array shorter than targets makes
     * getInt throw and yields 0.
     */
    public int getReward(int id) {
        int r = 0;
        int completed = getCompleted(id);
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < this.quests.length(); i++) {
                if (id == this.quests.getJSONObject(i).getInt(AdConfig.ID)) {
                    object = this.quests.getJSONObject(i);
                    break;
                }
            }
            JSONArray targets = object.getJSONArray(AdConfig.TARGETS);
            JSONArray rewards = object.getJSONArray(AdConfig.REWARDS);
            if (completed < targets.length()) {
                return rewards.getInt(completed);
            } else {
                return rewards.getInt(rewards.length() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return r;
        }
    }

    /**
     * Returns the first matching entry's title, or an empty string when no entry has this id or
     * the field is absent.
     */
    public String getTitle(int id) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < this.quests.length(); i++) {
                if (id == this.quests.getJSONObject(i).getInt(AdConfig.ID)) {
                    object = this.quests.getJSONObject(i);
                    break;
                }
            }
            return object.getString(AdConfig.TITLE);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same lookup as getTitle, applied to the description field with the same empty-string
     * fallback.
     */
    public String getDescription(int id) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < this.quests.length(); i++) {
                if (id == this.quests.getJSONObject(i).getInt(AdConfig.ID)) {
                    object = this.quests.getJSONObject(i);
                    break;
                }
            }
            return object.getString(AdConfig.DESCRIPTION);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same lookup as getTitle, applied to the image field with the same empty-string fallback.
     */
    public String getImage(int id) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < this.quests.length(); i++) {
                if (id == this.quests.getJSONObject(i).getInt(AdConfig.ID)) {
                    object = this.quests.getJSONObject(i);
                    break;
                }
            }
            return object.getString(AdConfig.IMAGE);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True once today's tier index has reached the number of targets; an unmatched id or a null
     * quests list ends in the catch and returns false.
     */
    public boolean isComplete(int id) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < this.quests.length(); i++) {
                if (id == this.quests.getJSONObject(i).getInt(AdConfig.ID)) {
                    object = this.quests.getJSONObject(i);
                    break;
                }
            }
            return getCompleted(id) >= object.getJSONArray(AdConfig.TARGETS).length();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Refuses once all of today's tiers are used; otherwise the quest is claimable when capped
     * progress equals the tier target.
     */
    public boolean isClaimable(int id) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < this.quests.length(); i++) {
                if (id == this.quests.getJSONObject(i).getInt(AdConfig.ID)) {
                    object = this.quests.getJSONObject(i);
                    break;
                }
            }

            if (getCompleted(id) >= object.getJSONArray(AdConfig.TARGETS).length()) {
                return false;
            }
        } catch (JSONException e) {
            // Lookup failures are only logged, so control still reaches the comparison after the
            // try.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getProgress(id) == getTarget(id);
    }

    /**
     * Spends amount from today's unspent progress and raises today's tier index by one. For
     * example, with 7 unspent and a target of 5, addProgress(id, 5) leaves 2 unspent and moves
     * getTarget to the next tier; other ids change nothing.
     */
    public void addProgress(int id, int amount) {
        if (id == 2) {
            PreferenceManager.setKnockWonToday(PreferenceManager.getKnockWonToday() + amount);
            PreferenceManager.setQuestKnockCalimToday(PreferenceManager.getQuestKnockCalimToday() + 1);
        } else if (id == 3) {
            PreferenceManager.setNoKnockWonToday(PreferenceManager.getNoKnockWonToday() + amount);
            PreferenceManager.setQuestNoknockCalimToday(PreferenceManager.getQuestNoknockCalimToday() + 1);
        } else if (id == 1) {
            PreferenceManager.setTotalGamePlayedToday(PreferenceManager.getTotalGamePlayedToday() + amount);
            PreferenceManager.setQuestTotalGamePlayedCalimToday(PreferenceManager.getQuestTotalGamePlayedCalimToday() + 1);
        } else if (id == 4) {
            PreferenceManager.setQuestWatchvideoToday(PreferenceManager.getQuestWatchvideoToday() + amount);
            PreferenceManager.setQuestVideoCalimToday(PreferenceManager.getQuestVideoCalimToday() + 1);
        }
    }
}
