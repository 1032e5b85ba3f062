/*
 * Keeps one rewarded ad per placement: main, lucky card and tracker. The constructor starts all
 * three loads; on success each load stores its ad and attaches a full-screen callback, and every
 * dismissal, failed show or failed load starts the next load for that placement. showVideo picks
 * an ad by variant and passes a reward listener that sets rewardEarned. The dismiss handler then
 * calls callback.onAdFinished if the flag was set, and otherwise clears that placement's AdConfig
 * flags. rewardEarned and the static videoLoaded are shared by all three placements.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.drarirel.tonk.activity.Dashboard;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.PreferenceManager;

// Loads and shows rewarded video ads for the main, lucky card and tracker placements.
public class RewardedVideoManager {
    /**
     * Static, so it is shared by every instance and all three placements: any successful load sets
     * it true, and showing, dismissal or any failure sets it false, so it reflects the latest
     * event rather than whether a given ad is ready.
     */
    public static boolean videoLoaded = false;
    private static String logPrefix = ">>VIDEO ";
    Context context;
    Activity activity;

    /**
     * Each is set by its placement's onAdLoaded and set to null only by its onAdFailedToLoad;
     * showVideo treats a null value as not ready.
     */
    RewardedAd mainAd, trackerAd, luckyCardAd;

    /**
     * Receives onAdFinished only from a dismiss handler, and only when rewardEarned was true at
     * dismissal.
     */
    RewardCallback callback;

    /**
     * One flag for all three placements: it is cleared when any ad opens, set by any reward
     * listener, and read and then cleared by the dismiss handler.
     */
    public boolean rewardEarned = false;

    /**
     * Fields are assigned before the three loads start, because the loads read context and their
     * later callbacks use callback. Loads are started in the order main, lucky card, tracker, but
     * their results may arrive in any order.
     */
    public RewardedVideoManager(Activity activity, Context context, RewardCallback callback) {
        this.context = context;
        AdConfig.appContext = context;
        this.callback = callback;
        this.activity = activity;
        loadMainVideo();
        loadLuckyCardVideo();
        loadTrackerVideo();
    }

    /**
     * Does nothing when AdConfig.adsDisabled is set or there is no network, so no retry chain
     * starts in that case. An exception thrown while building or starting the request is printed
     * and dropped.
     */
    public void loadLuckyCardVideo() {
        String LUCKY_CARD_AD = "LoadVideoForLuckyCard";
        Logger.log(logPrefix + " " + LUCKY_CARD_AD + " called");
        if (!AdConfig.adsDisabled && PreferenceManager.isNetworkConnected(context)) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load is asynchronous: the method returns at once and the outcome arrives
                // later through onAdLoaded or onAdFailedToLoad.
                RewardedAd.load(context, AdConfig.luckyCardUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        Logger.log(logPrefix + " OnLoaded called-LucyCard");
                        luckyCardAd = rewardedAd;
                        videoLoaded = true;
                        // Attached as soon as the ad arrives, before showVideo can use it, so the
                        // opening, dismissal and show-failure events of this ad all reach these
                        // handlers.
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Logger.log(logPrefix + " onAdDismissedFullScreenContent-LucyCard " + rewardEarned);
                                videoLoaded = false;
                                // With a reward, the flag is cleared before onAdFinished so the
                                // next showing starts clean; without one, AdConfig.luckyCardShown
                                // is cleared instead. In both cases a new lucky card ad is then
                                // loaded.
                                if (rewardEarned) {
                                    rewardEarned = false;
                                    callback.onAdFinished();
                                } else {
                                    AdConfig.luckyCardShown = false;
                                }
                                loadLuckyCardVideo();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Logger.log(logPrefix + " onAdFailedToShowFullScreenContent-LucyCard " + adError.toString());

                                // Clears the same flag as an unrewarded dismissal, hides the
                                // loader that onAdShowedFullScreenContent would otherwise hide,
                                // shows the alert and loads again.
                                AdConfig.luckyCardShown = false;
                                videoLoaded = false;
                                PreferenceManager.hideLoader();
                                PreferenceManager.showAlertDialog("Alert!", "Video is not Loading please wait for a while.", "OK");
                                loadLuckyCardVideo();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                Logger.log(logPrefix + " onAdShowedFullScreenContent-LucyCard ");
                                // Reset when the ad opens, so a reward left over from an earlier
                                // showing is not counted when this one is dismissed.
                                rewardEarned = false;
                                videoLoaded = false;
                                PreferenceManager.hideLoader();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        luckyCardAd = null;
                        rewardEarned = false;
                        videoLoaded = false;
                        // Retries at once with no delay; only the adsDisabled and network check at
                        // the top of the load method ends the chain. The log line runs after the
                        // retry has been started.
                        loadLuckyCardVideo();
                        Logger.log(logPrefix + " onAdFailedToLoad-LucyCard called " + loadAdError.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the lucky card load, using AdConfig.trackerUnitId, trackerAd and
     * AdConfig.trackerShown.
     */
    public void loadTrackerVideo(){
        String TRACKER_AD = "LoadVideoForTracker";
        Logger.log(logPrefix+" "+TRACKER_AD+" called");
        if (!AdConfig.adsDisabled && PreferenceManager.isNetworkConnected(context)) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(context, AdConfig.trackerUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        super.onAdLoaded(ad);
                        Logger.log(logPrefix+" OnLoaded-Tracker called");
                        trackerAd = ad;
                        videoLoaded = true;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Logger.log(logPrefix+" onAdDismissedFullScreenContent-Tracker "+rewardEarned);
                                videoLoaded = false;
                                if(rewardEarned){
                                    rewardEarned = false;
                                    callback.onAdFinished();
                                }
                                else{
                                    AdConfig.trackerShown = false;
                                }
                                loadTrackerVideo();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Logger.log(logPrefix+" onAdFailedToShowFullScreenContent-Tracker "+adError.toString());

                                AdConfig.trackerShown = false;
                                videoLoaded = false;
                                PreferenceManager.hideLoader();
                                PreferenceManager.showAlertDialog("Alert!", "Video is not Loading please wait for a while.", "OK");
                                loadTrackerVideo();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                Logger.log(logPrefix+" onAdShowedFullScreenContent-Tracker ");
                                rewardEarned = false;
                                videoLoaded = false;
                                PreferenceManager.hideLoader();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        trackerAd = null;
                        rewardEarned = false;
                        videoLoaded = false;
                        loadTrackerVideo();
                        Logger.log(logPrefix+" onAdFailedToLoad-Tracker called "+loadAdError.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same load, retry and reload flow as the other placements, but with a larger reset: the
     * dismiss and show-failure handlers clear every AdConfig pending flag, and opening the ad sets
     * AdConfig.mainShown and sends message 1008 to Dashboard.uiHandler when that handler is
     * non-null.
     */
    public void loadMainVideo() {
        Logger.log(logPrefix + " loadAdd called");
        if (!AdConfig.adsDisabled && PreferenceManager.isNetworkConnected(context)) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(context, AdConfig.mainUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        super.onAdLoaded(ad);
                        Logger.log(logPrefix + " OnLoaded called");
                        mainAd = ad;
                        videoLoaded = true;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                Logger.log(logPrefix + " onAdDismissedFullScreenContent " + rewardEarned);
                                videoLoaded = false;
                                // Cleared before the callback runs, so onAdFinished already
                                // sees the ad as closed.
                                AdConfig.mainShown = false;
                                if (rewardEarned) {
                                    rewardEarned = false;
                                    callback.onAdFinished();
                                } else {
                                    // This list leaves luckyCardShown and trackerShown untouched,
                                    // unlike the empty-ad branch in showVideo.
                                    AdConfig.rewardPending = false;
                                    AdConfig.removeAdsPending = false;
                                    AdConfig.spinPending = false;
                                    rewardEarned = false;
                                    AdConfig.scratchPending = false;
                                    AdConfig.knockPending = false;
                                    AdConfig.tablePending = false;
                                    AdConfig.winPending = false;
                                    AdConfig.freePending = false;
                                }
                                loadMainVideo();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                Logger.log(logPrefix + " onAdFailedToShowFullScreenContent " + adError.toString());

                                videoLoaded = false;
                                AdConfig.rewardPending = false;
                                AdConfig.removeAdsPending = false;
                                AdConfig.spinPending = false;
                                rewardEarned = false;
                                AdConfig.scratchPending = false;
                                AdConfig.knockPending = false;
                                AdConfig.tablePending = false;
                                AdConfig.winPending = false;
                                AdConfig.freePending = false;
                                // onAdShowedFullScreenContent, which hides the loader, will not run.
                                PreferenceManager.hideLoader();
                                PreferenceManager.showAlertDialog("Alert!", "Video is not Loading please wait for a while.", "OK");
                                loadMainVideo();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                Logger.log(logPrefix + " onAdShowedFullScreenContent ");
                                rewardEarned = false;
                                videoLoaded = false;
                                // Stays true until the dismiss handler sets it to false.
                                AdConfig.mainShown = true;
                                if (Dashboard.uiHandler != null) {
                                    Dashboard.uiHandler.sendEmptyMessage(1008);
                                }
                                PreferenceManager.hideLoader();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mainAd = null;
                        rewardEarned = false;
                        videoLoaded = false;
                        // Retries at once, in the same way as the other placements.
                        loadMainVideo();
                        Logger.log(logPrefix + " onAdFailedToLoad called " + loadAdError.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches variant exactly: "LuckyCard" and "Tracker" pick those ads, and any other string, for
     * example "Main", falls to the main ad. A null variant makes the String switch throw
     * NullPointerException. When the chosen ad is null nothing is shown: the placement's flags are
     * cleared, an alert appears and a new load starts.
     */
    public void showVideo(String variant) {
        Logger.log(logPrefix + " showVideoAdd called "+(mainAd != null ));
        switch (variant) {
            case "LuckyCard":
                Logger.log(logPrefix+" LuckyCardVideo called");
                if (luckyCardAd != null) {
                    // The reward listener only sets rewardEarned; the content callback attached at
                    // load time handles opening, dismissal and failure.
                    luckyCardAd.show(activity, this::onLuckyCardReward);
                } else {
                    Logger.log(logPrefix+" LuckyCardVideo else part called");
                    AdConfig.luckyCardShown = false;
                    PreferenceManager.showAlertDialog("Alert!", "Video is not Loading please wait for a while.", "OK");
                    loadLuckyCardVideo();
                }
                break;
            case "Tracker":
                Logger.log(logPrefix+" TrackerVideo called");
                if(trackerAd != null){
                    trackerAd.show(activity, this::onTrackerReward);
                }
                else{
                    Logger.log(logPrefix+" TrackerVideo else part called");
                    AdConfig.trackerShown = false;
                    PreferenceManager.showAlertDialog("Alert!", "Video is not Loading please wait for a while.", "OK");
                    loadTrackerVideo();
                }
                break;
            default:
                if (mainAd != null) {
                    mainAd.show(activity, this::onMainReward);
                } else {
                    Logger.log(logPrefix + " else part show ads.");
                    // Clears more than the main ad's own handlers do: besides the pending flags it
                    // also resets luckyCardShown and trackerShown. For example, showVideo("Other")
                    // with mainAd null also clears AdConfig.luckyCardShown.
                    AdConfig.rewardPending = false;
                    AdConfig.removeAdsPending = false;
                    AdConfig.spinPending = false;
                    rewardEarned = false;
                    AdConfig.scratchPending = false;
                    AdConfig.luckyCardShown = false;
                    AdConfig.trackerShown = false;
                    AdConfig.knockPending = false;
                    AdConfig.tablePending = false;
                    AdConfig.winPending = false;
                    AdConfig.freePending = false;
                    PreferenceManager.showAlertDialog("Alert!", "Video is not Loading please wait for a while.", "OK");
                    loadMainVideo();
                }
        }
    }

    /**
     * The three reward listeners are identical and set the same shared flag; the RewardItem's type
     * and amount are not read.
     */
    private void onLuckyCardReward(@NonNull RewardItem rewardItem) {
        Logger.log(logPrefix+" onUserEarnedReward ");
        rewardEarned = true;
    }

    private void onTrackerReward(@NonNull RewardItem rewardItem) {
        Logger.log(logPrefix+" onUserEarnedReward ");
        rewardEarned = true;
    }

    private void onMainReward(@NonNull RewardItem rewardItem) {
        Logger.log(logPrefix+" onUserEarnedReward ");
        rewardEarned = true;
    }
}
