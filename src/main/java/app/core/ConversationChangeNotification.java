/*
 * Parses a socket notification whose body carries a subscription id and a list of conversation
 * changes. The base class reads the response code, then the body is parsed into one
 * ConversationChange per entry.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.exception.BadConversationException;
import com.evdedex.infra.errors.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConversationChangeNotification extends SocketResponse<ConversationChangeNotification.ConversationChangeBody> {
    public ConversationChangeBody body;

    public static final class ConversationChangeBody {
        public String subscriptionId;
        public ConversationChange[] changes;

        public ConversationChangeBody(JSONObject json) throws JSONException {
            this.subscriptionId = json.optString("subscriptionId");
            // A missing or empty subscription id rejects the whole notification.
            if (TextUtils.isEmpty(this.subscriptionId)) {
                throw new JSONException("no subscription id");
            }
            JSONArray changesJson = json.optJSONArray("changes");
            if (changesJson == null) {
                changesJson = new JSONArray();
            }
            // The array keeps one slot per JSON entry. An entry that throws
            // BadConversationException is logged and its slot stays null, so readers must skip
            // nulls. A JSONException from any entry aborts the whole body.
            this.changes = new ConversationChange[changesJson.length()];
            for (int i = 0; i < this.changes.length; i++) {
                try {
                    this.changes[i] = new ConversationChange(changesJson.getJSONObject(i));
                } catch (BadConversationException e) {
                    MessagingLog.logError("cqm.ExConversationChangeNotification", ErrorCode.ERR_000000AE, "Failed to parse JSON", e);
                }
            }
        }
    }

    public ConversationChangeNotification(JSONObject json) throws JSONException {
        super(json);
        this.body = new ConversationChangeBody(json.getJSONObject("body"));
    }
}
