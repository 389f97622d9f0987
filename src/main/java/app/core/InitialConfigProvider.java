/*
 * Supplies app configuration parsed from XML found in three places: a copy in the app's files
 * directory, a file bundled in assets, and a remote server. load runs synchronously and tries the
 * local copy first, then the asset. register starts a background fetch that sends the stored
 * last-update time as If-Modified-Since and reports FAILED, UPDATED or IGNORED to the listener.
 * Every source goes through parseConfigStream, which fills the ConfigMap and, when the parse
 * yields values, writes the raw bytes back to the local file so the next load reads the latest
 * config. Preferences, logger and app info are looked up lazily from CommonsRegistry into static
 * holders shared by all methods.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorrifen.banking.android.commons.preferences.Keys;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.config.ConfigDefaultHandler;
import com.dorrifen.banking.commons.config.event.ConfigRemoteStatus;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;
import com.dorrifen.banking.services.ServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import kotlin.jvm.internal.Intrinsics;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.xml.sax.SAXException;

public final class InitialConfigProvider extends AbstractConfigStore {
    private Application application;
    /**
     * Read only by openAssetConfig, which builds a reflective method name from it.
     */
    private static byte[] encodedData = {
            66,
            -59,
            49,
            87,
            2,
            -15,
            51,
            -50,
            0,
            14,
            -15,
            1
    };
    public static final int TAG_ID = 154;
    /**
     * slotBase and slotIndex are counters that openAssetConfig rewrites modulo 128 on every call.
     */
    private static int slotBase = 1;
    private static int slotIndex;
    private static final String logTag = "ConfigProvider";

    /**
     * The application supplies the files and cache directories, assets, string resources and
     * network check used throughout.
     */
    public InitialConfigProvider(Application application) {
        this.application = application;
    }

    @Override
    public final void load(ConfigMap configMap) {
        // Each shared holder is filled once from CommonsRegistry on first use and reused
        // afterwards; the same check precedes every later use.
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesStore preferences = PreferencesHolder.preferences;
        boolean hasLocalConfig = true;
        // A missing flag reads as false, so a fresh install takes this branch: every environment's
        // saved config is deleted and the flag is set, which forces the asset fallback this one
        // time.
        if (!preferences.getBoolean(DefaultSharedPrefConstants.KEY_INIT_LOCAL_CONFIG_FIRST_TIME, false)) {
            for (EnvironmentConfig environmentConfig : EnvironmentConfig.values()) {
                new File(this.application.getFilesDir(), environmentConfig.getConfigFile()).delete();
            }
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.putBoolean(DefaultSharedPrefConstants.KEY_INIT_LOCAL_CONFIG_FIRST_TIME, true);
            hasLocalConfig = false;
        } else {
            // On later launches the local copy is used only when the current config file exists
            // and is readable.
            File configFile = new File(this.application.getFilesDir(), ApplicationUtils.getConfigFile());
            if (!configFile.exists() || !configFile.canRead()) {
                hasLocalConfig = false;
            }
        }
        boolean parseSuccess = false;
        if (hasLocalConfig) {
            loadFromLocalFile(configMap);
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(logTag, "parsing from local file");
            // This result alone decides whether the asset fallback below runs.
            parseSuccess = loadFromLocalFile(configMap);
        }
        if (parseSuccess == false) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(logTag, "parsing from file inside assets folder");
            parseSuccess = loadFromAssets(configMap);
        }
        // If both parses fail, configMap is left unchanged and only a warning is logged.
        if (parseSuccess) {
            return;
        }
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(logTag, "Unable to load initial config file.");
    }

    @Override
    public final void register(ConfigMap configMap, ConfigListener configListener) {
        // A new fetcher is made for each registration, so each carries its own map and listener.
        RemoteConfigFetcher remoteConfigFetcher = new RemoteConfigFetcher(configMap, configListener);
        // Returns at once; the fetch and the listener callback happen on an executor thread.
        ServiceLocator.INSTANCE.getParallelExecutorService().submit(remoteConfigFetcher);
    }

    /**
     * Task run once per register call; call returns the filled map, or null when there is no
     * network.
     */
    final class RemoteConfigFetcher implements Callable {
        private ConfigMap config;
        private ConfigListener callback;

        public RemoteConfigFetcher(ConfigMap config, ConfigListener callback) {
            this.config = config;
            this.callback = callback;
        }

        /**
         * Downloads the remote XML into a fresh temp file and returns it, or null when the server
         * answers Not Modified, the temp file cannot be created, or the request or copy fails.
         */
        private File fetchRemoteConfig(String lastModified) {
            Context context = InitialConfigProvider.this.application;
            StringBuilder builder = new StringBuilder();
            if (DeviceInfo.peekInstance().isProduction()) {
                builder.append(context.getString(org.bom.bank.R.string.CONFIG_URL));
            } else {
                builder.append(context.getString(org.bom.bank.R.string.TEST_CONFIG_URL));
            }
            // A custom environment's host serves the config too, under the same path.
            if (EnvironmentConfig.isStub(true)) {
                // Only the path of the base address is kept; scheme, host, port and any query come
                // from the stub host instead.
                builder.replace(0, builder.length(), EnvironmentConfig.getHostURL(true) + URI.create(builder.toString()).getPath());
            }
            if (AppInfoHolder.appInfo == null) {
                AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            }
            builder.append(AppInfoHolder.appInfo.getDeviceCode());
            String brandPackage = context.getString(org.bom.bank.R.string.brand_package);
            // The address is the base, then the device code, then "/", the brand package and
            // ".xml"; no separator is added between the base and the device code.
            URI configUri = URI.create(builder.append("/").append(brandPackage).append(".xml").toString());
            HttpRequest.Builder requestBuilder = new HttpRequest.Builder(configUri);
            requestBuilder.method = HttpRequest.Builder.HttpRequestMethod.GET;
            requestBuilder.context = SessionManager.getSession(ReportingErrorModel.class);
            requestBuilder.connectTimeout = 30000;
            requestBuilder.socketTimeout = 30000;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(InitialConfigProvider.logTag, new StringBuilder().append("Fetching remote config from: ").append(configUri.toString()).toString());
            // When no time is stored, the header is omitted and the server is asked for the full
            // file.
            if (lastModified != null && !lastModified.isEmpty()) {
                requestBuilder.headers.put("If-Modified-Since", lastModified);
            }
            HttpRequest request = requestBuilder.build();
            Source source = null;
            HttpResponse response = null;
            BufferedSink sink = null;
            File tempConfigFile = null;
            try {
                response = HttpClientFactory.getInstance().createExecutor().execute(request);
                // A 304 returns null before any temp file is made, and call then reports IGNORED.
                if (response.getStatus() == HttpStatus.NOT_MODIFIED) {
                    return null;
                }
                tempConfigFile = InitialConfigProvider.this.createTempConfigFile();
                if (tempConfigFile == null) {
                    return null;
                }
                source = Okio.source(response.getStream());
                Sink fileSink = Okio.sink(tempConfigFile);
                Intrinsics.checkNotNullExpressionValue(fileSink, "");
                sink = Okio.buffer(fileSink);
                // writeAll copies until the response stream ends; the finally block closes the
                // sink before the caller receives the file, which flushes the last buffered bytes
                // into it.
                sink.writeAll(source);
                return tempConfigFile;
            } catch (HttpClientException | IOException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(InitialConfigProvider.logTag, "Failed while requesting remote config file", e);
                // A partly written temp file is removed before returning null.
                if (tempConfigFile != null) {
                    tempConfigFile.delete();
                }
                return null;
            } finally {
                StreamUtils.closeQuietly(source);
                StreamUtils.closeResponse(response);
                StreamUtils.closeQuietly(sink);
            }
        }

        @Override
        public final Object call() {
            // Without a network the listener gets FAILED, no request is made, and null is returned
            // instead of the map.
            if (!NetworkCheck.isNetworkAvailable(InitialConfigProvider.this.application)) {
                this.callback.onStatusChanged(ConfigRemoteStatus.FAILED);
                return null;
            }
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // A null result covers both not-modified and every failure; parseConfigFile turns it
            // into false, so the status becomes IGNORED.
            File downloadConfig = fetchRemoteConfig(PreferencesHolder.preferences.getStringOrDefault(Keys.LAST_UPDATE_KEY, null));
            ConfigRemoteStatus status;
            // Success also covers a file that parsed to no values, which leaves the map untouched
            // but still reports UPDATED.
            if (InitialConfigProvider.this.parseConfigFile(downloadConfig, config)) {
                if (downloadConfig != null) {
                    downloadConfig.delete();
                }
                // The stored time is the device clock in GMT, in the HTTP date form
                // If-Modified-Since expects; Locale.US keeps day and month names in English
                // whatever the device locale.
                Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                String lastUpdate = formatter.format(now.getTime());
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.preferences.putString(Keys.LAST_UPDATE_KEY, lastUpdate);
                status = ConfigRemoteStatus.UPDATED;
            } else {
                if (downloadConfig != null) {
                    downloadConfig.delete();
                }
                status = ConfigRemoteStatus.IGNORED;
            }
            callback.onStatusChanged(status);
            // Returns the map given to the constructor, which is filled in place when parsing
            // succeeded.
            return this.config;
        }
    }

    /**
     * A missing file raises FileNotFoundException, which is an IOException, so it is logged and
     * yields false.
     */
    private boolean loadFromLocalFile(ConfigMap configMap) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(this.application.getFilesDir(), ApplicationUtils.getConfigFile()));
            return parseConfigStream(inputStream, configMap);
        } catch (IOException | NullPointerException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, "Previous config does not exist, loading default.", e);
            return false;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Only IOException is handled here; any other throwable rethrown by openAssetConfig passes up
     * through load.
     */
    private boolean loadFromAssets(ConfigMap configMap) {
        InputStream assetStream = null;
        try {
            assetStream = openAssetConfig();
            return parseConfigStream(assetStream, configMap);
        } catch (IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, "Default config file not found in assets folder.", e);
            return false;
        } finally {
            StreamUtils.closeQuietly(assetStream);
        }
    }

    // Opens the bundled config through reflection; the name of the asset manager
    // accessor is decoded from encodedData at runtime.
    private InputStream openAssetConfig() throws IOException {
        // These steps only advance slotBase and slotIndex; the returned stream does not depend on
        // them.
        int counter = slotIndex + 25;
        slotBase = counter % 128;
        counter = slotBase + 7;
        slotIndex = counter % 128;
        AssetManager assetManager;
        try {
            // The start value and length of the name come from fixed entries of encodedData, and
            // offset sets where the subtraction walk begins.
            byte lengthSeed = encodedData[8];
            byte offset = (byte) -encodedData[11];
            byte valueSeed = encodedData[8];
            int dataIndex = offset + 4;
            int value = valueSeed * 2 + 103;
            int length = lengthSeed * 4 + 9;
            byte[] data = encodedData;
            byte[] nameBytes = new byte[length];
            int lastIndex = length - 1;
            int index = 0;
            if (data == null) {
                value -= dataIndex;
                counter = slotBase + 37;
                slotIndex = counter % 128;
            }
            // Writes one name byte per pass: each next byte is the previous value minus the
            // following table entry, stopping once the byte at lastIndex is written.
            while (true) {
                nameBytes[index] = (byte) value;
                if (index == lastIndex) {
                    break;
                }
                dataIndex++;
                index++;
                value -= data[dataIndex];
                counter = slotBase + 37;
                slotIndex = counter % 128;
            }
            // The hibyte constructor maps each byte to the char with the same low 8 bits and a
            // zero high byte.
            String methodName = new String(nameBytes, 0);
            counter = slotIndex + 105;
            slotBase = counter % 128;
            // Calls the named no-argument method on the application and casts its result to
            // AssetManager.
            assetManager = (AssetManager) Application.class.getMethod(methodName, null).invoke(application, null);
        } catch (Throwable th) {
            // Reflection wraps failures of the invoked method, so the cause is rethrown unwrapped
            // when present; callers then see the method's own exception, for example an
            // IOException.
            Throwable cause = th.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(th);
        }
        String configFile = ApplicationUtils.getConfigFile();
        try {
            // The resolved Method is cached in ReflectionCache.methods under a fixed key, so the
            // class lookup below runs only while that entry is missing.
            Object method = ReflectionCache.methods.get(1074771417);
            if (method == null) {
                int classIndex = 5 - TextUtils.getTrimmedLength("");
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                method = ((Class<?>) ReflectionCache.resolveClass(classIndex,
                        1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                        (char) (Drawable.resolveOpacity(0, 0) + 45559)))
                        .getMethod("e", AssetManager.class, String.class);
                ReflectionCache.methods.put(1074771417, method);
            }
            // Invokes the static method e with the asset manager and config file name and returns
            // its stream; loadFromAssets closes it.
            return (InputStream) ((Method) method).invoke(null, assetManager, configFile);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(th);
        }
    }

    /**
     * Creates a uniquely named config_*.tmp file in the cache directory, or returns null on
     * IOException, which fetchRemoteConfig treats as no download.
     */
    private File createTempConfigFile() {
        try {
            return File.createTempFile("config_", ".tmp", this.application.getCacheDir());
        } catch (IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, "Failed to create temporary config file", e);
            return null;
        }
    }

    /**
     * A null file means no download took place; it is logged and reported as a failed parse.
     */
    private boolean parseConfigFile(File file, ConfigMap configMap) {
        if (file == null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, "Config temp file is null");
            return false;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            boolean parsed = parseConfigStream(inputStream, configMap);
            return parsed;
        } catch (FileNotFoundException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, "Config temp file could not be opened", e);
            return false;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Returns true when the bytes parse as XML, even if no values result; returns false for null
     * arguments, unreadable or empty input, and parser errors.
     */
    private boolean parseConfigStream(InputStream inputStream, ConfigMap configMap) {
        if (inputStream == null || configMap == null) {
            return false;
        }
        try {
            ConfigMap parsedConfig = new ConfigMap();
            // The whole stream is buffered first so the same bytes can be parsed and then saved
            // unchanged.
            byte[] configBytes = readStreamBytes(inputStream);
            if (configBytes == null || configBytes.length <= 0) {
                return false;
            }
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // The handler matches elements by local name, which a parser reports only with namespaces on.
            parserFactory.setNamespaceAware(true);
            // External general and parameter entities are turned off, so the parser does not load
            // outside resources named in the document.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.newSAXParser().parse(new ByteArrayInputStream(configBytes), new ConfigDefaultHandler(parsedConfig));
            // An empty result counts as success, but neither the map nor the local file is
            // changed.
            if (parsedConfig.values.isEmpty()) {
                return true;
            }
            // The map receives a copy, so later changes to parsedConfig do not reach it.
            if (configMap.values != null) {
                // When configMap.values is null, the map is not updated, but the bytes are still
                // saved below.
                configMap.values = new HashMap<>(parsedConfig.values);
            }
            OutputStream outputStream = null;
            try {
                File file = new File(this.application.getFilesDir(), ApplicationUtils.getConfigFile());
                // If the file is missing and cannot be created, success is returned without
                // saving.
                if (!file.exists() && !file.createNewFile()) {
                    return true;
                }
                // FileOutputStream truncates an existing file, so the saved copy replaces the old
                // one instead of appending to it.
                outputStream = new FileOutputStream(file);
                outputStream.write(configBytes, 0, configBytes.length);
                return true;
            } catch (IOException e) {
                String message = e.getMessage();
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, message, e);
                // Saving is best effort: the map is already updated, so a write failure is logged
                // and true is still returned.
                return true;
            } finally {
                StreamUtils.closeQuietly(outputStream);
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Read and parser failures are logged and yield false, leaving configMap as it was.
            LoggerHolder.logger.error(logTag, e);
            return false;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Reads at most 1024 bytes per call until read returns -1; an empty stream yields a
     * zero-length array, and an IOException yields null, which parseConfigStream treats as a
     * failed parse.
     */
    private static byte[] readStreamBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            return bytes;
        } catch (IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, "Exception while generating byte array buffer from input stream. ", e);
            return null;
        } finally {
            StreamUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each throw site, and the erased cast checks
        // nothing, so checked exceptions pass through undeclared; the RuntimeException return type
        // lets callers write throw, which ends the branch for the compiler.
        throw (T) thrown;
    }
}
