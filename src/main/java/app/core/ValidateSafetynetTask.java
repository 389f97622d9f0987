/*
 * Runnable that calls validateSafetynet with its request fields on the thread that runs it. It
 * reports the outcome to the callback held through ApiTask's weak reference.
 */
package app.core;

/**
 * Class to support ValidateSafetynetRequest Task
 */
public final class ValidateSafetynetTask extends ApiTask<ValidateSafetynetResponse> {
    private ValidateSafetynetRequest request;

    public ValidateSafetynetTask(ValidateSafetynetRequest request, Callback<ValidateSafetynetResponse> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public void run() {
        ApiResponse<ValidateSafetynetResponse> response = null;
        if (request != null) {
            response = api.validateSafetynet(request.url,
                    request.accessKey, request.tenantId, request.androidId, request.jwsResponse);
        }

        // If the callback has been collected, the result is dropped; a null request or an API
        // failure delivers null.
        Callback<ValidateSafetynetResponse> callback = listener != null ? listener.get() : null;
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
