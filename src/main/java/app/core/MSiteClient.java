/*
 * Fetches a remote msite document over HTTP GET and keeps selected string values from it in the
 * shared preferences store. fetchUrl returns the whole response body as UTF-8 text, or null after
 * logging any failure. MSiteDataTask runs fetchUrl off the main thread, then passes fields of the
 * parsed JSON to updatePreference, which writes a value only when it differs from the stored one.
 * isMb2Version later reads one of those stored values back. The preferences store and the logger
 * are shared statics in PreferencesHolder and LoggerHolder, looked up in CommonsRegistry on first
 * use.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.Util;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class MSiteClient
{
    static final String tag;
    public static MSiteClient instance;
    
    static {
        tag = "MSiteServiceClient";
    }
    
    static void updatePreference(final JSONObject jsonObject, final Key key) {
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        final String previous = PreferencesHolder.provider.getString(key);
        // The JSON field is looked up under the preference key's own name, so each key must match
        // a field of the response object.
        final String current = jsonObject.optString(key.getName());
        final String tag = MSiteClient.tag;
        final StringBuilder builder = new StringBuilder("updatePreferenceValue prev: ");
        final String message = builder.append(previous).append(" curr: ").append(current).toString();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, message);
        // Returns early only when the stored and new values are equal or both null; e.g. stored
        // null with new "MB2" fails the second test, so "MB2" is written.
        if ((previous == null || previous.equals(current)) && (current == null || current.equals(previous))) {
            return;
        }
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.provider.putString(key, current);
        final StringBuilder updateBuilder = new StringBuilder("updatePreferenceValue set ");
        final String updateMessage = updateBuilder.append(key).append(" to ").append(current).toString();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, updateMessage);
    }
    
    public static boolean isMb2Version() {
        final SBGSecurePreferenceConstants versionKey = SBGSecurePreferenceConstants.KEY_MSITE_MB_VERSION;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Exact, case-sensitive comparison with "MB2"; a null stored value gives false.
        return "MB2".equals(PreferencesHolder.provider.getString(versionKey));
    }
    
    /**
     * Sends a GET to url and returns the body read fully as UTF-8, or null when anything fails,
     * including a malformed url; the error is logged first.
     */
    static String fetchUrl(final String url) {
        final String tag = MSiteClient.tag;
        final String message = "postMSite: ".concat(String.valueOf(url));
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, message);
        HttpURLConnection connection = null;
        Source source = null;
        BufferedSource bufferedSource = null;
        try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // ConnectionMonitor is told before connect and again before reading the response code;
            // success reports onConnected or onResponse, while an IOException is reported through
            // onFailure and rethrown to the outer catch.
            ConnectionMonitor.onRequestStart(connection);
            try {
                connection.connect();
                ConnectionMonitor.onConnected(connection);
            }
            catch (IOException ex) {
                ConnectionMonitor.onFailure(connection, ex);
                throw ex;
            }
            final StringBuilder builder = new StringBuilder().append("postMSite Code: ");
            ConnectionMonitor.onRequestStart(connection);
            final int responseCode;
            try {
                responseCode = connection.getResponseCode();
                ConnectionMonitor.onResponse(connection);
            }
            catch (IOException ex) {
                ConnectionMonitor.onFailure(connection, ex);
                throw ex;
            }
            final String codeMessage = builder.append(responseCode).toString();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, codeMessage);
            source = Okio.source(ConnectionMonitor.getInputStream(connection));
            // Throws NullPointerException when the source is null, which the outer catch turns
            // into a null return.
            Intrinsics.checkNotNullExpressionValue(source, "");
            bufferedSource = Okio.buffer(source);
            return bufferedSource.readUtf8();
        }
        catch (Exception ex) {
            final String errorTag = MSiteClient.tag;
            final String errorMessage = new StringBuilder().append("postMSite exception: ").append(ex.getMessage()).toString();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(errorTag, errorMessage, ex);
            return null;
        }
        finally {
            Util.closeQuietly((java.io.Closeable) null);
            Util.closeQuietly(bufferedSource);
            Util.closeQuietly(source);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
