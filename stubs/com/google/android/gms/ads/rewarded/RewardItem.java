// Stand-in for the Google Mobile Ads reward handed to the earn listener; the app reads nothing
// from it.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    RewardItem() {
    }
}
