/*
 * Maps a heartbeat tag to one of four heartbeat types, each carrying a fixed integer code from 0
 * for NONE to 3 for COMBINED.
 */
package app.heartbeat;

public interface HeartBeatInfo {
    public HeartBeatType getHeartBeatType(String heartBeatTag);

    public static enum HeartBeatType {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        private HeartBeatType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

}
