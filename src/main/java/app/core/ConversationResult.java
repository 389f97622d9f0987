/*
 * Parses one conversation result, requiring a non-empty convId and building multi-dialog details
 * only when a conversationDetails object is present.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.exception.BadConversationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversationResult {
    public String convId;
    private long lastUpdate;
    public MultiDialogConversationDetails conversationDetails;

    public ConversationResult(JSONObject json) throws BadConversationException, JSONException {
        this.convId = json.optString("convId");
        // Without an id the constructor throws BadConversationException. With an id but no details
        // object, conversationDetails stays null.
        if (!TextUtils.isEmpty(this.convId)) {
            this.conversationDetails = null;
            JSONObject detailsJson = json.optJSONObject("conversationDetails");
            if (detailsJson != null) {
                // The result's convId is passed down, so the details use it rather than any id
                // inside the nested JSON.
                this.conversationDetails = new MultiDialogConversationDetails(detailsJson, this.convId);
                this.lastUpdate = 0L;
                return;
            }
            return;
        }
        throw new BadConversationException("no conversation id");
    }

    @Override
    public final String toString() {
        return "{ conversationId: " + this.convId + ", conversationDetails: " + this.conversationDetails + " }";
    }
}
