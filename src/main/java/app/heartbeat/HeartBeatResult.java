package app.heartbeat;

import java.util.List;

/**
 * A user agent together with the dates it was used on.
 */
public abstract class HeartBeatResult {
    public abstract String getUserAgent();

    /**
     * Dates, as text, on which getUserAgent() was used.
     */
    public abstract List<String> getUsedDates();
}
