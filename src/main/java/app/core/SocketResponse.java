/*
 * Base socket reply holding a status code: 200 when absent, 0 for null JSON.
 */
package app.core;

import org.json.JSONObject;

public abstract class SocketResponse<T> {
    public int code;

    public SocketResponse(JSONObject json) {
        if (json == null) {
            return;
        }
        this.code = json.optInt("code", 200);
    }
}
