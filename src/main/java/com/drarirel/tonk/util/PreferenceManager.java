/*
 * Application subclass whose onCreate initializes Firebase, the shared typeface, one
 * SharedPreferences store with its editor, the sound player and analytics, registers itself for
 * activity and process lifecycle callbacks, and seeds AdConfig's online and offline game lists.
 * The static getters and setters all read and write that single store, and each setter commits
 * synchronously, so none of them may be called before onCreate has run. When the process comes to
 * the foreground (ON_START), it asks Dashboard.adLoader to show an ad on the activity that
 * onActivityStarted last recorded. The rest are static helpers: number formatting, asset JSON
 * reads, a loader dialog and an alert dialog, and dialog show or dismiss calls guarded by the
 * activity's state.
 */
package com.drarirel.tonk.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;

import app.adapter.GameItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drarirel.tonk.R;
import com.drarirel.tonk.activity.Dashboard;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PreferenceManager extends androidx.multidex.MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Set in onCreate; the asset readers use it as their Context, so they fail until the
     * application has been created.
     */
    static PreferenceManager instance;
    /**
     * One editor is shared by every setter; each setter puts a single key and commits it at once,
     * which blocks the calling thread until the write ends.
     */
    static SharedPreferences.Editor editor;
    /**
     * Opened in onCreate as the private "SpadePreference" file; getters return their stated
     * default when a key has never been written.
     */
    static SharedPreferences prefs;

    /**
     * Created in onCreate; the alert button uses it to play the click sound.
     */
    static SoundPlayer soundPlayer;
    /**
     * Holds the last alert built; showAlertDialog returns early while this one is still showing,
     * so at most one alert is on screen.
     */
    static Dialog alertDialog;
    /**
     * Public so other code can check or dismiss the loader; showLoader and hideLoader keep
     * AdConfig.isLoaderShowing in step with it.
     */
    public static Dialog loaderDialog;
    /**
     * The activity that the foreground ad is shown on; it stays null until an activity starts
     * while adLoader exists and is not showing.
     */
    private Activity currentActivity;

    /**
     * Called through the lifecycle adapter when the process moves to the foreground; nothing
     * happens before Dashboard has created adLoader or while the loader dialog is up.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        if (Dashboard.adLoader != null && !AdConfig.isLoaderShowing) {
            Dashboard.adLoader.showAdIfAvailable(currentActivity, () -> onAdComplete());
        }
    }

    /**
     * Callback handed to the app-open ad; nothing to do afterwards.
     */
    private static void onAdComplete() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase is set up before FirebaseAnalytics.getInstance is called a few lines below.
        FirebaseApp.initializeApp(this);
        // Only the constructor's side effect is wanted: it fills TypefaceLoader.font, which the
        // dialogs below use; the instance itself is thrown away.
        new TypefaceLoader(this);
        // Assigned before the preferences open, so the static helpers can reach the application
        // context.
        instance = this;
        prefs = getSharedPreferences("SpadePreference", MODE_PRIVATE);
        editor = prefs.edit();
        soundPlayer = new SoundPlayer(this);
        AdConfig.analytics = FirebaseAnalytics.getInstance(this);
        // From here on, onActivityStarted tracks currentActivity for the foreground ad.
        registerActivityLifecycleCallbacks(this);
        // Registers this object for process-wide events, which reach onMoveToForeground through
        // PreferenceManager_LifecycleAdapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        /**  added online games initially ***/
        String[] onlineGameNames = {"Tonk", "Spades", "GinRummy", "Belote"};
        // The name, package and icon arrays are matched by index, so all three must have the same
        // length; a shorter array makes the loop throw ArrayIndexOutOfBoundsException.
        String[] onlinePackageNames = {"com.drarirel.tonkmultiplayer", "com.spadesonline", "com.ginrummyonline", "com.drarirel.beloteonline"};
        int[] onlineIcons = {R.drawable.tonk_online, R.drawable.spades_online, R.drawable.ginrummy_online, R.drawable.belote_online};

        for (int i = 0; i < onlineGameNames.length; i++) {
            GameItem item = new GameItem();
            item.setName(onlineGameNames[i]);
            item.setIconRes(onlineIcons[i]);
            item.setPackageName(onlinePackageNames[i]);
            // Items are appended in array order, so the list order is the order shown here.
            AdConfig.onlineGames.add(item);
        }

        /** added offline games initially ***/
        String[] gameNames = {"Spades", "Hearts", "GinRummy"};
        // As with the online lists, the offline arrays are paired by index and must be kept the
        // same length.
        String[] packageNames = {"com.spadesoffline", "com.hearts.cardgame", "com.cardgame.ginrummyoffline"};
        int[] icons = {R.drawable.spades_offline, R.drawable.hearts_offline, R.drawable.ginrummy_offline};

        for (int i = 0; i < gameNames.length; i++) {
            GameItem item = new GameItem();
            item.setName(gameNames[i]);
            item.setIconRes(icons[i]);
            item.setPackageName(packageNames[i]);
            AdConfig.offlineGames.add(item);
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Updates are skipped while adLoader.isShowing is set, so an activity started during an ad
        // doesn't replace the one recorded before it; before adLoader exists, nothing is recorded.
        if (Dashboard.adLoader != null && !Dashboard.adLoader.isShowing) currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Reads the whole deck_details.json asset into memory and decodes it as UTF-8; on any
     * exception the stack trace is printed and null comes back, because json is still unset.
     */
    public static String readDeckDetails() {
        String json = null;
        try {
            InputStream is = instance.getAssets().open("deck_details.json");
            // The buffer is sized from available() and filled by one read call before the stream
            // is closed.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Same steps as readDeckDetails, for background_details.json; getBackgroundData uses it as the
     * default value.
     */
    public static String readBackgroundDetails() {
        String json = null;
        try {
            InputStream is = instance.getAssets().open("background_details.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    public static int getDbCount() {
        return prefs.getInt("DB_COUNT", 0);
    }

    public static void setDbCount(int dbCount) {
        editor.putInt("DB_COUNT", dbCount).commit();
    }

    public static int getDbDate() {
        return prefs.getInt("DB_DATE", 0);
    }

    public static void setDbDate(int dbDate) {
        editor.putInt("DB_DATE", dbDate).commit();
    }

    public static boolean isDbCollected() {
        return prefs.getBoolean("SetDBcollected", false);
    }

    public static void setDbCollected(boolean dbCollected) {
        editor.putBoolean("SetDBcollected", dbCollected).commit();
    }

    public static boolean isVibrate() {
        // Vibration and sound are on by default until the player turns them off.
        return prefs.getBoolean("VIBRATE", true);
    }

    public static void setVibrate(boolean vibrate) {
        editor.putBoolean("VIBRATE", vibrate).commit();
    }

    public static boolean isSound() {
        return prefs.getBoolean("SOUND", true);
    }

    public static void setSound(boolean sound) {
        editor.putBoolean("SOUND", sound).commit();
    }

    public static int getInstallYear() {
        return prefs.getInt("INSTALL_YEAR", 0);
    }

    public static void setInstallYear(int Year) {
        editor.putInt("INSTALL_YEAR", Year).commit();
    }

    public static int getInstallDay() {
        return prefs.getInt("INSTALL_DAY", 0);
    }

    public static void setInstallDay(int DAY) {
        editor.putInt("INSTALL_DAY", DAY).commit();
    }

    public static int getVcount() {
        return prefs.getInt("VCOUNT", 0);
    }

    public static void setVcount(int vcount) {
        editor.putInt("VCOUNT", vcount).commit();
    }

    public static int getDate() {
        return prefs.getInt("DATE", 0);
    }

    public static void setDate(int date) {
        editor.putInt("DATE", date).commit();
    }

    public static long getLdate() {
        return prefs.getLong("ldate", 0L);
    }

    public static String getKnockData() {
        // KNOCKDATA and NOKNOCKDATA are the same strings as StatKeys.keyKnockData and
        // keyNoKnockData; an empty string means nothing has been stored yet.
        return prefs.getString("KNOCKDATA", "");
    }

    public static void setKnockData(String KnockData) {
        editor.putString("KNOCKDATA", KnockData).commit();
    }

    public static String getNoKnockData() {
        return prefs.getString("NOKNOCKDATA", "");
    }

    public static void setNoKnockData(String NoKnockData) {
        editor.putString("NOKNOCKDATA", NoKnockData).commit();
    }

    public static long getGold() {
        // A new install starts with 10000 gold.
        return prefs.getLong("GOLD", 10000L);
    }

    public static void setGold(long Gold) {
        editor.putLong("GOLD", Gold).commit();
    }

    public static long getEntryGold() {
        // The entry cost is 100 until a value is stored.
        return prefs.getLong("EntryGold", 100L);
    }

    public static void setEntryGold(long EntryGold) {
        editor.putLong("EntryGold", EntryGold).commit();
    }

    public static long getGamePlayCount() {
        return prefs.getLong("GamePlayCount", 0L);
    }

    public static void setGamePlayCount(long GamePlayCount) {
        editor.putLong("GamePlayCount", GamePlayCount).commit();
    }

    public static int getQuestVideoCalimToday() {
        return prefs.getInt("quest_video_calim_today", 0);
    }

    public static void setQuestVideoCalimToday(int quest_video_calim_today) {
        editor.putInt("quest_video_calim_today", quest_video_calim_today).commit();
    }

    public static int getQuestVideoCalimLife() {
        return prefs.getInt("quest_video_calim_life", 0);
    }

    public static void setQuestVideoCalimLife(int quest_video_calim_life) {
        editor.putInt("quest_video_calim_life", quest_video_calim_life).commit();
    }

    public static int getQuestTotalGamePlayedCalimToday() {
        return prefs.getInt("quest_total_game_played_calim_today", 0);
    }

    public static void setQuestTotalGamePlayedCalimToday(int quest_total_game_played_calim_today) {
        editor.putInt("quest_total_game_played_calim_today", quest_total_game_played_calim_today).commit();
    }

    public static int getQuestTotalGamePlayedCalimCountLife() {
        return prefs.getInt("quest_total_game_played_calim_count_life", 0);
    }

    public static void setQuestTotalGamePlayedCalimCountLife(int quest_total_game_played_calim_count_life) {
        editor.putInt("quest_total_game_played_calim_count_life", quest_total_game_played_calim_count_life).commit();
    }

    public static int getQuestNoknockCalimToday() {
        return prefs.getInt("quest_noknock_calim_today", 0);
    }

    public static void setQuestNoknockCalimToday(int quest_noknock_calim_today) {
        editor.putInt("quest_noknock_calim_today", quest_noknock_calim_today).commit();
    }

    public static int getQuestNoknockCalimLife() {
        return prefs.getInt("quest_noknock_calim_life", 0);
    }

    public static void setQuestNoknockCalimLife(int quest_noknock_calim_life) {
        editor.putInt("quest_noknock_calim_life", quest_noknock_calim_life).commit();
    }

    public static int getQuestKnockCalimToday() {
        return prefs.getInt("quest_knock_calim_today", 0);
    }

    public static void setQuestKnockCalimToday(int quest_knock_calim_today) {
        editor.putInt("quest_knock_calim_today", quest_knock_calim_today).commit();
    }

    public static int getQuestKnockCalimLife() {
        return prefs.getInt("quest_knock_calim_life", 0);
    }

    public static void setQuestKnockCalimLife(int quest_knock_calim_life) {
        editor.putInt("quest_knock_calim_life", quest_knock_calim_life).commit();
    }

    public static int getQuestWatchvideoToday() {
        return prefs.getInt("quest_watchvideo_today", 0);
    }

    public static void setQuestWatchvideoToday(int quest_watchvideo_today) {
        editor.putInt("quest_watchvideo_today", quest_watchvideo_today).commit();
    }

    public static int getQuestWatchvideo() {
        return prefs.getInt("quest_watchvideo", 0);
    }

    public static void setQuestWatchvideo(int quest_watchvideo) {
        editor.putInt("quest_watchvideo", quest_watchvideo).commit();
    }

    public static int getQuestRemoveadsCalimLife() {
        return prefs.getInt("quest_removeads_calim_life", 0);
    }

    public static void setQuestRemoveadsCalimLife(int quest_removeads_calim_life) {
        editor.putInt("quest_removeads_calim_life", quest_removeads_calim_life).commit();
    }

    public static int getQuestRemoveAds() {
        return prefs.getInt("quest_RemoveAds", 0);
    }

    public static void setQuestRemoveAds(int quest_RemoveAds) {
        editor.putInt("quest_RemoveAds", quest_RemoveAds).commit();
    }

    public static int getTotalGamePlayed() {
        return prefs.getInt("total_game_played", 0);
    }

    public static void setTotalGamePlayed(int total_game_played) {
        editor.putInt("total_game_played", total_game_played).commit();
    }

    public static int getTotalGamePlayedToday() {
        return prefs.getInt("total_game_played_today", 0);
    }

    public static void setTotalGamePlayedToday(int total_game_played_today) {
        editor.putInt("total_game_played_today", total_game_played_today).commit();
    }

    public static int getNoKnockWonToday() {
        return prefs.getInt("no_knock_won_today", 0);
    }

    public static void setNoKnockWonToday(int no_knock_won_today) {
        editor.putInt("no_knock_won_today", no_knock_won_today).commit();
    }

    public static int getNoKnockWon() {
        return prefs.getInt("no_knock_won", 0);
    }

    public static void setNoKnockWon(int no_knock_won) {
        editor.putInt("no_knock_won", no_knock_won).commit();
    }

    public static int getKnockWonToday() {
        return prefs.getInt("knock_won_today", 0);
    }

    public static void setKnockWonToday(int knock_won_today) {
        editor.putInt("knock_won_today", knock_won_today).commit();
    }

    public static int getKnockWon() {
        return prefs.getInt("knock_won", 0);
    }

    public static void setKnockWon(int knock_won) {
        editor.putInt("knock_won", knock_won).commit();
    }

    public static boolean isPushNotiEnabled() {
        // Push notifications count as enabled until this key is set to false.
        return prefs.getBoolean("PUSH_NOTI", true);
    }

    public static void setPushNotiEnabled(boolean PUSH_NOTI) {
        editor.putBoolean("PUSH_NOTI", PUSH_NOTI).commit();
    }

    public static String getStoredDeviceId() {
        // Empty until setDeviceId stores a value under the same DEVICE_ID key.
        return prefs.getString("DEVICE_ID", "");
    }

    public static void setDeviceId(String DEVICE_ID) {
        editor.putString("DEVICE_ID", DEVICE_ID).commit();
    }

    public static boolean isRemoveAdPackPurchased() {
        return prefs.getBoolean("removeAdPackPurchased", false);
    }

    public static int getVideoStore() {
        return prefs.getInt("Video_Store", 0);
    }

    public static void setVideoStore(int VideoStore) {
        editor.putInt("Video_Store", VideoStore).commit();
    }

    public static void setRewardTime(long REWARD_TIME) {
        editor.putLong("Reward_time", REWARD_TIME).commit();
    }

    public static int getPlayingBonusCollectCount() {
        return prefs.getInt("playing_bonus_collect_count", 0);
    }

    public static void setPlayingBonusCollectCount(int playing_bonus_collect_count) {
        editor.putInt("playing_bonus_collect_count", playing_bonus_collect_count).commit();
    }

    public static boolean isNetworkConnected(Context context) {
        // The active network info is fetched twice; the result is false when there is no active
        // network or it isn't connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public static String getUserName() {
        // Falls back to "ALIEN" as the display name until a name is set.
        return prefs.getString("USER_NAME", "ALIEN");
    }

    public static void setUserName(String USER_NAME) {
        editor.putString("USER_NAME", USER_NAME).commit();
    }

    public static String getUserPicture() {
        return prefs.getString("USER_PICTURE", "");
    }

    public static void setUserPicture(String USER_PICTURE) {
        editor.putString("USER_PICTURE", USER_PICTURE).commit();
    }

    public static int getRegisterDay() {
        return prefs.getInt("REGISTER_DAY", 0);
    }

    public static void setRegisterDay(int REGISTER_DAY) {
        editor.putInt("REGISTER_DAY", REGISTER_DAY).commit();
    }

    public static void setRegistered(boolean REGISTERED) {
        editor.putBoolean("REGISTERED", REGISTERED).commit();
    }

    public static int getStatsDay() {
        return prefs.getInt("STATS_DAY", 0);
    }

    public static void setStatsDay(int STATS_DAY) {
        editor.putInt("STATS_DAY", STATS_DAY).commit();
    }

    public static void setDailyClaims(int DAILY_CLAIMS) {
        editor.putInt("DAILY_CLAIMS", DAILY_CLAIMS).commit();
    }

    public static void setDailyRewardState(int DAILY_REWARD_STATE) {
        editor.putInt("DAILY_REWARD_STATE", DAILY_REWARD_STATE).commit();
    }

    public static int getSnapshotId() {
        return prefs.getInt("SNAPSHOT_ID", 0);
    }

    /**
     * Formats a numeric string with US grouping separators.
     * <p>
     * e.g `1000 - 1,000`
     */
    public static String formatNumber(String number) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        // Long.valueOf throws NumberFormatException for an empty or non-numeric string; for
        // example, "1234567" gives "1,234,567".
        return formatter.format(Long.valueOf(number));
    }

    /**
     * Formats an int with US grouping separators.
     * <p>
     * e.g `1000 - 1,000`
     */
    public static String formatInt(int number) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        // For example, 25000 gives "25,000"; negative values keep their minus sign.
        return formatter.format(number);
    }

    /**
     * Abbreviates values from a million upwards with M, B or T; values below
     * 1000 are returned plainly and the rest with grouping separators.
     */
    public static String formatAbbreviatedNumber(long n) {
        // Values of a million or more are divided into units, and the suffix is picked by range;
        // values from 1000 to 999999 match no branch, so result stays 0 and suffix stays null.
        try {
            String suffix = null;

            double result = 0;

            //Trillions
            if (n >= 1000000000000L) {
                result = (n / 1000000000000.0);
                suffix = "T"; // Trillion
            }
            //Billions
            else if (n >= 1000000000) {
                result = (n / 1000000000.0);
                suffix = "B"; // Billion
            }
            //Millions
            else if (n >= 1000000) {
                result = (n / 1000000.0);
                suffix = "M"; // Million
            } else if (n < 1000) {
                return String.valueOf(n);
            }
            // A whole result is printed by double concatenation, so 2,000,000 gives 2.0, then
            // 20.0, then "2.0 M".
            if (result % 1 == 0) {
                if (result != 0) {
                    result = result * 10;
                    if (result % 10 == 0)
                        return (result / 10) + " " + suffix;
                }
                // A result of 0 only happens for n from 1000 to 999999, which fits an int; for
                // example, 25000 gives "25,000".
                if (result == 0)
                    return formatInt((int) n);
                else
                    return roundToTwoDecimals(result / 10) + " " + suffix;
            } else {
                // A fractional result is rounded half-even to two places; for example, 1,234,567
                // gives 1.234567, then 1.23, then "1.23 M".
                return roundToTwoDecimals(result) + " " + suffix;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return String.valueOf(n);
    }

    /**
     * Abbreviates values from a million upwards with M, B or T, truncated to two
     * decimals; smaller values get grouping separators. Negative values keep their sign.
     */
    public static String formatCompactNumber(long n) {
        boolean isNegative;
        try {
            // Only the magnitude is formatted, and the sign is added back just before returning.
            if (n < 0) {
                n *= -1 ;
                isNegative = true;
            }else {
                isNegative = false;
            }
            String suffix = null;

            double result = 0;

            //Trillions
            if (n >= 1000000000000L) {
                result = (n / 1000000000000.0);
                // T has no leading space while B and M do, so 2,000,000,000,000 gives "2.0T" but
                // 2,000,000,000 gives "2.0 B".
                suffix = "T"; // Trillion
            }
            //Billions
            else if (n >= 1000000000) {
                result = (n / 1000000000.0);
                suffix = " B"; // Billion
            }
            //Millions
            else if (n >= 1000000) {
                result = (n / 1000000.0);
                suffix = " M"; // Million
            } else {
                // Below a million, only grouping separators are added; for example, -25000 gives
                // "25,000" and then "-25,000".
                String stringNumber = formatNumber(String.valueOf(n));
                return isNegative ? "-"+stringNumber : stringNumber;
            }

            // Use regex to split the integer and decimal part of the result.
            String finalResult;
            try {
                // The result is always at least 1 and below 10^7, since a long tops out near
                // 9.2e18, so String.valueOf prints it with a '.' and no exponent; the decimals are
                // cut, not rounded: 1,239,999 gives 1.239999 and then "1.23 M".
                String[] numbers = String.valueOf(result).split("\\.");
                if (numbers.length > 1) {
                    // We have both an integer and a decimal part.
                    String integer = numbers[0];
                    String decimal = numbers[1];
                    // A single decimal digit is kept as it is; for example, 2.5 gives "2.5 M".
                    int decimalLength = decimal.length() < 2 ? decimal.length() : 2;
                    finalResult = integer + "." + decimal.substring(0, decimalLength) + suffix;
                } else {
                    // We have only an integer.
                    finalResult = roundToTwoDecimals(result) + suffix;
                }
            }catch (Exception ex){
                ex.printStackTrace();
                finalResult = roundToTwoDecimals(result) + suffix;
            }
            // The sign is added back to the abbreviated text; for example, -3,450,000 gives "-3.45
            // M".
            return isNegative ? "-"+finalResult : finalResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return String.valueOf(n);
    }

    /**
     * @param value of double
     * @return double value with round of 2 digit of decimal point value.
     * eg. 123.54 , 1234.36
     * Example call this method
     * roundToTwoDecimals(123.654) = 123.65
     * roundToTwoDecimals(1234.6534)=1234.65
     */
    public static double roundToTwoDecimals(double value) {
        // The pattern rounds half-even to at most two decimals. US symbols keep '.' as the decimal
        // mark, which Double.valueOf needs to parse the result back.
        return Double.valueOf(new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
    }

    public static boolean isFirstTime() {
        // True until setFirstTime(false) is committed, so a fresh install or cleared data counts
        // as a first run.
        return prefs.getBoolean("FIRST_TIME", true);
    }

    public static void setFirstTime(boolean first) {
        editor.putBoolean("FIRST_TIME", first).commit();
    }

    public static boolean isShowHourlyBonus() {
        // The hourly bonus stays hidden until this flag is set.
        return prefs.getBoolean("isShowHourlyBonus", false);
    }

    public static void setShowHourlyBonus(boolean isShowHourlyBonus) {
        editor.putBoolean("isShowHourlyBonus", isShowHourlyBonus).commit();
    }

    public static boolean isScreenLocked(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // This checks only whether the screen is on, not whether a keyguard is shown: any
        // screen-off state returns true.
        if (!pm.isScreenOn()) {
            Log.d("Application", "Screen is lock");
            return true;
        }
        return false;
    }

    public static String getLastFiveGame() {
        return prefs.getString("LAST_FIVE_GAME", "");
    }

    public static void setLastFiveGame(String lastFiveGame) {
        editor.putString("LAST_FIVE_GAME", lastFiveGame).commit();
    }

    public static boolean isPlayGameSignedIn() {
        return prefs.getBoolean("playgamesign", false);
    }

    public static int getDefaultPlayer() {
        // Two players by default, until a choice is stored.
        return prefs.getInt("DefaultPlayer", 2);
    }

    public static void setDefaultPlayer(int player) {
        editor.putInt("DefaultPlayer", player).commit();
    }

    public static int getBackgroundName() {
        // Background and deck selections both start at 1.
        return prefs.getInt("BackgroundName", 1);
    }

    public static void setBackgroundName(int name) {
        editor.putInt("BackgroundName", name).commit();
    }

    public static int getDeckName() {
        return prefs.getInt("DeckName", 1);
    }

    public static void setDeckName(int name) {
        editor.putInt("DeckName", name).commit();
    }

    public static String getDeckData() {
        // The default argument is evaluated on every call, so the deck asset is read even when a
        // stored value exists; with nothing stored, the asset JSON is returned, or null if the
        // read failed.
        return prefs.getString("DeckData", readDeckDetails());
    }

    public static void setDeckData(String data) {
        editor.putString("DeckData", data).commit();
    }

    public static String getBackgroundData() {
        // As with getDeckData, the background asset is read on every call to supply the default
        // value.
        return prefs.getString("BackgroundData", readBackgroundDetails());
    }

    public static void setBackgroundData(String data) {
        editor.putString("BackgroundData", data).commit();
    }

    public static void showLoader(Context mContext, String loaderMessage) {
        // Returns early while a loader is already showing, so repeated calls don't stack dialogs
        // and keep the first message.
        if (loaderDialog != null && loaderDialog.isShowing()) {
            return;
        }
        // Setting this flag stops onMoveToForeground from showing an ad until hideLoader clears
        // it.
        AdConfig.isLoaderShowing = true;
        loaderDialog = new Dialog(mContext, R.style.DailogTheme);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.setContentView(R.layout.video_loader_layout);
        // Not cancelable, so only hideLoader or another dismiss call removes it.
        loaderDialog.setCancelable(false);
        TextView loadingText = loaderDialog.findViewById(R.id.loading_txt);
        loadingText.setText(loaderMessage);
        // The text size is scaled from a reference size of 40 and given in raw pixels, so system
        // font scaling does not change it.
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        loadingText.setTypeface(TypefaceLoader.font);
        loaderDialog.show();
    }

    public static void hideLoader() {
        // The flag is cleared even when no loader is showing, so calling this more than once does
        // no harm.
        AdConfig.isLoaderShowing = false;
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
    }

    // Scales a size given for a 720 px tall reference screen to the current screen height.
    private static int scaleDimension(int value) {
        // Multiplying before dividing keeps precision in int math: on a 1080 px tall screen, 426
        // becomes 1080*426/720 = 639.
        return AdConfig.screenHeight * value / 720;
    }

    /**
     * Builds a one-button alert whose widths are scaled with AdConfig.scaleWidth and heights with
     * scaleDimension, shows it, and then hides any loader; while an alert is already showing, a
     * new call is dropped rather than queued.
     */
    public static void showAlertDialog(String title, String alertMessage, String buttonTitle) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // Built on AdConfig.currentActivity, so that context has to be a live activity for show()
        // to succeed.
        alertDialog = new Dialog(AdConfig.currentActivity, R.style.DailogTheme);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_dialogue);
        alertDialog.setCancelable(false);
        // Assigned through the window attributes before show(), so the entry animation applies.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        // These casts depend on the layout's parent types: main_back sits in a FrameLayout, title,
        // msg and button_linear in a RelativeLayout, and button1 in a LinearLayout; a parent
        // change in alert_dialogue throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) alertDialog.findViewById(R.id.main_back).getLayoutParams();
        layoutParams.width = AdConfig.scaleWidth(726);
        layoutParams.height = scaleDimension(426);
        TextView title_txt = alertDialog.findViewById(R.id.title);
        RelativeLayout.LayoutParams layoutParams_txt_title = (RelativeLayout.LayoutParams) title_txt.getLayoutParams();
        layoutParams_txt_title.topMargin = scaleDimension(16);
        title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(40));
        title_txt.setTypeface(TypefaceLoader.font);
        TextView txt_msg = alertDialog.findViewById(R.id.msg);
        RelativeLayout.LayoutParams layoutParams_txt_msg = (RelativeLayout.LayoutParams) txt_msg.getLayoutParams();
        layoutParams_txt_msg.topMargin = scaleDimension(30);
        layoutParams_txt_msg.bottomMargin = scaleDimension(30);
        layoutParams_txt_msg.leftMargin = AdConfig.scaleWidth(30);
        layoutParams_txt_msg.rightMargin = AdConfig.scaleWidth(30);
        txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        txt_msg.setTypeface(TypefaceLoader.font);
        View linear_button = alertDialog.findViewById(R.id.button_linear);
        RelativeLayout.LayoutParams buttonRowParams = (RelativeLayout.LayoutParams) linear_button.getLayoutParams();
        buttonRowParams.bottomMargin = scaleDimension(20);
        TextView btn_one = alertDialog.findViewById(R.id.button1);
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) btn_one.getLayoutParams();
        buttonParams.width = AdConfig.scaleWidth(184);
        buttonParams.height = scaleDimension(75);
        btn_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleText(30));
        // The bottom padding moves the button text upward by a scaled 10.
        btn_one.setPadding(0, 0, 0, scaleDimension(10));
        btn_one.setTypeface(TypefaceLoader.font);
        txt_msg.setText(alertMessage);
        title_txt.setText(title);
        btn_one.setText(buttonTitle);
        // The alert has no other way to close, because setCancelable(false) blocks back and
        // outside taps.
        btn_one.setOnClickListener(v -> onAlertButtonClicked(v));
        alertDialog.show();
        // The loader is hidden after the alert is shown, which also clears isLoaderShowing, so a
        // failed load leaves only the alert on screen.
        hideLoader();
    }

    private static void onAlertButtonClicked(View v) {
        // The click sound comes before the dismiss; an exception thrown there would leave the
        // alert open.
        soundPlayer.playClick();
        alertDialog.dismiss();
    }

    /**
     * Dismisses only when it is safe for the host: the dialog's context is unwrapped one level,
     * and if the base is an Activity it must be neither finishing nor destroyed; any exception,
     * including a ClassCastException from a context that isn't a ContextWrapper, is printed and
     * swallowed.
     */
    public static final void dismissSafely(Dialog dialog) {
        try{
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            // A base context that is not an Activity has no finishing or destroyed state to check,
            // so only isShowing guards the dismiss.
            if (!(context instanceof Activity)) {
                try {
                    if(dialog.isShowing())
                            dialog.dismiss();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if(!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors dismissSafely with the same context checks, but calls show and only when the dialog
     * is not already showing, so repeated calls don't throw.
     */
    public static final void showSafely(Dialog dialog) {
        try {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (!(context instanceof Activity)) {
                try {
                    if (!dialog.isShowing())
                        dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // Showing on a finishing or destroyed activity would raise a window error, so such
            // calls are skipped silently.
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed() && !dialog.isShowing()) {
                try {
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
