/*
 * Runs HTTP requests described by an HttpTransport on AsyncTask's thread pool and hands the
 * outcome to a ResponseCallback on the main thread. A request goes through connect, which opens
 * the connection, sends a POST's form body and reads the status and content type. For a 2xx status
 * it then goes through readResponse for text or saveDownload for binary and DOWNLOAD bodies, and
 * finally the raw body is converted by responseFormat. The transport is shared state: the tasks
 * write its connection, status, content type, response and errors, and the caller reads them in
 * the callback. sendRequest's ConnectAheadTask may open the connection first; a later execute on
 * the same transport then skips connect and reads from that connection.
 */
package org.qualaro.bank.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.core.ApplicationBase2;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.StreamUtils;
import app.core.WebViewUtils;

import org.json.JSONTokener;

/**
 * Plain HttpURLConnection requests described by an HttpTransport. execute runs the whole request on a
 * background task (RequestTask); sendRequest only opens the connection ahead of time (ConnectAheadTask),
 * so a later execute of the same transport reads from it.
 */
public final class HttpBaseNew {
    static final String TAG = "HttpBaseNew";

    private HttpBaseNew() {
    }

    /** Receives the outcome of a request on the main looper. */
    public interface ResponseCallback {
        /**
         * For execute, this is posted to the main looper after a run that was not cancelled. For
         * sendRequest, it is called from the task's onPostExecute even when connecting failed, so
         * check errors and statusCode.
         */
        void responseReceived(HttpTransport transport);

