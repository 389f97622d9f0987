package app.core;

import com.evdedex.api.exception.BadConversationException;
import com.evdedex.infra.errors.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of the history service's closed conversations (IncaConversationsListRequest): the
 * conversations, the total count and the next page's URL (empty on the last page). A conversation
 * that fails to parse is logged and skipped.
 */
public final class ConversationsListResponse {
    public ArrayList<BasicConversationDetails> conversations;
    public int totalCount;
    public String nextPageUrl;

    public ConversationsListResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        this.totalCount = json.optInt("totalCount");
        this.nextPageUrl = json.optString("nextPageUrl");
        JSONArray list = json.optJSONArray("conversations");
        if (list != null) {
            this.conversations = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    this.conversations.add(new BasicConversationDetails(list.getJSONObject(i)));
                } catch (BadConversationException e) {
                    MessagingLog.error("ConversationsListResponse", ErrorCode.ERR_000000C4, "Skipping a bad conversation", e);
                }
            }
        }
    }
}
