/*
 * Loads interstitial ads into two static slots and shows one on request, with all state static and
 * shared by every instance. Construction stores the context and activity and starts a load into
 * oldAd. If that load fails, a single attempt is made to fill newAd. showAd prefers oldAd, then
 * newAd, and otherwise calls the listener at once. Each ad's callbacks clear its slot when it
 * shows or fails to show and set or clear AdConfig.isFullScreenAdShowing. They then call the
 * stored listener and, if reloadOnDismiss is set, start another load into oldAd.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.PreferenceManager;

import java.lang.ref.WeakReference;

public class InterstitialAdManager {


    /**
     * Both slots stay null until a load succeeds and are cleared once their ad shows or fails to
     * show, so a non-null slot holds an ad not yet shown.
     */
    public static InterstitialAd oldAd, newAd;
    private static String logTag = ">>>AdsFull";

    static Context context;
    static WeakReference<Activity> activity;
    /**
     * Written by showAd and read later by every ad callback; it belongs to the last showAd call
     * made while no ad was on screen.
     */
    static AdDismissListener dismissListener;
    /**
     * Starts as true, so the callbacks reload after a dismissal until some showAd call stores
     * false.
     */
    static boolean reloadOnDismiss = true;

    /**
     * Writes the shared static context and activity, so the latest instance decides where ads load
     * and show. Only the application context and a weak reference are kept, so a finished activity
     * is not held here.
     */
    public InterstitialAdManager(Context context, Activity activity) {
        this.context = context.getApplicationContext();
        this.activity = new WeakReference<>(activity);
        loadOldAd();
    }

    /**
     * Entry point the ad callbacks use to fetch the next ad; it always refills oldAd, never newAd.
     */
    static void reloadOldAd() {
        loadOldAd();
    }

    private static void loadOldAd() {
        Log.d(">>>>ADD", "loadAdd");
        // Returns before any request when offline or when the remove-ad pack is bought; oldAd then
        // keeps its value and no fallback load to newAd starts.
        if (!PreferenceManager.isNetworkConnected(context) || PreferenceManager.isRemoveAdPackPurchased())
            return;

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, AdConfig.interstitialAdId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                oldAd = interstitialAd;
                // The callbacks are attached as soon as the ad arrives, because showAd calls show
                // without setting any.
                oldAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Logger.log(logTag + " Old-Ads-onAdDismissedFullScreenContent");
                        AdConfig.isFullScreenAdShowing = false;
                        dismissListener.onDismissed();
                        if (reloadOnDismiss)
                            reloadOldAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Logger.log(logTag + " Old-Ads-onAdFailedToShowFullScreenContent");
                        // The failed ad is dropped, so a later showAd does not retry it.
                        oldAd = null;
                        AdConfig.isFullScreenAdShowing = false;
                        dismissListener.onDismissed();
                        if (reloadOnDismiss)
                            reloadOldAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Logger.log(logTag + " Old-Ads-onAdShowedFullScreenContent");
                        // Clearing the slot as soon as the ad shows keeps showAd from showing it
                        // twice; while it is on screen, the shared flag blocks every other show.
                        oldAd = null;
                        AdConfig.isFullScreenAdShowing = true;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load falls back once to newAd; if that load fails too, nothing further
                // is started.
                oldAd = null;
                loadNewAd();
            }
        });
    }

    private static void loadNewAd() {
        Logger.log(logTag + "loadAdd New ");
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, AdConfig.interstitialAdId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    newAd = interstitialAd;
                    newAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Logger.log(logTag + " New-Ads-onAdDismissedFullScreenContent");
                            AdConfig.isFullScreenAdShowing = false;
                            dismissListener.onDismissed();
                            // The replacement goes into oldAd, so newAd is only filled again after
                            // a later oldAd load fails.
                            if (reloadOnDismiss)
                                reloadOldAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Logger.log(logTag + " New-Ads-onAdFailedToShowFullScreenContent");
                            newAd = null;
                            AdConfig.isFullScreenAdShowing = false;
                            dismissListener.onDismissed();
                            if (reloadOnDismiss)
                                reloadOldAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Logger.log(logTag + " New-Ads-onAdShowedFullScreenContent");
                            newAd = null;
                            AdConfig.isFullScreenAdShowing = true;
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    newAd = null;

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener and reload flag are stored before showing because the ad callbacks read them
     * later. While an ad is on screen they stay those of its own caller, and this call is answered
     * at once.
     */
    public static void showAd(boolean reloadOnDismiss, AdDismissListener listener) {
        if (!AdConfig.isFullScreenAdShowing) {
            InterstitialAdManager.dismissListener = listener;
            InterstitialAdManager.reloadOnDismiss = reloadOnDismiss;
        }
        // Example: oldAd null, newAd loaded, nothing on screen; this branch is skipped and the
        // next one shows newAd.
        if (oldAd != null && !AdConfig.isFullScreenAdShowing) {
            Logger.log(logTag + "show ads 1");
            oldAd.show(activity.get());
        } else if (newAd != null && !AdConfig.isFullScreenAdShowing) {
            Logger.log(logTag + "show ads new");
            newAd.show(activity.get());
        } else {
            Logger.log(logTag + "show ads 2");
            // Reached when both slots are empty or an ad is on screen; only this caller's listener
            // runs here, not the stored one.
            listener.onDismissed();
            // This reload uses the parameter, which may differ from the stored field when an ad is
            // already on screen.
            if (reloadOnDismiss)
                loadOldAd();
        }
    }

}
