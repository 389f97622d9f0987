/*
 * Sends one JSON request to the attestation service and returns the reply body as a string.
 * requestWithRetry validates its arguments, builds the endpoint and calls sendRequest up to three
 * times. sendRequest opens a connection with openConnection, writes the body and reads the status
 * and body. It wraps every connection step in WebViewUtils hooks.
 */
package app.core;

import com.rsa.mobilesdk.sdk.MobileAPI;
import com.rsa.mobilesdk.sdk.api.ApiConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Class to support api operations part of attestation API
 */
final class HttpApiClient extends HttpClientBase {
    final String requestWithRetry(String url, ApiConstants.ApiMethods apiMethod, Map<String, String> headers, String req) throws IOException {
        if (url == null) {
            throw new IllegalArgumentException("URL should not be null");
        }
        if (apiMethod == null) {
            throw new IllegalArgumentException("ApiMethods should not be null");
        }
        if (apiMethod.getMethodName() == null) {
            throw new IllegalArgumentException("Method name should not be null");
        }
        if (apiMethod.getMethodType() == null) {
            throw new IllegalArgumentException("Method type should not be null");
        }
        // The endpoint is url with the method name appended and no separator added, so url must
        // already end where the name belongs.
        String methodName = url + apiMethod.getMethodName();
        boolean debug = MobileAPI.verboseLogging;
        String resp = null;
        // Up to three attempts; the last failure is rethrown
        for (int retry = 0; retry < 3; retry++) {
            // There is no delay between attempts, and any exception counts, including the
            // IOException for an HTTP error status. A 404 is therefore sent three times before it
            // reaches the caller, while the argument errors above are thrown without retry.
            try {
                resp = sendRequest(methodName, apiMethod.getMethodType(), headers, req);
                break;
            } catch (Exception ex) {
                if (ex.getMessage() != null) {
                    ex.getMessage();
                    debug = MobileAPI.verboseLogging;
                }
                if (retry >= 2) throw ex;
            }
        }

        // Null when the connection gave no input stream to read.
        return resp;
    }

    private static String sendRequest(String methodName, String methodType, Map<String, String> headers, String req) throws IOException {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        String resp = null;
        try {
            // A null connection is turned into an IllegalStateException, which requestWithRetry
            // retries like any other failure.
            urlConnection = openConnection(methodName, methodType, headers);
            if (null == urlConnection) {
                throw new IllegalStateException("HttpURLConnection/HttpsUrlConnection object should not be null");
            }

            // Without a body nothing is written. Getting the output stream opens the connection,
            // so the explicit connect below then has no effect.
            if (req != null) {
                // write the data
                OutputStream out;
                {
                    // Every connection step follows the same pattern: beforeCall first, then
                    // afterRequest or afterResponse on success, or onError before rethrowing the
                    // IOException.
                    WebViewUtils.beforeCall(urlConnection);
                    try {
                        out = urlConnection.getOutputStream();
                        WebViewUtils.afterRequest(urlConnection);
                    } catch (IOException e) {
                        WebViewUtils.onError(urlConnection, e);
                        throw e;
                    }
                }
                Writer writer = new OutputStreamWriter(out);
                writer.write(req);
                writer.flush();
            }
            {
                WebViewUtils.beforeCall(urlConnection);
                try {
                    urlConnection.connect();
                    WebViewUtils.afterRequest(urlConnection);
                } catch (IOException e) {
                    WebViewUtils.onError(urlConnection, e);
                    throw e;
                }
            }
            int responseCode;
	        {
                WebViewUtils.beforeCall(urlConnection);
                try {
                    responseCode = urlConnection.getResponseCode();
                    WebViewUtils.afterResponse(urlConnection);
                } catch (IOException e) {
                    WebViewUtils.onError(urlConnection, e);
                    throw e;
                }
            }
            String responseMessage;
	        {
                WebViewUtils.beforeCall(urlConnection);
                try {
                    responseMessage = urlConnection.getResponseMessage();
                    WebViewUtils.afterResponse(urlConnection);
                } catch (IOException e) {
                    WebViewUtils.onError(urlConnection, e);
                    throw e;
                }
            }

            // Codes up to 210 count as success, so 200 and 204 go on to the body while 404 or 500
            // throw an IOException.
            if (responseCode > 210) //errors
            {
                throw new IOException("HTTP error code: " + responseCode
                        + "HTTP message: " + responseMessage);
            }
            inputStream = WebViewUtils.openInputStream(urlConnection);
            if (null != inputStream) {
                resp = DeviceInfoUtils.readStream(inputStream);
            }
        } finally {
            // Closing the stream and disconnecting happen on success and failure alike.
            if (inputStream != null) {
                inputStream.close();
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return resp;
    }
}
