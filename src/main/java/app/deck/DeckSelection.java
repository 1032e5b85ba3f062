package app.deck;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to read/update deck information loaded through PreferenceManager.
 * This class wraps a JSONArray containing deck entries and provides getters/setters
 * for common deck attributes such as day, id, purchased/selected flags and end-time.
 */
public class DeckSelection {

    /**
     * Holds null if the constructor could not parse the stored data.
     */
    public JSONArray decks;

    /**
     * Create a DeckSelection.
     *
     * @param context  Context (not used).
     * @param isDeck   If true, read deck data; otherwise read background data from
     *                 {@link com.drarirel.tonk.util.PreferenceManager}.
     */
    public DeckSelection(Context context, boolean isDeck) {
        String data = isDeck
                ? com.drarirel.tonk.util.PreferenceManager.getDeckData()
                : com.drarirel.tonk.util.PreferenceManager.getBackgroundData();

        try {
            // Parses the stored string as a JSON array. On any failure, including null data, decks
            // stays null and every later accessor throws a NullPointerException, which the
            // JSONException catches do not handle.
            decks = new JSONArray(data);
            com.drarirel.tonk.util.Logger.log("DeckSelection Detail " + decks);
        } catch (Exception ex) {
            // If parsing fails, leave decks null and print stack for debugging.
            ex.printStackTrace();
        }
    }

    /**
     * Returns the 'deckDay' value for the deck entry at the given index.
     * Returns 0 if the entry or field is missing / cannot be parsed.
     *
     * @param position index of the deck in the JSON array
     * @return the "deckDay" integer or 0 on error
     */
    public int getDeckDay(int position) {
        int result = 0;
        try {
            // getJSONObject throws JSONException for an out-of-range index, so a bad position also
            // falls back to the default.
            result = decks.getJSONObject(position).getInt("deckDay");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the 'deckId' value for the deck entry at the given index.
     * Defaults to 1 if the value can't be read.
     *
     * @param position index of the deck in the JSON array
     * @return the "deckId" integer or 1 on error
     */
    public int getDeckId(int position) {
        // This default differs from the others: a failed read yields id 1 rather than 0.
        int result = 1;
        try {
            result = decks.getJSONObject(position).getInt("deckId");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the remaining time (in milliseconds) until the deck's configured end time.
     * Behavior:
     * - If the stored end string is empty or equals "-1", returns 0.
     * - Parses the stored date string (UTC format) and returns difference with current UTC time.
     *
     * @param position index of the deck
     * @return milliseconds remaining until end time (or 0 on error/empty)
     */
    public long getDeckEndTime(int position) {
        long result = 0;
        try {
            String endRaw = decks.getJSONObject(position).getString("ed");
            // "-1" is also what setDeckEndTime stores to clear the end time. getString returns it
            // as the text "-1", so both forms count as no end.
            if (!endRaw.equals("") && !endRaw.equals("-1")) {
                // Locale.ENGLISH keeps the MMM month names fixed across device locales. The same
                // pattern and UTC zone must match setDeckEndTime, or stored values will not parse
                // back.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date endDate = formatter.parse(decks.getJSONObject(position).getString("ed"));
                // Formatting now and parsing it back truncates the current time to whole seconds,
                // the precision of the stored string. The difference then counts whole seconds
                // only, for example 90 seconds gives 90000.
                Date nowDate = formatter.parse(formatter.format(new Date()));
                // Goes negative once the end time has passed. Callers get no clamp to 0.
                result = endDate.getTime() - nowDate.getTime();
            }
        } catch (JSONException | ParseException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the human-readable deck name for the given index.
     * Defaults to empty string on error.
     *
     * @param position index of the deck
     * @return deckName or "" on error
     */
    public String getDeckName(int position) {
        String result = "";
        try {
            result = decks.getJSONObject(position).getString("deckName");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns whether the deck has been marked as purchased.
     * Defaults to 0 if missing or on error.
     *
     * @param position index of the deck
     * @return 0/1 purchased flag (0 on error)
     */
    public int getPurchased(int position) {
        int result = 0;
        try {
            result = decks.getJSONObject(position).getInt("isPurchased");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns whether the deck is currently selected by the user.
     * Defaults to 0 on error.
     *
     * @param position index of the deck
     * @return 0/1 selected flag (0 on error)
     */
    public int getSelected(int position) {
        int result = 0;
        try {
            result = decks.getJSONObject(position).getInt("isSelected");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns total video count for this deck.
     * Defaults to 0 on error.
     *
     * @param position index of the deck
     * @return total video count
     */
    public int getTotalVideo(int position) {
        int result = 0;
        try {
            result = decks.getJSONObject(position).getInt("TotalVideo");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns how many videos the user has watched for this deck.
     * Defaults to 0 on error.
     *
     * @param position index of the deck
     * @return user watched video count
     */
    public int getUserWatchVideo(int position) {
        int result = 0;
        try {
            result = decks.getJSONObject(position).getInt("UserWatchVideo");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Sets an end time for the deck based on the provided seconds offset.
     * If endTime == -1 the 'ed' value is set to -1 (meaning no end).
     * Otherwise computes current UTC time + offsetSeconds and stores formatted string.
     *
     * @param position index of the deck
     * @param endTime  seconds offset until deck end, or -1 to clear
     */
    public void setDeckEndTime(int position, int endTime) {
        try {
            JSONObject deck = decks.getJSONObject(position);

            if (endTime != -1) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date endDate = new Date();
                // setSeconds is deprecated; Date normalizes values past 59 into later minutes/hours.
                endDate.setSeconds(endDate.getSeconds() + endTime);
                // Changes only the in-memory array. Nothing here writes decks back to
                // PreferenceManager.
                deck.put("ed", formatter.format(endDate).toString());
            } else {
                // Stored as the number -1, not the text. getDeckEndTime still treats it as no end
                // because getString converts it to "-1".
                deck.put("ed", -1);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the purchased flag for the deck at the given index.
     *
     * @param position index of deck
     * @param purchased purchased flag to store (0/1)
     */
    public void setPurchased(int position, int purchased) {
        try {
            // Setters fail quietly. A bad index only prints a stack trace and leaves the array
            // unchanged.
            decks.getJSONObject(position).put("isPurchased", purchased);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the selected flag for the deck at the given index.
     *
     * @param position index of deck
     * @param selected selected flag to store (0/1)
     */
    public void setSelected(int position, int selected) {
        try {
            decks.getJSONObject(position).put("isSelected", selected);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the number of videos watched by the user for this deck.
     *
     * @param position index of deck
     * @param user_video number of videos watched by the user
     */
    public void setUserWatchVideo(int position, int user_video) {
        try {
            decks.getJSONObject(position).put("UserWatchVideo", user_video);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
