/*
 * Base for collectors that produce at most one record per run. collect creates the shared logger
 * if needed, logs at debug level, and calls runCollection. It wraps a non-null result in a
 * one-item list. Any throwable is logged and swallowed, so collect returns null in place of
 * propagating it.
 */
package app.core;

import android.content.pm.PackageManager;

import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.core.exceptions.OperationFailedException;

import java.net.SocketException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public abstract class SingleItemCollector<TModel extends CollectedData> extends Collector {

    public abstract TModel runCollection() throws PackageManager.NameNotFoundException, OperationFailedException, SocketException, JSONException;

    @Override
    public Collection<CollectedData> collect() {
        // Create the shared logger on first use.
        if (Log.getInstance() == null) {
            Log.setInstance(new Log((byte) 0));
        }
        Log logger = Log.getInstance();
        String message = "collecting " + getFriendlyName();
        // The message string is built even when debug output is filtered out; only the write is
        // skipped.
        if (logger.minLevel.isLowerOrEqual(Log.Level.DEBUG)) {
            logger.write(Log.Level.DEBUG, message);
        }
        // Stays null if runCollection returns null or throws, so callers get null rather than an
        // empty list.
        List<CollectedData> result = null;
        try {
            CollectedData collected = runCollection();
            if (collected != null) {
                // singletonList gives an immutable list, so callers cannot add to the result.
                result = Collections.singletonList(collected);
                return result;
            }
        } catch (Throwable e) {
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            logger = Log.getInstance();
            logger.logError("An error has occurred while collecting the " + getFriendlyName() + " collector", e);
        }

        return result;

    }
}
