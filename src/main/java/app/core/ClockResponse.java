package app.core;

import org.json.JSONObject;

/**
 * The messaging service's answer to GetClockRequest: its clock.
 */
public final class ClockResponse {
    private ClockResponse() {
    }

    public static final class Data {
        /** The service's time, in milliseconds since the epoch. */
        public final long currentTime;

        public Data(JSONObject body) {
            this.currentTime = body == null ? 0L : body.optLong("currentTime");
        }
    }
}
