package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the answer to one socket request: the answer of type getResponseType() is parsed by
 * parseResponse and given to onResponse; onRequestLost when the socket closed before an answer.
 */
public class ResponseHandler<DATA, REQUEST> {

    public void onRequestLost() {
        MessagingLog.debug("ResponseHandler", "request lost", null);
    }

    /** True when the response was handled. */
    public boolean onResponse(Object response) {
        return false;
    }

    public Object parseResponse(JSONObject json) throws JSONException {
        return json;
    }

    public String getResponseType() {
        return null;
    }
}
