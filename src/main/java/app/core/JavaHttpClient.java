/*
 * Runs one HttpRequest through HttpURLConnection, with execute passing straight to executeRequest.
 * executeRequest may first install a JVM-wide SSL context on emulators. It then opens an
 * unconnected connection and applies redirects, headers, cookies and timeouts, and it picks GET,
 * POST or DELETE from the request's runtime type. The doGet, doPost and doDelete helpers send the
 * request by reading the response code and map it to an HttpStatus; on an IOException they
 * disconnect and throw HttpClientException. executeRequest then copies the response headers,
 * stores returned cookies through a CookieManager and builds the result with ResponseFactory.
 * Logger and AppInfo are looked up lazily from CommonsRegistry and cached in static holders that
 * all instances share.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * runs one HttpRequest over HttpURLConnection and builds the response; each execute call opens
 * and uses its own local connection
 */
public final class JavaHttpClient implements HttpExecutor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Log tag for messages from the request and POST paths; the emulator SSL setup logs under
     * HttpUtils.TAG instead.
     */
    private static final String TAG = "JavaHttpClient";
    private HttpURLConnection connection;

    private HttpResponse executeRequest(HttpRequest request) throws HttpClientException {
        // AppInfo is looked up from CommonsRegistry on first use and cached in the static
        // AppInfoHolder.store, so later calls from any instance reuse it.
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        // On an emulator, a new "SSL" context is initialized with null key managers, trust
        // managers and random source, so it uses the installed providers' defaults. It then
        // becomes the JVM-wide default and supplies the default HTTPS socket factory, which
        // affects every later HTTPS connection in the process, not just this one. Its supported
        // protocols, cipher suites and client-auth flags are only logged. If the algorithm is
        // missing or init fails, a warning is logged and the request carries on with the existing
        // defaults.
        if (AppInfoHolder.store.isEmulator()) {
            try {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(HttpUtils.TAG, "Installing Debug SSL Trust Manager");
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, null, null);
                SSLContext.setDefault(sslContext);
                SSLParameters sslParameters = sslContext.getSupportedSSLParameters();
                String protocols = "SSLProtocols " + HttpUtils.join(sslParameters.getProtocols());
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(HttpUtils.TAG, protocols);
                String cipherSuites = "SSLCipherSuites " + HttpUtils.join(sslParameters.getCipherSuites());
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(HttpUtils.TAG, cipherSuites);
                String needClientAuth = "SSLNeedClientAuth " + sslParameters.getNeedClientAuth();
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(HttpUtils.TAG, needClientAuth);
                String wantClientAuth = "SSLWantClientAuth " + sslParameters.getWantClientAuth();
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(HttpUtils.TAG, wantClientAuth);
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            } catch (NoSuchAlgorithmException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(HttpUtils.TAG, e.getMessage(), e);
            } catch (KeyManagementException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(HttpUtils.TAG, e.getMessage(), e);
            }
        }
        // setFollowRedirects is static and changes the default for every HttpURLConnection created
        // afterwards; the connection is also set on its own two lines below, and both settings
        // follow request.isCaching().
        HttpURLConnection.setFollowRedirects(request.isCaching());
        // openConnection only creates the connection object. No network traffic happens until a
        // response code, a header or the output stream is requested, so every property must be set
        // before that.
        HttpURLConnection connection = openConnection(request, null);
        connection.setInstanceFollowRedirects(request.isCaching());
        connection.setRequestProperty("User-Agent", request.getUserAgent());
        RequestContext requestContext = request.getBody();
        // In debug requests, the request's own cookie values are loaded into the context's cookie
        // jar first, so the jar holds them when it is the cookie source below.
        if (request.isDebug()) {
            requestContext.cookies().setCookies(request.getCookies().values());
        }
        // Extra headers are applied only for secure requests. Each value goes through
        // setRequestProperty, which replaces any earlier value under the same name, so a header
        // named User-Agent here overrides the one set above.
        if (request.isSecure()) {
            AbstractMap<String, Collection<String>> headers = request.getHeaders();
            for (Map.Entry<String, Collection<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                for (String value : headers.get(key)) {
                    connection.setRequestProperty(key, value);
                }
            }
        }

        CookiePolicy cookiePolicy = request.getCookiePolicy();
        CookieStore cookieStore = request.getCookieStore();
        CookieManager cookieManager;
        Collection<Cookie> cookies = new ArrayList<>();
        // With no CookieStore, the context's own CookieManager and its cookies for the URL string
        // are used. With a store but no policy, a new manager accepts all cookies. With both, the
        // given policy decides which response cookies are kept.
        if (null == cookieStore) {
            cookieManager = requestContext.cookies().cookieManager();
            cookies.addAll(requestContext.cookies().getCookies(request.getUrl().toString()));
        } else if (null == cookiePolicy) {
            cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
            cookies.addAll(CookieUtil.toCookies(cookieStore.get(request.getUrl())));
        } else {
            cookieManager = new CookieManager(cookieStore, cookiePolicy);
            cookies.addAll(CookieUtil.toCookies(cookieStore.get(request.getUrl())));
        }
        // One Cookie header is built from all collected cookies and set after the extra headers,
        // so it replaces any Cookie header those supplied.
        connection.setRequestProperty("Cookie", requestContext.cookies().serialize(cookies));
        connection.setDoInput(true);
        connection.setConnectTimeout(request.getConnectTimeout());
        connection.setReadTimeout(request.getSocketTimeout());
        HttpStatus status = null;
        // The HTTP method follows the request's runtime type. A request of any other type gets no
        // method call here and leaves status null; only UNKNOWN is rejected below.
        if ((request instanceof GetRequest)) {
            status = doGet(connection);
        } else if ((request instanceof ContentRequest)) {
            status = doPost(((ContentRequest) request), connection);
        } else if ((request instanceof CheckedRequest)) {
            status = doDelete(connection);
        }
        // A status of UNKNOWN from HttpStatus.forCode ends the call before any response object is
        // built.
        if (HttpStatus.UNKNOWN == status) {
            CharSequence message = "Received unknown HTTP status code";
            throw new HttpClientException((String) message);
        }
        // ResponseDataImpl wraps the same connection; its headers, body and status are filled in
        // below before the factory builds the final response.
        HttpResponseBase response = new ResponseDataImpl(connection);
        request.getUrl();
        // every connection call is reported to the connection monitor before and after it runs
        ConnectionMonitor.beforeRequest(connection);
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        ConnectionMonitor.afterRequest(connection);
        if (headerFields != null) {
            response.headers.putAll(headerFields);
        }
        // When redirects are not followed, the response's Content-Type value is stored as
        // response.body.
        if (!request.isFollowRedirects()) {
            ConnectionMonitor.beforeRequest(connection);
            String contentType = connection.getContentType();
            ConnectionMonitor.afterRequest(connection);
            response.body = contentType;
            ConnectionMonitor.beforeRequest(connection);
            connection.getContentLength();
            ConnectionMonitor.afterRequest(connection);
        }

        // Response headers, Set-Cookie included, are handed to the chosen CookieManager under the
        // request URL, so the store picks up new cookies as its policy allows. An IOException here
        // is only logged, and the response is still returned.
        try {
            URI url = request.getUrl();
            ConnectionMonitor.beforeRequest(connection);
            Map<String, List<String>> responseHeaders = connection.getHeaderFields();
            ConnectionMonitor.afterRequest(connection);
            cookieManager.put(url, responseHeaders);
        } catch (IOException ioException) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "Failed to set cookies", ioException);
        }
        ConnectionMonitor.beforeRequest(connection);
        long date = connection.getDate();
        ConnectionMonitor.afterRequest(connection);
        // getDate returns 0 when the response has no Date header, so only a real date reaches the
        // calendar.
        if (date > 0L) {
            GregorianCalendar.getInstance().setTimeInMillis(date);
        }
        response.status = status;
        // The filled response, whose status is set just above, goes to ResponseFactory along with
        // the request's isRetainCookies flag.
        return ResponseFactory.createResponse(response, request.isRetainCookies());
    }

    @Override
    public final HttpResponse execute(HttpRequest request) throws HttpClientException {
        return executeRequest(request);
    }

    /**
     * A MalformedURLException from toURL, or an IOException from opening, becomes an
     * HttpClientException whose message names the URL.
     */
    private static HttpURLConnection openConnection(HttpRequest request, EmptyHolder holder) throws HttpClientException {
        try {
            return (HttpURLConnection) request.getUrl().toURL().openConnection();
        } catch (MalformedURLException e) {
            throw new HttpClientException("Malformed URL " + request.getUrl(), e);
        } catch (IOException e) {

            throw new HttpClientException("Could not open connection to url " + request.getUrl(), e);
        }
    }

    /**
     * getResponseCode is the call that actually sends the GET and reads the status line. The
     * monitor sees beforeRequest, then afterRequest on success or requestFailed on failure. Any
     * IOException, including a ProtocolException from setRequestMethod, leads to disconnect and an
     * HttpClientException.
     */
    private static HttpStatus doGet(HttpURLConnection connection)
            throws HttpClientException {
        try {
            connection.setRequestMethod("GET");

            ConnectionMonitor.beforeRequest(connection);
            int code;
            try {
                code = connection.getResponseCode();
                ConnectionMonitor.afterRequest(connection);
            } catch (IOException e) {
                ConnectionMonitor.requestFailed(connection, e);
                throw e;
            }

            return (HttpStatus.forCode(code));
        } catch (IOException ioException) {
            connection.disconnect();
            throw new HttpClientException(ioException);
        }
    }

    /**
     * Follows the same send, monitor and wrap sequence as doGet, with DELETE as the method.
     */
    private static HttpStatus doDelete(HttpURLConnection connection)
            throws HttpClientException {
        try {
            connection.setRequestMethod("DELETE");

            ConnectionMonitor.beforeRequest(connection);
            int code;
            try {
                code = connection.getResponseCode();
                ConnectionMonitor.afterRequest(connection);
            } catch (IOException e) {
                ConnectionMonitor.requestFailed(connection, e);
                throw e;
            }

            return (HttpStatus.forCode(code));

        } catch (IOException ioException) {
            connection.disconnect();
            throw new HttpClientException(ioException);
        }
    }

    /**
     * Sends contentType2 as the body text and body2 as the Content-Type header value. When
     * contentType2 is null, the body is empty, no Content-Type is set and Content-Length is 0.
     */
    private HttpStatus doPost(ContentRequest contentRequest, HttpURLConnection connection)
            throws HttpClientException {
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            DataOutputStream pw = null;

            String data = "";
            String charset = null;

            if (contentRequest.contentType2 != null) {
                data = contentRequest.contentType2;
                String contentType = contentRequest.body2;
                connection.setRequestProperty("Content-Type", contentType);
                if (null != contentType) {
                    // Pulls out the charset parameter, stopping at the next semicolon, so
                    // "text/plain; charset=UTF-8" yields "UTF-8". A charset name that getBytes
                    // does not support throws UnsupportedEncodingException, an IOException, which
                    // reaches the outer catch.
                    Pattern p = Pattern.compile("charset=([^;]*)");
                    Matcher matcher = p.matcher(contentType);
                    if (matcher.find()) {
                        charset = matcher.group(1);
                    }
                }
            }
            // the length is the byte count of the body as written below, e.g. 2 for "é" in UTF-8
            connection.setRequestProperty("Content-Length",
                    Integer.toString(charset != null ? data.getBytes(charset).length : data.length()));
            try {
                ConnectionMonitor.beforeRequest(connection);
                OutputStream outputStream;
                try {
                    // getOutputStream opens the connection, so every request property above must
                    // already be set. Success is reported with outputStreamOpened rather than
                    // afterRequest.
                    outputStream = connection.getOutputStream();
                    ConnectionMonitor.outputStreamOpened(connection);
                } catch (IOException e) {
                    ConnectionMonitor.requestFailed(connection, e);
                    throw e;
                }
                pw = new DataOutputStream(outputStream);

                // Interruption is checked before and after writing, and the check does not clear
                // the flag. Either check becomes an HttpClientException that names the URL, and
                // the finally block still closes the stream.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                if (null == AppInfoHolder.store) {
                    AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
                }
                // Debug builds log the whole body text.
                if (AppInfoHolder.store.isDebug()) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, data);
                }

                if (charset != null) {
                    String message = "Writing POST data with charset: " + charset;
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, message);
                    pw.write(data.getBytes(charset));
                } else {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "Writing POST data with default charset");
                    // writeBytes writes only the low 8 bits of each char, so the byte count equals
                    // data.length(), matching the Content-Length set above.
                    pw.writeBytes(data);
                }
                pw.flush();
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
            } catch (IOException writeException) {
                throw new HttpClientException(writeException);
            } catch (InterruptedException interruptedException) {
                throw new HttpClientException("Http POST to "
                        + connection.getURL() + " interrupted",
                        interruptedException);
            } finally {
                // Once opened, the stream is closed on every path; a failure to close is only
                // logged.
                if (null != pw) {
                    try {
                        pw.close();
                    } catch (IOException closeException) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.warn(TAG, "Failed to close stream resource.",
                                closeException);
                    }
                }
            }
            ConnectionMonitor.beforeRequest(connection);
            int i;
            try {
                // The response code is read only after the body has been flushed and closed, and
                // reading it completes the exchange.
                i = connection.getResponseCode();
                ConnectionMonitor.afterRequest(connection);
            } catch (IOException e) {
                ConnectionMonitor.requestFailed(connection, e);
                throw e;
            }
            return (HttpStatus.forCode(i));

        } catch (IOException ioException) {

            // IOExceptions from setting the method, encoding the body or reading the response code
            // end here; write failures are wrapped by the inner catch instead.
            connection.disconnect();
            throw new HttpClientException(ioException);
        }
    }
}
