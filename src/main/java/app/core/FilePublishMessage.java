/*
 * Publishes a file message: a caption plus the file's relative path, type and preview, given
 * directly or read from a JSON object. getMessage returns the caption, and getPayload builds a new
 * JSON object with the four fields on each call.
 */
package app.core;

import com.evdedex.api.request.message.BasePublishMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class FilePublishMessage extends BasePublishMessage {

    private static final String TAG = "FilePublishMessage";

    private String caption;

    public String relativePath;

    public String fileType;

    public String preview;

    @Override
    public PublishMessageType getMessageType() {
        return PublishMessageType.FILE;
    }


    @Override
    public String getMessage() { return orEmpty(caption); }

    @Override
    public Object getPayload() {
        return buildJson();
    }

    public FilePublishMessage(String caption, String relativePath, String fileType, String preview) {
        this.caption = caption;
        this.relativePath = relativePath;
        this.fileType = fileType;
        this.preview = preview;
    }

    public FilePublishMessage(JSONObject parameters) {
        if(parameters != null) {
            // optString returns an empty string for a missing key, so trim never gets null here;
            // only the caption is trimmed.
            caption = parameters.optString("caption").trim();
            relativePath = parameters.optString("relativePath");
            fileType = parameters.optString("fileType");
            preview = parameters.optString("preview");
        }
    }

    private JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, so the object is still returned, possibly without some
        // fields.
        try {
            jsonObject.put("caption", this.caption);
            jsonObject.put("relativePath", this.relativePath);
            jsonObject.put("fileType", this.fileType);
            jsonObject.put("preview", this.preview);
        } catch (JSONException e) {
            MessagingLog.logInfo(TAG, "Can't create file message:", null);
        }
        return jsonObject;
    }
}
