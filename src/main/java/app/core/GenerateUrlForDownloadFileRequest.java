/*
 * Asks for a download URL for a stored file. The only body field is the relativePath given to the
 * constructor, and the message type ms.GenerateURLForDownloadFile replaces the parent's generic
 * type.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class GenerateUrlForDownloadFileRequest extends GenerateUrlRequest {
    private String relativePath;

    public GenerateUrlForDownloadFileRequest(String relativePath) {
        this.relativePath = relativePath;
    }

    @Override // app.core.GenerateUrlRequest
    protected final void fillBody(JSONObject json) throws JSONException {
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("relativePath", this.relativePath);
        json.put("body", bodyJson);
    }

    @Override // app.core.GenerateUrlRequest
    protected final String getType() {
        return "ms.GenerateURLForDownloadFile";
    }
}