        /**
         * Called once per chunk or line read, without any figures.
         */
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
        /**
         * Body parameters of a POST, sent in insertion order. Only each FormParam's name and value
         * go on the wire; the map key just identifies the parameter, so putting the same key again
         * replaces the earlier one. A GET sends none of them.
         */
        public final Map<String, FormParam> formParams = new LinkedHashMap<>();
        /**
         * Every exception met while connecting, reading, saving or calling back is appended here.
         * Nothing here clears the list, so a reused transport keeps the old ones.
         */
        public final List<Exception> errors = new ArrayList<>();
        /**
         * Before a DOWNLOAD it may hold the file name to save under. After a run it holds the body
         * converted by responseFormat, or a StringBuilder when conversion failed or the read was
         * cancelled. It is left untouched for a non-2xx status.
         */
        public Object response;
        /**
         * Filled from getResponseCode; it stays 0 until connect has read it.
         */
        public int statusCode;
        /**
         * Milliseconds; a value of 0 or less keeps the connection's default.
         */
        public int connectTimeout;
        public int readTimeout;
        public boolean followRedirects = true;
        public boolean binary;
        /**
         * Set by RequestTask.onCancelled on the main thread.
         */
        public boolean cancelled;
        /**
         * Set by ConnectAheadTask once connect succeeded; RequestTask then uses connection as it
         * is instead of connecting again.
         */
        boolean connectionOpened;
        /**
         * Set by connect before any I/O; RequestTask.onCancelled disconnects it.
         */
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
        // THREAD_POOL_EXECUTOR lets several requests run at once, rather than one after another on
        // AsyncTask's serial executor. With reuseConnection false, connect sends "Connection:
        // close" so the socket is not kept for later requests.
        new RequestTask(transport, reuseConnection, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Opens the connection and reads the status only; the callback decides whether to execute the transport. */
    public static void sendRequest(final HttpTransport transport, final ResponseCallback callback) {
        // Always keeps the connection reusable. The callback's responseReceived gets the transport
        // with statusCode and content type set, and it can then pass the transport to execute,
        // whose RequestTask reads the body from this same open connection.
        new ConnectAheadTask(transport, true, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The form parameters as an application/x-www-form-urlencoded body. */
    public static String encodeForm(final HttpTransport transport, final String charsetName) {
        // Parameters are joined with '&', each name and value is URL-encoded, and a null value
        // becomes an empty value. Example: ("a b", "x&y") and ("c", null) give "a+b=x%26y&c=".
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
            // An unknown charset name surfaces as an unchecked IllegalArgumentException carrying
            // that name.
            throw new IllegalArgumentException(charsetName, e);
        }
        return body.toString();
    }

    /** Opens the connection, sends a POST's form body and reads the status and content type. */
    static HttpURLConnection connect(final HttpTransport transport, final boolean reuseConnection) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(transport.url).openConnection();
        // Stored before any I/O, so the transport holds the connection even when a later step
        // throws, and onCancelled can disconnect it.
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
            // The body is encoded once up front so its exact byte count is known. Fixed-length
            // streaming then sends it with that Content-Length instead of buffering it.
            final byte[] body = encodeForm(transport, "utf-8").getBytes("utf-8");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        // getResponseCode sends the request if it is not yet sent and waits for the status line. A
        // 4xx or 5xx status is returned here rather than thrown, while network failures throw
        // IOException to the caller.
        transport.statusCode = connection.getResponseCode();
        transport.contentType = connection.getContentType();
        return connection;
    }

    /** Whether a content type is text, read line by line; anything else is saved as a download. */
    static boolean isTextContent(final String contentType) {
        // A missing content type counts as text, so the body is read line by line.
        if (contentType == null) {
            return true;
        }
        final String type = contentType.toLowerCase(Locale.ROOT);
        // The checks run on the lowercased type. For example, "application/json; charset=utf-8"
        // and "text/html" are text, while "application/pdf" and "image/png" are not.
        return type.startsWith("text/") || type.contains("json") || type.contains("xml")
                || type.contains("javascript") || type.contains("x-www-form-urlencoded");
    }

    /** The charset parameter of a content type, or null for the platform default. */
    static String charsetOf(final String contentType) {
        if (contentType == null) {
            return null;
        }
        // Scans the ';'-separated parameters case-insensitively. `text/html; Charset="ISO-8859-1"`
        // gives ISO-8859-1, with the quotes dropped and the value's case kept; "application/json"
        // gives null.
        for (final String part : contentType.split(";")) {
            final String param = part.trim();
            if (param.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                return param.substring("charset=".length()).replace("\"", "").trim();
            }
        }
        return null;
    }

    /** Appends one trimmed line of a JSON body. */
    static void appendLine(final StringBuilder response, final String line) {
        // The caller adds the line break after it.
        response.append(line);
    }

    /**
     * Runs one whole request in the background; the callback reads the transport it fills through
     * ResponseDelivery.
     */
    static final class RequestTask extends AsyncTask<Void, Integer, Void>
    {
        final HttpBaseNew.HttpTransport transport;
        private boolean reuseConnection;
        final HttpBaseNew.ResponseCallback callback;
        /**
         * Copied at construction and used for the proxy lookup and the thread name; connect itself
         * reads transport.url when it runs.
         */
        private String url;

        RequestTask(final HttpBaseNew.HttpTransport transport, final boolean reuseConnection, final HttpBaseNew.ResponseCallback callback) {
            super();
            this.transport = transport;
            this.reuseConnection = reuseConnection;
            this.callback = callback;
            this.url = transport.url;
        }

        @Override
        protected final Void doInBackground(final Void... array) {
            return this.performRequest();
        }

        /**
         * Once cancel was called, AsyncTask calls this on the main thread in place of
         * onPostExecute. It disconnects whatever connection connect left on the transport and
         * flags the transport as cancelled.
         */
        @Override
        public final void onCancelled(final Void result) {
            super.onCancelled(result);
            final HttpBaseNew.HttpTransport transport = this.transport;
            final HttpURLConnection connection = transport.connection;
            if (connection != null) {
                connection.disconnect();
            }
            transport.cancelled = true;
        }

        @Override
        protected final void onPostExecute(final Void result) {
            if (this.isCancelled()) {
                this.callback.queryCancelled();
            }
            else {
                // Posting delays responseReceived to a later turn of the main loop, after
                // onPostExecute returns; ResponseDelivery catches whatever the callback throws.
                new Handler(Looper.getMainLooper()).post(new ResponseDelivery(this));
            }
        }

        @Override
        protected final void onProgressUpdate(final Integer[] progressValues) {
            // Progress is dropped once cancel was called.
            if (!this.isCancelled()) {
                new Handler(Looper.getMainLooper()).post(new ProgressDelivery(this, progressValues));
            }
        }

        /**
         * Fills the transport and always returns null. Failures are logged and put in
         * transport.errors, never thrown, so the callback must check errors and statusCode.
         */
        private Void performRequest() {
            try {
            // Logs each proxy the default ProxySelector picks for the URL; the list is only
            // logged. A malformed URL throws here and ends up in errors.
            final Iterator<Proxy> iterator = ProxySelector.getDefault().select(URI.create(this.url)).iterator();
            while (iterator.hasNext()) {
            	final String tag = HttpBaseNew.TAG;
            	final String proxy = iterator.next().toString();
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(tag, proxy);
            }
                // The pool thread keeps this name after the request ends.
                Thread.currentThread().setName("HttpBaseNew.query(" + this.url + ")");
                // Each isCancelled check stops before the next blocking step and leaves the
                // transport as far as it got.
                if (this.isCancelled()) { return null; }
                HttpURLConnection connection;
                // After sendRequest, the status and content type are already on the transport from
                // that earlier connect, so they are used as they are.
                if (this.transport.connectionOpened) {
                    connection = this.transport.connection;
                }
                else {
                    // setFollowRedirects is static: it sets the default for every
                    // HttpURLConnection created afterwards in the process, not only this one.
                    HttpURLConnection.setFollowRedirects(this.transport.followRedirects);
                    connection = HttpBaseNew.connect(this.transport, this.reuseConnection);
                }
                if (this.isCancelled()) { return null; }
                // Only a successful (2xx) response body is read
                if (this.transport.statusCode > 199 && this.transport.statusCode < 300) {
                    final HttpBaseNew.HttpTransport current = this.transport;
                    // binary is recomputed from the content type on each run.
                    current.binary = !HttpBaseNew.isTextContent(current.getContentType());
                    // Text is read line by line unless the caller asked for DOWNLOAD; binary
                    // content is always saved to a file, whatever the format.
                    if (!this.transport.binary && this.transport.responseFormat != HttpBaseNew.HttpTransport.RESPONSE_FORMAT.DOWNLOAD) {
                    	this.readResponse(connection, HttpBaseNew.charsetOf(this.transport.getContentType()));
                    }
                    else {
                    	this.saveDownload(connection);
                    }
                    if (this.isCancelled()) {
                    	return null;
                    }
                    final HttpBaseNew.HttpTransport transport = this.transport;
                    try {
                        // JSON and JSON_HTML parse the whole text into one JSONTokener value: a
                        // JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL. PLAIN
                        // and DOWNLOAD turn the StringBuilder into a String, which for DOWNLOAD is
                        // the saved file's absolute path.
                        if (transport.responseFormat == HttpBaseNew.HttpTransport.RESPONSE_FORMAT.JSON) {
                            transport.response = new JSONTokener(transport.response.toString()).nextValue();
                        }
                        else {
                            if (transport.responseFormat == HttpBaseNew.HttpTransport.RESPONSE_FORMAT.JSON_HTML) {
                                transport.response = new JSONTokener(transport.response.toString()).nextValue();
                            }
                            else {
                                if (transport.responseFormat == HttpBaseNew.HttpTransport.RESPONSE_FORMAT.PLAIN) {
                                    transport.response = transport.response.toString();
                                }
                                else if (transport.responseFormat == HttpBaseNew.HttpTransport.RESPONSE_FORMAT.DOWNLOAD) {
                                    transport.response = transport.response.toString();
                                } 
                            }
                        } 
                    }
                    catch (final Exception ex) {
                        // A conversion failure, such as malformed JSON or a null response after a
                        // failed read, is only logged. The response keeps its StringBuilder, and
                        // errors gets nothing here.
                        final String tag = HttpBaseNew.TAG;
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(tag, ex);
                    }
                }
                // A non-2xx response comes straight here, and its body is never read.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            catch (Exception ex) {
                // Any failure from the proxy lookup, connect or the steps above ends the request.
                // It is logged and recorded, and the callback still gets the transport.
                final String tag = HttpBaseNew.TAG;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(tag, ex);
                this.transport.errors.add(ex);
            }
            return null;
        }

        /**
         * Streams the body into a file under the app's external files directory and leaves the
         * file's absolute path in transport.response as a StringBuilder. On cancel, the partial
         * file is deleted.
         */
        private void saveDownload(final HttpURLConnection connection) {
            InputStream input = null;
            FileOutputStream fileOutputStream = null;
            DataOutputStream dataOutputStream = null;
            File file = null;
            try {
            	// progress holds [bytes written so far, content length], and the same array is
            	// passed on each publish. getContentLength gives -1 when the server sent no
            	// length.
            	final Integer[] progress = new Integer[2];
            	progress[0] = 0;
                WebViewUtils.beforeRequest(connection);
                final int contentLength;
                try {
                    contentLength = connection.getContentLength();
                    WebViewUtils.afterRequest(connection);
                } catch (final Exception ex) {
                    // Only I/O failures are reported as failed requests
                    if (ex instanceof IOException) {
                        WebViewUtils.requestFailed(connection, (IOException) ex);
                    }
                    throw ex;
                }
                progress[1] = contentLength;
                // A directory that cannot be made shows up as a failure to open the file below,
                // which is caught and recorded.
                final File directory = new File(ApplicationBase2.getInstance().getExternalFilesDir(null) + "/download" + "/SAMPLEBANK");
                    directory.mkdirs();
                    String fileName;
                    // A caller may put the wanted file name in response beforehand. It is used up
                    // and cleared so that the path can take its place.
                    if (this.transport.response != null) {
                    	fileName = this.transport.response.toString();
                    	this.transport.response = null;
                    }
                    else {
                    	// Otherwise the name is the URL's tail from lastIndexOf(47), with every
                    	// '?' and '&' replaced by '_'; a query "?id=5&x=1" becomes "_id=5_x=1".
                    	fileName = this.transport.url.substring(this.transport.url.lastIndexOf(47)).replace("?", "_").replace("&", "_");
                    }
                    file = new File(directory, fileName);
                    if (!this.isCancelled()) {
                    	input = WebViewUtils.getInputStream(connection);
                    	fileOutputStream = new FileOutputStream(file);
                    	dataOutputStream = new DataOutputStream(fileOutputStream);
                    	if (!this.isCancelled()) {
                    		final byte[] buffer = new byte[65536];
                            int read;
                            // Copies 64 KiB at a time until end of stream or cancel, publishing
                            // progress after each chunk.
                            while (!this.isCancelled() && (read = input.read(buffer)) != -1) {
                            	dataOutputStream.write(buffer, 0, read);
                            	progress[0] += read;
                            	this.publishProgress(progress);
                            }
                            // The path is set even after a cancel during the copy; the finally
                            // block then deletes the file.
                            if (this.transport.response == null) {
                                this.transport.response = new StringBuilder();
                            }
                            final StringBuilder path = (StringBuilder) this.transport.response;
                            path.delete(0, path.length()).append(file.getAbsolutePath());
                    	}
                	}
                }
                catch (IOException e) {
    				// I/O failures while reading or writing are logged and recorded on the transport errors.
    				String tag = HttpBaseNew.TAG;
    				if (LoggerHolder.logger == null) {
    					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    				}
    				LoggerHolder.logger.warn(tag, "Failed to close stream", e);
    				transport.errors.add(e);
    			}
                catch (Exception e) {
    				// Any other failure is logged with the storage-permission hint and recorded.
    				String tag = HttpBaseNew.TAG;
    				if (LoggerHolder.logger == null) {
    					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    				}
    				LoggerHolder.logger.warn(tag,
    						"Please verify if your app requests permission android.permission.WRITE_EXTERNAL_STORAGE", e);
    				transport.errors.add(e);
    			}
                finally {
            		// Closing is quiet, so it cannot hide the failure already recorded.
            		StreamUtils.closeQuietly(input);
                    StreamUtils.closeQuietly(dataOutputStream);
                    StreamUtils.closeQuietly(fileOutputStream);
                    // A cancelled partial file is deleted right away.
                    if (this.isCancelled() && file != null) {
                        file.delete();
                    }
                }
        }

        /**
         * Reads a text body line by line into the StringBuilder in transport.response, creating it
         * when absent. Each line is trimmed, blank lines are dropped, and each kept line is
         * followed by "\n".
         */
        private void readResponse(final HttpURLConnection httpURLConnection, final String charsetName) {
            BufferedReader reader = null;
            try {
                // progress holds [characters read, content length]; the content length is -1 when
                // unknown.
                final Integer[] progress = { 0, 0 };
                WebViewUtils.beforeRequest(httpURLConnection);
                final int contentLength;
                try {
                    contentLength = httpURLConnection.getContentLength();
                    WebViewUtils.afterRequest(httpURLConnection);
                } catch (final Exception ex) {
                    // Only I/O failures are reported as failed requests
                    if (ex instanceof IOException) {
                        WebViewUtils.requestFailed(httpURLConnection, (IOException) ex);
                    }
                    throw ex;
                }
                progress[1] = contentLength;
                if (!this.isCancelled()) {
                    // Without a charset parameter, InputStreamReader uses the platform default. An
                    // unknown charset name makes Charset.forName throw, and that failure is
                    // recorded in errors.
                    if (charsetName == null) {
                        reader = new BufferedReader(new InputStreamReader(WebViewUtils.getInputStream(httpURLConnection)));
                    }
                    else {
                        reader = new BufferedReader(new InputStreamReader(WebViewUtils.getInputStream(httpURLConnection), Charset.forName(charsetName)));
                    }
                    if (!this.isCancelled()) {
                        if (this.transport.response == null) {
                            this.transport.response = new StringBuilder();
                        }
                        final StringBuilder response = (StringBuilder) this.transport.response;
                        // Example: the lines "  {  ", "", "  \"a\": 1" and "}" give "{\n\"a\":
                        // 1\n}\n". progress[0] ends at 14, since it counts untrimmed lengths
                        // without line terminators.
                        while (!this.isCancelled()) {
                            String line;
                            if ((line = reader.readLine()) == null) {
                                break;
                            }
                            else {
                            	progress[0] += line.length();
                            	final String trim = line.trim();
                            	// JSON lines go through appendLine; other lines are appended
                            	// directly.
                            	if (trim.length() > 0) {
                            		if (this.transport.responseFormat == HttpBaseNew.HttpTransport.RESPONSE_FORMAT.JSON) {
                            			HttpBaseNew.appendLine(response, trim);
                            		}
                            		else {
                            			response.append(trim);
                            		}
                            		response.append("\n");
                            	}
                            	this.publishProgress(progress);
                            }
                        }
                    }
                }
            }
            catch (Exception ex) {
            	final String tag = HttpBaseNew.TAG;
                if (LoggerHolder.logger == null) {
                	LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(tag, ex);
                this.transport.errors.add(ex);
            }
            finally {
            	StreamUtils.closeQuietly(reader);
                // A cancelled read leaves response as an empty StringBuilder, never as partial
                // text.
                if (this.isCancelled()) {
                	final HttpBaseNew.HttpTransport transport = this.transport;
                	if (transport.response == null) {
                		transport.response = new StringBuilder();
                	}
                	((StringBuilder) this.transport.response).setLength(0);
                }
            }
        }
    }

    /**
     * Delivers the finished transport to the callback on the main looper. Whatever the callback
     * throws is logged and added to transport.errors instead of spreading into the main loop.
     */
    static final class ResponseDelivery implements Runnable {
        private RequestTask owner;

        ResponseDelivery(final RequestTask owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            try {
                if (this.owner.callback != null) {
                    this.owner.callback.responseReceived(this.owner.transport);
                }
            }
            catch (Exception ex) {
                final String tag = HttpBaseNew.TAG;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(tag, ex);
                this.owner.transport.errors.add(ex);
            }
        }
    }

    /**
     * Runs on the main looper for each published progress. progressValues is the task's shared
     * array, so by the time this runs it may already show later figures.
     */
    static final class ProgressDelivery implements Runnable {
        private RequestTask owner;
        private Integer[] progressValues;

        ProgressDelivery(final RequestTask owner, final Integer[] progressValues) {
            this.owner = owner;
            this.progressValues = progressValues;
        }

        @Override
        public final void run() {
            try {
                if (owner.callback != null) {
                    final HttpBaseNew.ResponseCallback callback = owner.callback;
                    final Integer downloaded = progressValues[0];
                    final Integer total = progressValues[1];
                    // The callback is told only that progress happened, without any figures.
                    owner.callback.responseProgress();
                }
            }
            catch (Exception ex) {
                final String tag = HttpBaseNew.TAG;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(tag, ex);
                owner.transport.errors.add(ex);
            }
        }
    }

    /**
     * Opens the transport's connection in the background without reading the body; sendRequest
     * starts it.
     */
    static final class ConnectAheadTask extends AsyncTask<Void, Void, Void> {
        private HttpBaseNew.HttpTransport transport;
        private boolean reuseConnection;
        private HttpBaseNew.ResponseCallback callback;

        ConnectAheadTask(final HttpBaseNew.HttpTransport transport, final boolean reuse, final HttpBaseNew.ResponseCallback callback) {
            super();
            this.transport = transport;
            this.reuseConnection = reuse;
            this.callback = callback;
        }

        @Override
        protected final Void doInBackground(final Void... array) {
            return this.performRequest();
        }

        /**
         * Runs on the main thread and calls the callback directly, even when connect failed; the
         * callback's own exceptions are logged and recorded.
         */
        @Override
        protected final void onPostExecute(final Void result) {
            try {
                this.callback.responseReceived(this.transport);
            }
            catch (Exception ex) {
                final String tag = HttpBaseNew.TAG;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(tag, ex);
                this.transport.errors.add(ex);
            }
        }

        /**
         * On failure connectionOpened stays false, so a later execute connects afresh; the
         * exception is logged and recorded.
         */
        private Void performRequest() {
            try {
                this.transport.connection = HttpBaseNew.connect(this.transport, this.reuseConnection);
                // Set only after connect returned, so RequestTask never picks up a half-opened
                // connection.
                this.transport.connectionOpened = true;
            }
            catch (Exception ex) {
                final String tag = HttpBaseNew.TAG;
                if (LoggerHolder.logger == null) {
                	LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                	}
                LoggerHolder.logger.error(tag, ex);
                this.transport.errors.add(ex);
                }
            return null;
        }
    }
}
