package app.core;

import java.util.List;

import org.json.JSONObject;

/**
 * Sends a batch of analytics records to the account's loggos domain.
 */
public interface LoggosUploader {
    void send(String domain, String brandId, List<JSONObject> records, UploadCallback callback);

    interface UploadCallback {
        void onSuccess(String response);

        void onError(List<? extends JSONObject> records, Throwable throwable);
    }
}
