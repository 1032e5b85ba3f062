package app.ads;

/**
 * Told when a rewarded video closes after its reward was earned.
 */
public interface RewardCallback {
    /**
     * Runs after the video closes with its reward earned.
     */
    void onAdFinished();
}
