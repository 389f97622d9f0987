/*
 * Asks for a file upload URL, sending the file type and size in the body under the
 * ms.GenerateURLForUploadFile type.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class GenerateUrlForUploadFileRequest extends GenerateUrlRequest {
    private String fileType;
    private int fileSize;

    public GenerateUrlForUploadFileRequest(String fileType, int fileSize) {
        this.fileType = fileType;
        this.fileSize = fileSize;
    }

    @Override // app.core.GenerateUrlRequest
    protected final void fillBody(JSONObject json) throws JSONException {
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("fileType", this.fileType);
        // fileSize is sent as a decimal string, not a JSON number; a size of 2048 becomes "2048".
        bodyJson.put("fileSize", String.valueOf(this.fileSize));
        json.put("body", bodyJson);
    }

    @Override // app.core.GenerateUrlRequest
    protected final String getType() {
        return "ms.GenerateURLForUploadFile";
    }
}
