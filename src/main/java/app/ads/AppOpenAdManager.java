/*
 * Keeps at most one preloaded app-open ad and shows it on request, fetching the next one after
 * each use. The constructor starts the first load, and loadAd makes no new request while one is
 * pending or an ad is already held. The load callback stores the ad and clears isLoading.
 * showAdIfAvailable does nothing while an ad is showing. With no ad held, it calls the listener at
 * once and starts a load. Otherwise it attaches callbacks that, on dismissal or failure, drop the
 * ad, clear isShowing, call the listener and load a replacement, while
 * AdConfig.isFullScreenAdShowing tracks whether an ad is on screen.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.Logger;

public class AppOpenAdManager {
    private String logTag = ">>>OPENADS ";

    private AppOpenAd appOpenAd = null;
    /**
     * Set before the request and cleared in both load callbacks; while it is true, loadAd returns
     * without sending another request.
     */
    public boolean isLoading = false;
    /**
     * True from just before show until the dismiss or failure callback; calls to showAdIfAvailable
     * in that window return without ever calling their listener.
     */
    public boolean isShowing = false;


    public AppOpenAdManager(Context context) {
        loadAd(context);
    }

    private boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void loadAd(Context context) {
        Logger.log(logTag + " LoadAds Called");
        if (isLoading || isAdAvailable()) {
            Logger.log(logTag + " Return from here " + isLoading + " invalidate " + isAdAvailable());
            return;
        }
        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context, AdConfig.appOpenAdId, request,
                2, // ad orientation
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Logger.log(logTag + "Ad was loaded.");
                        appOpenAd = ad;
                        isLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.log(logTag + loadAdError.getMessage());
                        isLoading = false;
                    }
                });
    }

    public void showAdIfAvailable(Activity activity, AdCompleteListener listener) {
        if (isShowing) {
            Logger.log(logTag + "The app open ad is already showing.");
            return;
        }

        if (!isAdAvailable()) {
            Logger.log(logTag + "The app open ad is not ready yet.");
            // The listener runs before the load starts, so the caller goes on at once and the ad
            // fetched now only serves a later call.
            listener.onComplete();
            loadAd(activity);
            return;
        }

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Logger.log(logTag + "Ad dismissed fullscreen content.");
                // Dropping the shown ad makes isAdAvailable false, so the loadAd call below is not
                // skipped by its guard.
                appOpenAd = null;
                isShowing = false;
                AdConfig.isFullScreenAdShowing = false;
                listener.onComplete();
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Logger.log(logTag + adError.getMessage());
                appOpenAd = null;
                isShowing = false;
                listener.onComplete();
                loadAd(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Logger.log(logTag + "Ad showed fullscreen content.");
                AdConfig.isFullScreenAdShowing = true;
            }
        });
        // Set before show so that a second call arriving before any callback returns early instead
        // of showing the same ad again.
        isShowing = true;
        appOpenAd.show(activity);
    }
}
