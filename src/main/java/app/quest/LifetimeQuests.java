/*
 * Serves lifetime quest state: a JSON quest list loaded from an app asset at construction supplies
 * tiered targets and rewards per quest id. PreferenceManager supplies a lifetime counter
 * (getCounter) and a tier index (getStored) for ids 1 to 5. Progress is the raw lifetime counter
 * capped at the current tier's target, so tier targets work as cumulative thresholds. isClaimable
 * compares capped progress with the target, except id 5, which needs only a nonzero counter and a
 * remaining tier. addProgress advances only the tier index and does not reduce any counter.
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

public class LifetimeQuests {
    /**
     * Used by readAsset to open the asset, so the constructor assigns it before calling readAsset.
     */
    public Context context;
    public String json;
    /**
     * Parsed entries; left null when reading or parsing fails, because both handlers below only
     * log.
     */
    public JSONArray quests;

    public LifetimeQuests(Context activity) {
        this.context = activity;
        this.json = readAsset();
        try {
            this.quests = new JSONArray(this.json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sizes the buffer with available(), fills it with one read call and decodes the bytes as
     * UTF-8; an IOException yields null, which the constructor's parse then fails on.
     */
    public String readAsset() {
        String s = null;
        try {
            InputStream stream = this.context.getAssets().open("quest_lifetime.json");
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
     * Caps the lifetime counter at the current tier's target: with targets [10, 50, 100] and tier
     * index 1, a counter of 30 gives 30 and a counter of 60 gives 50, which isClaimable then sees
     * as equal to the target.
     */
    public int getProgress(int id) {
        int counter = getCounter(id);
        int target = getTarget(id);
        if (counter > target) {
            return target;
        }
        return counter;
    }

    /**
     * Tier index for quests 1 to 5, read by getTarget and getReward and raised by one in
     * addProgress; other ids get 0.
     */
    public int getStored(int id) {
        if (id == 2) {
            return PreferenceManager.getQuestKnockCalimLife();
        } else if (id == 3) {
            return PreferenceManager.getQuestNoknockCalimLife();
        } else if (id == 1) {
            return PreferenceManager.getQuestTotalGamePlayedCalimCountLife();
        } else if (id == 4) {
            return PreferenceManager.getQuestVideoCalimLife();
        } else if (id == 5) {
            return PreferenceManager.getQuestRemoveadsCalimLife();
        }
        return 0;
    }

    /**
     * Reads the target at the current tier index and repeats the last target once the index
     * reaches targets.length; an unmatched id makes getJSONArray throw, leaving t at 0.
     */
    public int getTarget(int id) {
        getCounter(id);
        int stored = getStored(id);
        int t = 0;
        try {
            // Stays empty when no entry's id matches, which sends control to the catch below.
            JSONObject object = new JSONObject();
            for (int i = 0; i < this.quests.length(); i++) {
                if (id == this.quests.getJSONObject(i).getInt(AdConfig.ID)) {
                    object = this.quests.getJSONObject(i);
                    break;
                }
            }
            JSONArray targets = object.getJSONArray(AdConfig.TARGETS);
            JSONArray rewards = object.getJSONArray(AdConfig.REWARDS);
            // Beyond the last tier, the last target keeps applying.
            if (stored < targets.length()) {
                t = targets.getInt(stored);
                rewards.getInt(stored);
            } else {
                t = targets.getInt(targets.length() - 1);
                rewards.getInt(rewards.length() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Applies the same tier selection as getTarget to the rewards array: index stored while it is
     * below targets.length, otherwise the last reward. Because targets.getInt runs before r is
     * assigned, a failing targets read leaves the result at 0.
     */
    public int getReward(int id) {
        getCounter(id);
        int stored = getStored(id);
        int r = 0;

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
            if (stored < targets.length()) {
                targets.getInt(stored);
                r = rewards.getInt(stored);
            } else {
                targets.getInt(targets.length() - 1);
                r = rewards.getInt(rewards.length() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return r;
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
     * Maps each quest id to its lifetime counter in PreferenceManager; addProgress never lowers
     * these, so progress carries across tiers. Unknown ids read 0.
     */
    public int getCounter(int id) {
        if (id == 1) {
            return PreferenceManager.getTotalGamePlayed();
        } else if (id == 2) {
            return PreferenceManager.getKnockWon();
        } else if (id == 3) {
            return PreferenceManager.getNoKnockWon();
        } else if (id == 4) {
            return PreferenceManager.getQuestWatchvideo();
        } else if (id == 5) {
            return PreferenceManager.getQuestRemoveAds();
        }
        return 0;
    }

    /**
     * Complete once the tier index reaches the number of targets; ids above 5, unmatched ids and a
     * null quests list all return false.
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
            JSONArray targets = object.getJSONArray(AdConfig.TARGETS);
            int stored = getStored(id);
            if (id <= 5) {
                return stored >= targets.length();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * For ids up to 4, refuses once every tier is used and otherwise falls through to progress
     * equalling target. Lookup exceptions are only logged, so control still reaches that final
     * comparison.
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
            JSONArray targets = object.getJSONArray(AdConfig.TARGETS);
            int stored = getStored(id);
            if (id <= 4) {
                if (stored >= targets.length()) {
                    return false;
                }
            } else if (id == 5) {
                // Id 5 ignores the target: with one target and tier index 0, any nonzero counter
                // makes it claimable, and after one addProgress(5) the index equals the length and
                // it is refused.
                if (PreferenceManager.getQuestRemoveAds() != 0 && stored < targets.length()) {
                    return true;
                }
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getProgress(id) == getTarget(id);
    }

    /**
     * Raises only the id's tier index by one and leaves the lifetime counter untouched, so the
     * next getTarget reads the following tier. For example, with targets [10, 50] and a counter of
     * 12, one call makes the target 50 while progress stays 12; other ids change nothing.
     */
    public void addProgress(int id) {
        if (id == 2) {
            PreferenceManager.setQuestKnockCalimLife(PreferenceManager.getQuestKnockCalimLife() + 1);
        } else if (id == 3) {
            PreferenceManager.setQuestNoknockCalimLife(PreferenceManager.getQuestNoknockCalimLife() + 1);
        } else if (id == 1) {
            PreferenceManager.setQuestTotalGamePlayedCalimCountLife(PreferenceManager.getQuestTotalGamePlayedCalimCountLife() + 1);
        } else if (id == 4) {
            PreferenceManager.setQuestVideoCalimLife(PreferenceManager.getQuestVideoCalimLife() + 1);
        } else if (id == 5) {
            PreferenceManager.setQuestRemoveadsCalimLife(PreferenceManager.getQuestRemoveadsCalimLife() + 1);
        }
    }
}
