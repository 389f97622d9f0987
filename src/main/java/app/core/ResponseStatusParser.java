/*
 * Copies the status fields of a reply JSON into an ApiResponse, leaving the body alone.
 */
package app.core;

import com.rsa.mobilesdk.sdk.api.ApiConstants;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseStatusParser {
    static void applyStatus(ApiResponse response, String resp) {

        if (resp != null) {
            try {
                JSONObject json = new JSONObject(resp);
                // A valid object without "status" becomes STATUS_NOT_AVAILABLE. When status is
                // present, statusDescription and statusCode are copied only if present, so a
                // missing code keeps the earlier value, 200 by default.
                if (!json.has("status")) {
                    ApiConstants.InternalMessages constant = ApiConstants.InternalMessages.STATUS_NOT_AVAILABLE;
                    response.status = false;
                    response.statusCode = constant.getCode();
                    response.statusDescription = constant.getMessage();
                    return;
                } else {
                    response.status = json.getBoolean("status");
                    if (json.has("statusDescription")) {
                        response.statusDescription = json.getString("statusDescription");
                    }
                    if (json.has("statusCode")) {
                        response.statusCode = json.getInt("statusCode");
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a null reply or a JSONException, such as text that is not an object or
        // {"status":"yes"}, which getBoolean rejects. It overwrites anything already copied.
        ApiConstants.InternalMessages constant = ApiConstants.InternalMessages.INVALID_JSON;
        response.status = false;
        response.statusCode = constant.getCode();
        response.statusDescription = constant.getMessage();
    }
}
