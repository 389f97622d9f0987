/*
 * Publishes a message containing a URL as a JSON payload. The payload holds title, description,
 * image and site fields alongside the original text and URL, while getMessage returns only the
 * original text.
 */
package app.core;

import com.evdedex.api.request.message.BasePublishMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlPublishMessage extends BasePublishMessage {
    private String title;
    private String description;
    private String imageUrl;
    private String originalMessage;
    private String originalUrl;
    private String siteNameUrl;

    /**
     * Both arguments are trimmed, so a null argument throws NullPointerException.
     */
    public UrlPublishMessage(String originalMessage, String originalUrl) {
        this.originalMessage = originalMessage.trim();
        this.originalUrl = originalUrl.trim();
    }

    /**
     * The JSON is rebuilt on each getPayload call. org.json's put drops a key whose value is null,
     * so unset fields are left out rather than written as null.
     */
    private String buildJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", this.title);
            json.put("description", this.description);
            json.put("image_url", this.imageUrl);
            json.put("original_message", this.originalMessage);
            json.put("original_url_to_parse", this.originalUrl);
            json.put("site_name_url_to_parse", this.siteNameUrl);
        } catch (JSONException e) {
            // On failure the partly filled object is still serialized and returned.
            MessagingLog.log("JsonPublishMessage", "getMessage - Can't create URL message:", null);
        }
        return json.toString();
    }

    @Override
    public final Object getPayload() {
        return buildJson();
    }

    @Override
    public final BasePublishMessage.PublishMessageType getMessageType() {
        return BasePublishMessage.PublishMessageType.JSON;
    }

    @Override
    public final String getMessage() {
        return orEmpty(this.originalMessage);
    }
}
