/*
 * Base class for URL-generation requests: subclasses must write the body and may keep or replace
 * the default ms.GenerateURL type. Response reads the reply's body object into a
 * GenerateUrlResponse.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenerateUrlRequest extends AbstractRequest {

    public static final class Response extends SocketResponse<GenerateUrlResponse> {
        public GenerateUrlResponse body;

        public Response(JSONObject json) throws JSONException {
            super(json);
            // getJSONObject throws when body is missing or not an object, so construction fails
            // instead of leaving body null.
            this.body = new GenerateUrlResponse(json.getJSONObject("body"));
        }
    }

    @Override // app.core.AbstractRequest
    protected abstract void fillBody(JSONObject json) throws JSONException;

    @Override // app.core.AbstractRequest
    protected String getType() {
        return "ms.GenerateURL";
    }
}
