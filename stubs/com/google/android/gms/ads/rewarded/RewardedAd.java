// Stand-in for the Google Mobile Ads rewarded video: every load gives an ad, and showing one plays
// it as watched to the end: shown, reward earned, then closed. Each callback is posted to the
// main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Handler handler = new Handler(Looper.getMainLooper());
        // With no callback set, this throws on the main looper; the SDK allows none.
        handler.post(() -> callback.onAdShowedFullScreenContent());
        handler.post(() -> rewardListener.onUserEarnedReward(new RewardItem()));
        handler.post(() -> callback.onAdDismissedFullScreenContent());
    }
}
