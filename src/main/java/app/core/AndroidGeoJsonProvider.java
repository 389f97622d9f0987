/*
 * Keeps a local GeoJSON file of overseas locations in the app's files directory and refreshes it
 * from a remote server in the background. Progress is reported to a listener as GeoJsonStatus
 * values. addListener first seeds the local file from the bundled asset when the file is missing
 * or unreadable, then submits a FetchGeoJsonTask to the shared parallel executor. The task checks
 * connectivity and issues a GET, sending If-Modified-Since when a Last-Modified value was stored
 * earlier. It writes the body through a temporary file that then replaces the local file, and
 * saves the new Last-Modified header in preferences. copyToWriter is the common copy path for both
 * the asset and the network body.
 */
package app.core;

import android.app.Application;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrifen.banking.android.commons.geojson.GeoJsonKeys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.geojson.event.GeoJsonStatus;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;
import com.dorrifen.banking.commons.store.Key;
import com.dorrifen.banking.services.ServiceLocator;

import javax.inject.Inject;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import org.bom.bank.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;

public final class AndroidGeoJsonProvider implements GeoStatusSource {
    final Application application;
    final String logTag;
    /**
     * Both timeouts are in milliseconds (30000, so 30 seconds) and are copied onto every request
     * builder in fetchRemote.
     */
    final int connectTimeoutMillis;
    final int readTimeoutMillis;

    @Inject
    public AndroidGeoJsonProvider(Application application) {
        DebugLog.checkParameter(application, "");
        this.application = application;
        this.logTag = "AndroidGeoJsonProvider";
        this.connectTimeoutMillis = 30000;
        this.readTimeoutMillis = 30000;
    }

    @Override
    public final void addListener(GeoStatusListener geoStatusListener) {
        DebugLog.checkParameter(geoStatusListener, "");
        File localFile = getLocalFile();
        // Seeding happens only when the file is absent or unreadable. An existing file is kept and
        // is replaced only by a successful remote download.
        if (!localFile.exists() || !localFile.canRead()) {
            try {
                // The writer creates or truncates the local file before the asset is opened. A
                // failure in this block is only logged, and the remote fetch below still runs.
                PrintWriter printWriter = new PrintWriter(getLocalFile());
                AssetManager assets = this.application.getAssets();
                InputStream stream = assets != null ? assets.open("overseas.geojson") : null;
                copyToWriter(stream, printWriter);
                // The logger is looked up lazily from CommonsRegistry and cached in the shared
                // LoggerHolder field; every log call in this file repeats the same pattern.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(this.logTag, "content from local assets");
            } catch (IOException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(this.logTag, e);
            }
        }
        DebugLog.checkParameter(geoStatusListener, "");
        // The task runs on an executor thread, so the listener receives its status callbacks off
        // the caller's thread.
        ServiceLocator.INSTANCE.getParallelExecutorService().submit(new FetchGeoJsonTask(geoStatusListener));
    }

    /**
     * One fetch attempt for a single listener. call returns TRUE only when a new body was written
     * to the local file, and FALSE otherwise.
     */
    public final class FetchGeoJsonTask implements Callable {
        private final GeoStatusListener callback;

        public FetchGeoJsonTask(GeoStatusListener geoStatusListener) {
            DebugLog.checkParameter(geoStatusListener, "");
            this.callback = geoStatusListener;
        }

