package app.auth;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

/**
 * Supplies tokens directly, through a callback, or as a {@link Task}.
 */
@KeepForSdk
public interface TokenProvider {

    /**
     * Callback passed to `requestToken`.
     */
    @KeepForSdk
    public static interface TokenCallback {

        /**
         * Receives a token.
         */
        @KeepForSdk
        void onToken(String token);
    }

    /**
     * Returns a token.
     */
    @KeepForSdk
    String getToken();

    /**
     * Requests a token and passes it to the given `TokenCallback`.
     */
    @KeepForSdk
    void requestToken(TokenCallback callback);

    /**
     * Returns a task that yields a token.
     */
    @KeepForSdk
    Task<String> fetchTokenTask();
}
