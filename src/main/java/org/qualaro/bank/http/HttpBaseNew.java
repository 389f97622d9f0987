package org.qualaro.bank.http;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plain HttpURLConnection requests described by an HttpTransport. execute runs the whole request on a
 * background task (HttpBaseNew$2); sendRequest only opens the connection ahead of time (HttpBaseNew$3),
 * so a later execute of the same transport reads from it.
 */
public final class HttpBaseNew {
    static final String TAG = "HttpBaseNew";

    private HttpBaseNew() {
    }

    /** Receives the outcome of a request on the main looper. */
    public interface ResponseCallback {
        void responseReceived(HttpTransport transport);

        void responseProgress();

        void queryCancelled();
    }

    /** One name/value pair of a form body. */
    public static final class FormParam {
        public final String name;
        public final String value;

        public FormParam(final String name, final String value) {
            this.name = name;
            this.value = value;
        }
    }

    /** One request and, once it has run, its status, body and errors. */
    public static final class HttpTransport {
        public enum METHOD { GET, POST }

        public enum RESPONSE_FORMAT { JSON, JSON_HTML, PLAIN, DOWNLOAD }

        public String url;
        public METHOD method = METHOD.GET;
        public RESPONSE_FORMAT responseFormat = RESPONSE_FORMAT.PLAIN;
        public final Map<String, FormParam> formParams = new LinkedHashMap<>();
        public final List<Exception> errors = new ArrayList<>();
        public Object response;
        public int statusCode;
        public int connectTimeout;
        public int readTimeout;
        public boolean followRedirects = true;
        public boolean binary;
        public boolean cancelled;
        boolean connectionOpened;
        HttpURLConnection connection;
        private String contentType;

        public HttpTransport() {
        }

        public HttpTransport(final String url, final METHOD method, final RESPONSE_FORMAT responseFormat) {
            this.url = url;
            this.method = method;
            this.responseFormat = responseFormat;
        }

        public String getContentType() {
            return this.contentType;
        }
    }

    /** Runs the request on a background task; the callback hears of it on the main looper. */
    public static void execute(final HttpTransport transport, final ResponseCallback callback, final boolean reuseConnection) {
        new HttpBaseNew$2(transport, reuseConnection, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Opens the connection and reads the status only; the callback decides whether to execute the transport. */
    public static void sendRequest(final HttpTransport transport, final ResponseCallback callback) {
        new HttpBaseNew$3(transport, true, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The form parameters as an application/x-www-form-urlencoded body. */
    public static String encodeForm(final HttpTransport transport, final String charsetName) {
        final StringBuilder body = new StringBuilder();
        try {
            for (final FormParam param : transport.formParams.values()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.name, charsetName)).append('=')
                        .append(param.value == null ? "" : URLEncoder.encode(param.value, charsetName));
            }
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charsetName, e);
        }
        return body.toString();
    }

    /** Opens the connection, sends a POST's form body and reads the status and content type. */
    static HttpURLConnection access$3400(final HttpTransport transport, final boolean reuseConnection) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(transport.url).openConnection();
        transport.connection = connection;
        if (transport.connectTimeout > 0) {
            connection.setConnectTimeout(transport.connectTimeout);
        }
        if (transport.readTimeout > 0) {
            connection.setReadTimeout(transport.readTimeout);
        }
        if (!reuseConnection) {
            connection.setRequestProperty("Connection", "close");
        }
        connection.setRequestMethod(transport.method.name());
        if (transport.method == HttpTransport.METHOD.POST) {
            final byte[] body = encodeForm(transport, "utf-8").getBytes("utf-8");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        transport.statusCode = connection.getResponseCode();
        transport.contentType = connection.getContentType();
        return connection;
    }

    /** Whether a content type is text, read line by line; anything else is saved as a download. */
    static boolean access$3600(final String contentType) {
        if (contentType == null) {
            return true;
        }
        final String type = contentType.toLowerCase(Locale.ROOT);
        return type.startsWith("text/") || type.contains("json") || type.contains("xml")
                || type.contains("javascript") || type.contains("x-www-form-urlencoded");
    }

    /** The charset parameter of a content type, or null for the platform default. */
    static String access$3700(final String contentType) {
        if (contentType == null) {
            return null;
        }
        for (final String part : contentType.split(";")) {
            final String param = part.trim();
            if (param.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                return param.substring("charset=".length()).replace("\"", "").trim();
            }
        }
        return null;
    }

    /** Appends one trimmed line of a JSON body. */
    static void access$3800(final StringBuilder response, final String line) {
        response.append(line);
    }
}
