/*
 * Holds one conversation change read from JSON: its type string and a parsed result. A missing
 * type or result throws JSONException.
 */
package app.core;

import com.evdedex.api.exception.BadConversationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversationChange {
    public String type;
    public ConversationResult result;

    public ConversationChange(JSONObject json) throws BadConversationException, JSONException {
        this.type = json.getString("type");
        this.result = new ConversationResult(json.getJSONObject("result"));
    }
}
