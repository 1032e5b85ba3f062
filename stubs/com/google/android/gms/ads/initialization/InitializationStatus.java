// Stand-in for the Google Mobile Ads start-up status; the app does not read it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
