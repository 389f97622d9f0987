/*
 * Builds conversation details from JSON alone, taking the conversation id from its convId field.
 */
package app.core;

import com.evdedex.api.exception.BadConversationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BasicConversationDetails extends ConversationDetails {
    public BasicConversationDetails(JSONObject json) throws BadConversationException, JSONException {
        super(json, null);
    }
}
