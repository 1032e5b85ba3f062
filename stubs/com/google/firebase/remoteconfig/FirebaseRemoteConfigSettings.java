// Stand-in for the Firebase Remote Config settings: how long fetched values are cached.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long fetchIntervalSeconds;

    private FirebaseRemoteConfigSettings(long fetchIntervalSeconds) {
        this.fetchIntervalSeconds = fetchIntervalSeconds;
    }

    public static class Builder {
        /**
         * Starts at 0 here; Remote Config's default is twelve hours.
         */
        private long fetchIntervalSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long fetchIntervalSeconds) {
            this.fetchIntervalSeconds = fetchIntervalSeconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(fetchIntervalSeconds);
        }
    }
}
