package app.core;

import com.evdedex.infra.Infra;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quick replies an agent's latest message offers. saveToPreferences keeps them, encrypted, in
 * the brand's preferences under PREFS_KEY, where AmsMessages reads them back.
 */
public final class ConversationStorage {
    public static final String PREFS_KEY = "KEY_QUICK_REPLIES";

    public final String brandId;
    public final String quickReplies;
    public final long timestamp;
    public final String originatorId;
    public final int sequence;
    /** True for replies taken from a new event, false for replies read back from preferences. */
    public final boolean fromEvent;

    public ConversationStorage(String brandId, String quickReplies, long timestamp, String originatorId, int sequence, boolean fromEvent) {
        this.brandId = brandId;
        this.quickReplies = quickReplies;
        this.timestamp = timestamp;
        this.originatorId = originatorId;
        this.sequence = sequence;
        this.fromEvent = fromEvent;
    }

    /** Keeps the replies, encrypted, in the brand's preferences, where AmsMessages.i reads them. */
    public final void saveToPreferences() {
        String stored = Infra.instance.getDBEncryptionService().encrypt(toJson().toString());
        PreferenceStore.putString(PREFS_KEY, brandId, stored);
    }

    /** Null when the stored text is not a holder written by this class. */
    public static ConversationStorage parse(String brandId, String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new ConversationStorage(brandId, object.getString("quickReplies"), object.getLong("timestamp"),
                    object.optString("originatorId", null), object.optInt("sequence", -1), false);
        } catch (JSONException e) {
            MessagingLog.warn("ConversationStorage", "parse: stored quick replies are not readable", e);
            return null;
        }
    }

    private JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("quickReplies", quickReplies);
            object.put("timestamp", timestamp);
            object.put("originatorId", originatorId);
            object.put("sequence", sequence);
        } catch (JSONException e) {
            MessagingLog.warn("ConversationStorage", "toJson: ", e);
        }
        return object;
    }

    @Override
    public final String toString() {
        return "QuickReplies{timestamp=" + timestamp + ", sequence=" + sequence + ", replies=" + quickReplies + "}";
    }
}
