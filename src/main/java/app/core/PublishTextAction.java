/*
 * Builds the action from its JSON and keeps the click metadata. create returns a request that
 * sends the text only when execute is called.
 */
package app.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the action's "text" into the conversation as the consumer's message, with the click's
 * metadata.
 */
public final class PublishTextAction extends Action {
    public final String text;
    public final JSONArray metadata;

    public PublishTextAction(JSONObject jsonObject, JSONArray metadata) throws JSONException {
        super(jsonObject);
        // getString throws JSONException when "text" is absent, so the action cannot be built
        // without it.
        this.text = jsonObject.getString("text");
        this.metadata = metadata;
    }

    @Override
    public ApiRequest create(Context context, final String brandId) {
        return new ApiRequest() {
            @Override
            public void execute() {
                // brandId is passed as both of the first two arguments. The metadata is wrapped
                // only when present; otherwise null is sent.
                AppController.getInstance().messagingManager.sendTextMessage(brandId, brandId, text, metadata == null ? null : new JsonArrayHolder(metadata));
            }
        };
    }
}
