package app.ads;

/**
 * Told when an interstitial has closed or could not be shown, so the caller's flow can go on.
 */
public interface AdDismissListener {
    /**
     * Runs after the interstitial closes or fails to show, so the caller can resume.
     */
    void onDismissed();
}
