package app.ads;

/**
 * Told when an app-open ad has finished, whether it was shown, failed to show or was not ready.
 */
public interface AdCompleteListener {
    /**
     * Runs once the ad flow is over, so the caller can continue.
     */
    void onComplete();
}
