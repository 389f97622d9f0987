/*
 * Socket request that asks for an upload token and reports the outcome through the public callback
 * field. buildPayload serializes an UploadTokenPayload under the request id. The handler from
 * createHandler turns replies with code 200 into a token for callback.onSuccess. StringResponse
 * replies go to a nested handler that fails the callback for codes above 201, and giveUp fails it
 * too. callback must be set before any reply or giveUp arrives.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class GenerateUploadTokenRequest extends NamedRequest<UploadTokenPayload.UploadTokenResponse, GenerateUploadTokenRequest> {
    private String appId;
    private String authToken;
    /**
     * Public and not set by the constructor; every handler path dereferences it, so if it is still
     * null when a reply arrives, a NullPointerException is thrown.
     */
    public MessagingCallback<Object, Throwable> callback;
    private String userId;

    public GenerateUploadTokenRequest(String name, String appId, String userId, String authToken) {
        super(name);
        this.appId = appId;
        this.userId = userId;
        this.authToken = authToken;
    }

    @Override // app.core.SocketRequest
    public final String buildPayload() {
        return new UploadTokenPayload(this.appId, this.userId, this.authToken).toJson(this.requestId);
    }

    @Override // app.core.SocketRequest
    public final ResponseHandler<UploadTokenPayload.UploadTokenResponse, GenerateUploadTokenRequest> createHandler() {
        return new ResponseHandler<UploadTokenPayload.UploadTokenResponse, GenerateUploadTokenRequest>() {

            @Override // app.core.ResponseHandler
            public final boolean handle(UploadTokenPayload.UploadTokenResponse response) {
                // Only the masked form of the token is logged.
                String masked = MessagingLog.mask(response.token);
                String message = "Got resolve response: " + masked;
                MessagingLog.debug("GenerateUploadTokenRequest", message, null);
                GenerateUploadTokenRequest.this.callback.onSuccess(response.token);
                return true;
            }

            @Override // app.core.ResponseHandler
            public final String getResponseType() {
                return UploadTokenPayload.UploadTokenResponse.RESPONSE_TYPE;
            }

            @Override // app.core.ResponseHandler
            public final ResponseHandler getHandler(String type) {
                // Only the StringResponse type gets a dedicated handler; any other type falls
                // through to the inherited lookup.
                if (TextUtils.equals(type, "StringResponse")) {
                    return new ResponseHandler<ResponseTypes.StringResponse, GenerateUploadTokenRequest>() {

                        @Override // app.core.ResponseHandler
                        public final boolean handle(ResponseTypes.StringResponse response) {
                            String message = "Received String response (" + response.code + ").";
                            MessagingLog.debug("GenerateUploadTokenRequest", message, null);
                            // Any code of 201 or below, such as 200, returns false without
                            // touching the callback; 202 and above log a warning and fail the
                            // callback with an Exception that has no message.
                            if (response.code <= 201) {
                                return false;
                            }
                            String errorMessage = "Received bad response (" + response.code + ").";
                            MessagingLog.warn("GenerateUploadTokenRequest", errorMessage, null);
                            GenerateUploadTokenRequest.this.callback.onFailure(new Exception());
                            return true;
                        }

                        @Override // app.core.ResponseHandler
                        public final ResponseTypes.StringResponse parse(JSONObject json) throws JSONException {
                            return new ResponseTypes.StringResponse(json);
                        }

                        @Override // app.core.ResponseHandler
                        public final String getResponseType() {
                            return "StringResponse";
                        }
                    };
                }
                return super.getHandler(type);
            }

            @Override // app.core.ResponseHandler
            public final void giveUp() {
                // The inherited giveUp runs first; only then is the failure passed to the
                // callback.
                super.giveUp();
                MessagingLog.debug("GenerateUploadTokenRequest", "Giving up - socket closed", null);
                GenerateUploadTokenRequest.this.callback.onFailure(new Exception());
            }

            @Override // app.core.ResponseHandler
            public final ResponseHandler getHandlerOrSelf(String type) {
                // Builds a fresh copy of the same StringResponse handler. For other types it uses
                // the inherited lookup and falls back to this handler when that finds nothing, so
                // the result is never null.
                ResponseHandler handler;
                if (TextUtils.equals(type, "StringResponse")) {
                    handler = new ResponseHandler<ResponseTypes.StringResponse, GenerateUploadTokenRequest>() {

                        @Override // app.core.ResponseHandler
                        public final boolean handle(ResponseTypes.StringResponse response) {
                            String message = "Received String response (" + response.code + ").";
                            MessagingLog.debug("GenerateUploadTokenRequest", message, null);
                            if (response.code <= 201) {
                                return false;
                            }
                            String errorMessage = "Received bad response (" + response.code + ").";
                            MessagingLog.warn("GenerateUploadTokenRequest", errorMessage, null);
                            GenerateUploadTokenRequest.this.callback.onFailure(new Exception());
                            return true;
                        }

                        @Override // app.core.ResponseHandler
                        public final ResponseTypes.StringResponse parse(JSONObject json) throws JSONException {
                            return new ResponseTypes.StringResponse(json);
                        }

                        @Override // app.core.ResponseHandler
                        public final String getResponseType() {
                            return "StringResponse";
                        }
                    };
                } else {
                    handler = super.getHandler(type);
                }
                return handler != null ? handler : this;
            }

            @Override // app.core.ResponseHandler
            public final UploadTokenPayload.UploadTokenResponse parse(JSONObject json) throws JSONException {
                // Only a code equal to "200" produces a response object; any other code, or a
                // missing one, makes parse return null.
                String optString = json.optString("code");
                String message = "Got resolve response: " + optString;
                MessagingLog.debug("GenerateUploadTokenRequest", message, null);
                if (json.optString("code").equalsIgnoreCase("200")) {
                    return new UploadTokenPayload.UploadTokenResponse(json);
                }
                return null;
            }
        };
    }

    @Override // app.core.SocketRequest
    public final String getRequestName() {
        return "GenerateUploadTokenRequest";
    }
}
