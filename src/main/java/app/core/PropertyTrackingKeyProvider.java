/*
 * Deprecated tracking key source that reads the tracking_key.properties asset into one static
 * Properties table shared by every instance; TrackingKeys falls back to it when the registry has
 * none.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

@Deprecated
public final class PropertyTrackingKeyProvider implements TrackingKeyProvider {

    private static final String TAG = PropertyTrackingKeyProvider.class.getSimpleName();

    /**
     * Static, so each load merges into the same table and later files override equal keys.
     */
    private static Properties properties = new Properties();

    @Override
    public final void load(Context context) throws IOException {
        // A null context skips loading and leaves the table as it was.
        if (null != context) {
            final AssetManager assetManager = context.getAssets();
            try (final InputStream inputStream = assetManager.open("tracking_key.properties")) {
                properties.load(inputStream);
            } catch (final IOException ioe) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, ioe);
                throw ioe;
            }
        }

    }

    @Override
    public final String getValue(final String key) {
        // Returns null for an absent key or before any load.
        return properties.getProperty(key);
    }

}
