/*
 * Runs one msite fetch as an AsyncTask: doInBackground calls MSiteClient.fetchUrl on a worker
 * thread, and onPostExecute handles the text result on the main thread. The result is expected to
 * be JSON shaped like {"data":{"SLLoginDetailsResult":{...}}}. Three values from the inner object
 * are copied into preferences through MSiteClient.updatePreference. In debug mode the supplied
 * debugData replaces the fetched text, though the request is still sent. isPhone is only written
 * to the log.
 */
package app.core;

import android.os.AsyncTask;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.json.JSONObject;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class MSiteDataTask extends AsyncTask<Void, Object, Object>
{
    private String debugData;
    private boolean isDebug;
    private boolean isPhone;
    private String url;
    
    public MSiteDataTask(final String url, final boolean isPhone, final boolean debug, final String data) {
        this.url = url;
        this.isPhone = isPhone;
        this.isDebug = debug;
        this.debugData = data;
    }
    
    @Override
    protected final Object doInBackground(final Void... array) {
        final String tag = MSiteClient.tag;
        final StringBuilder builder = new StringBuilder("Send request to get msite data from URL: ");
        final String message = builder.append(this.url).append(", isPhone?").append(this.isPhone).toString();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, message);
        if (MSiteClient.instance == null) {
            MSiteClient.instance = new MSiteClient();
        }
        // A null return from a failed fetch makes onPostExecute skip parsing, unless debug data
        // replaces it.
        return MSiteClient.fetchUrl(this.url);
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        final String tag = MSiteClient.tag;
        final String message = "msite data received: ".concat(String.valueOf(o));
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, message);
        String result = (String)o;
        final boolean isDebug = this.isDebug;
        try {
            final String debugMessage = new StringBuilder().append("onPostExecute is DEBUG = ").append(isDebug).append(", DEBUG data is:").append(debugData).toString();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, debugMessage);
            // Debug data wins even when the fetch succeeded, and a null debugData then skips
            // parsing.
            if (isDebug) {
                result = debugData;
            }
            if (result != null) {
                final String resultMessage = new StringBuilder().append("onPostExecute RESULT = : ").append(result).toString();
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(tag, resultMessage);
                // A missing "data" object throws NullPointerException here, and text that is not
                // JSON throws JSONException; both land in the catch below. A missing
                // "SLLoginDetailsResult" yields null, which makes the first updatePreference throw
                // before anything is written.
                final JSONObject jsonObject = (JSONObject)((JSONObject)new JSONObject(result).opt("data")).opt("SLLoginDetailsResult");
                // Keys are updated in this order; an exception on one leaves the later ones
                // untouched.
                MSiteClient.updatePreference(jsonObject, SBGSecurePreferenceConstants.KEY_MSITE_MB_VERSION);
                MSiteClient.updatePreference(jsonObject, SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_INITIATED);
                MSiteClient.updatePreference(jsonObject, SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_MSG);
                return;
            }
        }
        catch (Exception ex) {
            final String errorTag = MSiteClient.tag;
            final StringBuilder errorBuilder = new StringBuilder("onPostExecute exp: ");
            final String errorMessage = errorBuilder.append(ex.getMessage()).toString();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(errorTag, errorMessage, ex);
        }
    }
}
