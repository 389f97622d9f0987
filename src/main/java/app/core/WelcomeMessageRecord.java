package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The welcome message stored for a brand (LPWelcomeMessage.a, under PREFERENCE_KEY with the brand
 * id): its text and the sequence it was stored with (0 when none).
 */
public final class WelcomeMessageRecord {
    public static final String PREFERENCE_KEY = "WELCOME_MESSAGE_PREFERENCE_KEY";

    public final String brandId;
    public final String text;
    public final int sequence;

    WelcomeMessageRecord(String brandId, String text, int sequence) {
        this.brandId = brandId;
        this.text = text;
        this.sequence = sequence;
    }

    /** The stored record, or null when the JSON can't be read. */
    public static WelcomeMessageRecord fromJson(String brandId, String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new WelcomeMessageRecord(brandId, object.optString("message", null), object.optInt("sequence", 0));
        } catch (JSONException e) {
            MessagingLog.logWarning("WelcomeMessageRecord", "stored welcome message is not JSON", e);
            return null;
        }
    }
}
