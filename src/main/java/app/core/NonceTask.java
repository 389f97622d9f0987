/*
 * Runnable that calls requestNonce with the fields of its Nonce request on whatever thread runs
 * it. It then hands the result to the weakly held callback if that is still alive. A null request
 * or an API failure delivers null.
 */
package app.core;

/**
 * Class to support Nonce Task
 */
public final class NonceTask extends ApiTask<Nonce> {
    private Nonce request;


    public NonceTask(Nonce request, Callback<Nonce> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public void run() {
        ApiResponse<Nonce> response = null;
        if (request != null) {
            response = api.requestNonce(request.url,
                    request.accessKey,
                    request.tenantId,
                    request.androidId,
                    request.packageName,
                    request.apkCertificateDigests);
        }

        Callback<Nonce> callback = listener != null ? listener.get() : null;
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
