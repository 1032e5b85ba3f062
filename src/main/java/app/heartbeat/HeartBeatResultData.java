/*
 * Holds a user-agent string and a list of used dates in final fields, rejecting null for either in
 * the constructor. equals accepts any HeartBeatResult and compares both values through its
 * getters, so it is not limited to this class. hashCode combines both field hashes, so equal
 * values hash alike. toString prints both values inside braces.
 */
package app.heartbeat;

import java.util.List;

final class HeartBeatResultData
extends HeartBeatResult {
    private final String userAgent;
    private final List<String> usedDates;

    HeartBeatResultData(String userAgent, List<String> usedDates) {
        // userAgent is checked before usedDates, so when both are null the exception message names
        // userAgent.
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = userAgent;
        if (usedDates == null) {
            throw new NullPointerException("Null usedDates");
        }
        this.usedDates = usedDates;
    }

    @Override
    public List<String> getUsedDates() {
        return this.usedDates;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof HeartBeatResult) {
            object = (HeartBeatResult)object;
            // Compares through the getters, so an object of another HeartBeatResult subclass with
            // the same string and an equal list is equal.
            return this.userAgent.equals(((HeartBeatResult)object).getUserAgent()) && this.usedDates.equals(((HeartBeatResult)object).getUsedDates());
        }
        return false;
    }

    public int hashCode() {
        // Uses only the two fields that equals compares, so two equal results always produce the
        // same hash.
        return (this.userAgent.hashCode() ^ 1000003) * 1000003 ^ this.usedDates.hashCode();
    }

    public String toString() {
        String userAgentText = this.userAgent;
        String usedDatesText = this.usedDates.toString();
        // The capacity is only a starting size; the builder grows if the text turns out longer.
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(userAgentText).length() + 55 + usedDatesText.length());
        stringBuilder.append("HeartBeatResult{userAgent=");
        stringBuilder.append(userAgentText);
        stringBuilder.append(", usedDates=");
        stringBuilder.append(usedDatesText);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
