/*
 * Parses a generated-URL reply into a relative path and temporary URL parameters, then logs the
 * path and the expiry.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class GenerateUrlResponse {
    private static final String TAG = "com.evdedex.api.response.BaseGenerateURLResponse";
    public String relativePath;
    public TempUrlParams queryParams;

    public GenerateUrlResponse(JSONObject json) throws JSONException {
        // A null JSON leaves both fields null; a missing queryParams object throws JSONException.
        if (json != null) {
            this.relativePath = json.optString("relativePath");
            this.queryParams = new TempUrlParams(json.getJSONObject("queryParams"));
            String tag = TAG;
            // The URL signature grants access, so it is kept out of the log.
            String message = "RELATIVE_PATH:" + this.relativePath + " TEMP_URL:<redacted>" + " EXPIRE_TIME:" + this.queryParams.tempUrlExpires;
            MessagingLog.log(tag, message, null);
        }
    }
}
