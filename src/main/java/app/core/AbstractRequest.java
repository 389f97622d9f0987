/*
 * Turns an outbound socket request into a JSON string. toJson writes the id, the type from getType
 * and the fixed "req" kind, then hands the same object to fillBody so each subclass can add its
 * payload.
 */
package app.core;

import com.evdedex.infra.errors.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractRequest {

    protected JSONObject body = new JSONObject();

    public final String toJson(long reqId) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", reqId);
            json.put("type", getType());
            json.put("kind", "req");
            fillBody(json);
        } catch (JSONException e) {
            // A JSONException is logged, not thrown, so the caller still gets the string of
            // whatever fields were written before the failure.
            MessagingLog.error("AbstractRequest", ErrorCode.ERR_00000058, "JSON Exception while parsing AbstractRequest!", e);
        }
        return json.toString();
    }

    protected abstract void fillBody(JSONObject json) throws JSONException;

    protected abstract String getType();
}
