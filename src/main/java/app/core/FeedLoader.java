/*
 * Reads the Connect menu feed from the bundled asset "e" on a background AsyncTask, parses it as a
 * JSON object, and hands it to the listener on the main thread. Read or parse failures are logged,
 * and the listener is then not called.
 */
package app.core;

import android.os.AsyncTask;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.qualaro.bank.felix.enums.FelixDataFeedMode;

/**
 * Connect menu feed loader; parses the Connect menu feed from a bundled asset file.
 */
public final class FeedLoader extends FeedProxy {

    @Override
    public final void getFeed(FeedProxy.FeedLoadListener listener) {
        new AsyncTask<Void, Void, JSONObject>() {

			protected final JSONObject doInBackground(Void[] params) {
                return loadJson();
            }
            
            // A null result means loadJson has already failed and logged the error, so the
            // listener gets no call in that case.
            protected final void onPostExecute(JSONObject categoriesJson) {
                if (categoriesJson != null) {
                    FelixDataFeedMode dataFeedMode = FelixDataFeedMode.EMBEDDED;

                    listener.onFeedLoaded(categoriesJson);
                }
            }
        }.execute((Void[]) null);
    }

    private static JSONObject loadJson() {
		Source document = null;
		BufferedSource response = null;

		try {
			InputStream inputStream = ApplicationBase2.getInstance().getAssets().open("e"); //$NON-NLS-1$

			document = Okio.source(inputStream);

			DebugLog.checkParameter(document, ""); //$NON-NLS-1$

            response = Okio.buffer(document);

            // Reads the whole asset as UTF-8 text; the first JSON value must be an object for the
            // cast to hold.
            return (JSONObject) (new JSONTokener(response.readUtf8())).nextValue();
        } catch (IOException | JSONException exception) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
        	LoggerHolder.logger.error(exception.getMessage(), exception);
        } finally {
        	// Both wrappers are closed whether parsing succeeded or not; either one may still be
        	// null if opening the asset failed.
        	StreamUtils.closeQuietly(document);
        	
        	StreamUtils.closeQuietly(response);
        }

        return null;
    }
}