        /**
         * Returns FALSE and reports FAILED for a null response or any I/O or HTTP client error.
         * Returns FALSE and reports IGNORED on 304 Not Modified. Returns FALSE without any status
         * when the URI has no host. Returns TRUE once the file and timestamp are saved; UPDATED is
         * reported by call, not here.
         */
        private Boolean fetchRemote(GeoStatusListener geoStatusListener) {
            Key<String> geojsonOverseasUpdatedTime = GeoJsonKeys.GEOJSON_OVERSEAS_UPDATED_TIME;
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // This is null when no timestamp has been stored yet, and in that case no
            // If-Modified-Since header is sent.
            String lastModified = PreferencesHolder.provider.getStringOrDefault(geojsonOverseasUpdatedTime, null);
            if (AppInfoHolder.store == null) {
                AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            }
            // The path segments are locator, travelhub, the app name, v1 and travelhub-map.json,
            // in that order, under the host read from R.string.remote_config_host.
            String[] segments = {"locator", "travelhub", AppInfoHolder.store.getAppName(), "v1", "travelhub-map.json"};
            URIBuilder uriBuilder = new URIBuilder();
            uriBuilder.scheme = "https";
            uriBuilder.host = application.getString(R.string.remote_config_host);
            uriBuilder.pathSegments.addAll(Arrays.asList(segments));
            URI requestUri = uriBuilder.build();
            DebugLog.checkValue(requestUri, "");
            String host = requestUri.getHost();
            Boolean notWritten = Boolean.FALSE;
            // If the built URI has no host, the task ends here without sending a request and
            // without notifying the listener.
            if (host == null) {
                return notWritten;
            }
            HttpRequest.Builder builder = new HttpRequest.Builder(requestUri);
            builder.method = HttpRequest.Builder.HttpRequestMethod.GET;
            builder.connectTimeout = connectTimeoutMillis;
            builder.socketTimeout = readTimeoutMillis;
            // The active session becomes the request context; the cast throws ClassCastException
            // if it does not implement RequestContext.
            builder.context = (RequestContext) SessionManager.getActiveSession();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(logTag, "Fetching remote geojson from: ".concat(String.valueOf(requestUri)));
            // The stored Last-Modified value is echoed back so the server can answer 304, which is
            // handled below as IGNORED.
            if (lastModified != null) {
                builder.headers.put("If-Modified-Since", lastModified);
            }
            HttpResponse httpResponse = null;
            try {
                httpResponse = HttpClientFactory.getInstance().createExecutor().execute(builder.build());
                if (httpResponse == null) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(logTag, "response is null");
                    geoStatusListener.onStatus(GeoJsonStatus.FAILED);
                    return notWritten;
                }
                // A 304 leaves both the local file and the stored timestamp untouched.
                if (httpResponse.getStatus() == HttpStatus.NOT_MODIFIED) {
                    geoStatusListener.onStatus(GeoJsonStatus.IGNORED);
                    return notWritten;
                }
                // The body is written to a temporary file that replaces the local file only once
                // the copy completes.
                File tempFile = new File(getLocalFile().getAbsolutePath() + ".tmp");
                PrintWriter printWriter = new PrintWriter((Writer) new FileWriter(tempFile));
                copyToWriter(httpResponse.getStream(), printWriter);
                // renameTo reports failure by returning false rather than throwing. Turning that
                // into an IOException routes it through the FAILED branch below.
                if (!tempFile.renameTo(getLocalFile())) {
                    throw new IOException("Could not replace " + getLocalFile());
                }
                // The timestamp is saved only after the rename succeeds, so a failed write keeps
                // the previous value and the next run requests the file again.
                String header = httpResponse.getHeader("Last-Modified");
                Key<String> key = geojsonOverseasUpdatedTime;
                if (PreferencesHolder.provider == null) {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.provider.putString(key, header);
            } catch (IOException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, e);
                geoStatusListener.onStatus(GeoJsonStatus.FAILED);
                return notWritten;
            } catch (HttpClientException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, e);
                geoStatusListener.onStatus(GeoJsonStatus.FAILED);
                return notWritten;
            } finally {
                if (httpResponse != null) {
                    try {
                        httpResponse.close();
                    } catch (HttpClientException e) {
                        String tag = StreamUtils.TAG;
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(tag, e);
                    }
                }
            }
            return Boolean.TRUE;
        }

        @Override
        public final Object call() {
            // Without an active, connected network the fetch is skipped and FAILED is reported at
            // once.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) application.getSystemService("connectivity")).getActiveNetworkInfo();
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                callback.onStatus(GeoJsonStatus.FAILED);
                return Boolean.FALSE;
            }
            Boolean written = fetchRemote(callback);
            // UPDATED is sent only here, after fetchRemote returned TRUE. The FALSE outcomes have
            // already reported their own status, if they report one.
            if (written != null) {
                if (written.booleanValue()) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(logTag, "content from remote server");
                    callback.onStatus(GeoJsonStatus.UPDATED);
                }
            }
            return written;
        }
    }

    /**
     * The path is always filesDir/overseas.geojson, and a new File is built on each call. Both the
     * asset seed and the remote replace write to this path.
     */
    final File getLocalFile() {
        File filesDir = this.application.getFilesDir();
        return new File(filesDir.getAbsolutePath() + File.separator + "overseas.geojson");
    }

    // Copies the whole stream into the writer, then closes both the writer and the reader.
    static void copyToWriter(InputStream inputStream, PrintWriter printWriter) throws IOException {
        BufferedReader bufferedReader;
        if (inputStream != null) {
            Charset charset = StandardCharsets.UTF_8;
            DebugLog.checkValue(charset, "");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
        } else {
            bufferedReader = null;
        }
        Throwable readerFailure = null;
        try {
            Throwable writerFailure = null;
            try {
                // readText reads the whole stream into memory as one UTF-8 string, and println
                // writes it followed by a line separator.
                printWriter.println(bufferedReader != null ? TextStreamsKt.readText((Reader) bufferedReader) : null);
                printWriter.flush();
            } catch (Throwable failure) {
                writerFailure = failure;
                throw failure;
            } finally {
                // closeFinally closes the resource and does nothing for a null one. When an
                // earlier failure is passed, a close failure is attached to it as suppressed
                // instead of replacing it. The writer is closed before the reader.
                CloseableKt.closeFinally(printWriter, writerFailure);
            }
        } catch (Throwable failure) {
            readerFailure = failure;
            throw failure;
        } finally {
            CloseableKt.closeFinally(bufferedReader, readerFailure);
        }
    }
}
