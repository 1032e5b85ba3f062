// Stand-in for the Firebase Remote Config settings: how long fetched values are cached.
package config;

public class RemoteConfigSettings {
    private final long fetchIntervalSeconds;

    private RemoteConfigSettings(long fetchIntervalSeconds) {
        this.fetchIntervalSeconds = fetchIntervalSeconds;
    }

    public static class Builder {
        private long fetchIntervalSeconds;

        public Builder setFetchIntervalSeconds(long fetchIntervalSeconds) {
            this.fetchIntervalSeconds = fetchIntervalSeconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(fetchIntervalSeconds);
        }
    }
}
