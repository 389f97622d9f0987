/*
 * Downloads one object from a storage container as a byte array, using temporary-URL signing
 * parameters, and hands the bytes or the error to the callback given at construction. Execute
 * builds the URL, sets the certificate pins and installs a response handler. The whole body is
 * buffered in memory before the callback sees it.
 */
package app.core;

import android.net.Uri;

import com.evdedex.infra.network.http.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;

public final class DownloadFileRequest implements ApiRequest {
    MessagingCallback<byte[], Exception> callback;
    private String objectPath;
    private String containerPath;
    private TempUrlParams tempUrl;
    private List<String> requestHeaders;

    public DownloadFileRequest(String containerPath, String objectPath,
                               TempUrlParams tempUrl, List<String> requestHeaders,
                               MessagingCallback<byte[], Exception> callback) {
        this.objectPath = objectPath;
        this.tempUrl = tempUrl;
        this.callback = callback;
        this.containerPath = containerPath;
        this.requestHeaders = requestHeaders;
    }

    @Override
    public final void execute() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        // The container and object paths are joined exactly as given, with no separator added, so
        // any slash between them must already be in one of the two strings. tempUrl must be
        // non-null, because its signature and expiry are read directly.
        final String path = this.containerPath + this.objectPath;
        builder.path(path);

        builder.appendQueryParameter("temp_url_sig", this.tempUrl.tempUrlSig);
        builder.appendQueryParameter("temp_url_expires", this.tempUrl.tempUrlExpires);

        final Uri uri = builder.build();

        HttpRequest request = new SwiftHttpRequest(uri.toString());
        request.timeoutMs = 30000;
        // The list passed in as requestHeaders is used as the certificate pins.
        request.certificatePins = this.requestHeaders;
        MessagingLog.d("DownloadFileRequest", "Downloading file from swift...", null);

        DownloadFileRequest self = this;

        request.setCallback(new MessagingCallback<Response, Exception>() {
            @Override
            public final void onSuccess(Response response) {
                Response responseVal = response;
                InputStream input = responseVal.body().byteStream();

                // Try-with-resources closes the response and the buffer on both exits. On success
                // the callback runs while the response is still open; on failure it runs after the
                // response has been closed.
                try (Response ownedResponse = responseVal;
                     ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                    MessagingLog.d("DownloadFileRequest", "Downloading file from swift....  ", null);

                    byte[] buffer = new byte[16384];
                    int bytesRead;

                    // Each call reads at most 16384 bytes, until read returns -1. A 40000-byte
                    // body needs at least three reads, for example 16384, 16384 and 7232.
                    while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                    output.flush();

                    byte[] byteArray = output.toByteArray();

                    MessagingLog.d("DownloadFileRequest", "Downloading file from swift - byteArray.length  = " + byteArray.length, null);

                    self.callback.onSuccess(byteArray);
                } catch (IOException e) {
                    self.callback.onFailure(e);
                }
            }

            @Override
            public final void onFailure(Exception e) {
                Exception ex = e;
                self.callback.onFailure(ex);
            }});

        MessagingHttpExecutor.execute(request);
    }
}
