/*
 * A launch screen that prepares app-wide state and then hands off to the dashboard. On first run
 * it stores a device ID. It then initialises AdConfig and the Mobile Ads SDK, schedules the
 * dashboard, and starts a Firebase Remote Config fetch. If the fetch succeeds and its "ads" JSON
 * parses, that JSON overwrites static ad settings in AdConfig. The fetch and the timed launch run
 * independently, so code in the dashboard that reads those settings early may still see the
 * earlier values. If a dashboard handler already exists, the splash closes before doing any of
 * this.
 */
package com.drarirel.tonk.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.PreferenceManager;

import org.json.JSONObject;


public class Splash extends Activity {
    private String TAG = "SPLASH";

    int sdkVersion;
    AdConfig appConfig;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Bound to the main looper of the thread that creates the activity; it runs the delayed
     * launch.
     */
    Handler launchHandler = new Handler();
    /**
     * Kept in a field so that onDestroy can remove exactly this Runnable.
     */
    Runnable launch = this::goToDashboard;

    private void fetchRemoteConfig() {
        Logger.log(TAG + " CalledFromFirebase called");
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Fetched values are cached for an hour.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        // The settings apply asynchronously, and the fetch below starts without waiting for them.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // This is an activity-scoped listener, which the Tasks API removes when the activity
        // stops, so a fetch that completes after that is not handled here.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> onRemoteConfigFetched(task));
    }

    private void hideSystemUi() {
        Logger.log(TAG + " hideSystemUI calledS");
        // Set the IMMERSIVE flag. Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });

        }
    }

    /**
     * Empty: the initialization result is ignored, and the launch does not wait for it.
     */
    private static void onAdsInitialized(InitializationStatus status) {}

    private void onRemoteConfigFetched(Task task) {
        Logger.log(TAG + " CalledFromFirebase called " + task.toString());
        // On failure nothing is written, so AdConfig keeps whatever values it already had.
        if (task.isSuccessful()) {

            try {
                // All reads share one try block. A missing key or wrong type throws and skips the
                // rest, so fields read before the failure are updated and later ones keep their
                // old values.
                JSONObject Ads = new JSONObject(remoteConfig.getString("ads"));
                Logger.log(TAG + " AdsPlacement " + Ads.toString());

                // The JSON keys differ from the field names: "winner" fills interstitialAdId and
                // "reward" fills mainUnitId.
                AdConfig.interstitialAdId = Ads.getString("winner");
                AdConfig.mainUnitId = Ads.getString("reward");
                AdConfig.trackerUnitId = Ads.getString("TrackerVideo");
                AdConfig.luckyCardUnitId = Ads.getString("LuckyCardVideo");
                AdConfig.adsDisabled = Ads.getBoolean("isRemoveAds");
                AdConfig.freeChipsReward = Ads.getLong("rewardchips");

                AdConfig.adsCount = Ads.getInt("AdsCount");
                AdConfig.appOpenAdId = Ads.getString("AppOpen");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the dashboard with transition_in and no exit animation, then finishes, so back from
     * the dashboard does not return here.
     */
    private void goToDashboard() {
        Intent intent = new Intent(Splash.this, Dashboard.class);
        startActivity(intent);
        overridePendingTransition(R.anim.transition_in, R.anim.none);
        finish();
    }

    public void finish() {
        super.finish();
    }

    /**
     * Back is ignored, so the splash can't be left before the timed launch.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // A non-null dashboard handler is taken to mean a dashboard is running. The splash then
        // closes before any setup, and onDestroy has no launch to cancel.
        if (Dashboard.uiHandler != null){
            finish();
            return;
        }
        // The ID is written once, from ANDROID_ID, and only when no ID is stored yet.
        if (PreferenceManager.getStoredDeviceId().equals("")) {
            PreferenceManager.setDeviceId(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        AdConfig.currentActivity = Splash.this;
        appConfig = AdConfig.getInstance();
        appConfig.init(this);
        hideSystemUi();

        MobileAds.initialize(this, Splash::onAdsInitialized);
        // The dashboard opens after a fixed 2.5 seconds whether or not the remote config fetch has
        // completed. A splash destroyed before then, as on recreation, cancels its own launch.
        launchHandler.postDelayed(launch, 2500);
        fetchRemoteConfig();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending launch if the splash dies before 2.5 seconds. After a normal launch
        // the Runnable has already run, and this does nothing.
        launchHandler.removeCallbacks(launch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // Cancels every notification this app has shown, each time the splash resumes. Any
            // exception is only printed.
            notificationManager.cancelAll();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // sdkVersion is set in hideSystemUi during onCreate. Regaining focus reapplies the
        // immersive flags.
        if(sdkVersion >= Build.VERSION_CODES.KITKAT)
        {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
}
