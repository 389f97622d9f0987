/*
 * Produces a broadcast-message tile by asking the filtered broadcast service for a message and
 * waiting on the result synchronously for up to sixty seconds. loadTile builds the device and app
 * filter once and keeps it for later calls, while the brand config is rebuilt on every call from
 * the current environment. The tile, or null when no service was given, the service returned no
 * future or message, or the wait failed, is wrapped in a CompletedFuture. The priority and cache
 * key are fixed constants, and isEnabled returns true.
 */
package app.core;

import android.os.Build;

import com.dorrifen.banking.broadcast.services.constant.Brand;
import com.dorrifen.banking.broadcast.services.constant.Platform;
import com.dorrifen.banking.broadcast.services.model.BroadcastFilter;
import com.dorrifen.banking.broadcast.services.model.BroadcastMessage;
import com.dorrifen.banking.broadcast.services.model.DeviceType;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.preference.TestSharedPrefConstants;
import org.qualaro.bank.tile.constant.TileInsertionPoint;
import org.qualaro.bank.tile.constant.TilePriority;
import org.qualaro.bank.tile.model.Tile;

public final class AemBroadcastTileService extends AbstractTileProvider {

    private static final String TAG = "AEMBroadcastMessageTileService";
    /**
     * Sixty seconds in milliseconds (60000), the longest loadTile waits for the message future.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    private FilteredBroadcastService service;
    /**
     * Built on the first loadTile call that has a service and reused afterwards, so OS version,
     * model and manufacturer are read from Build once per instance.
     */
    private BroadcastFilter filter;

    public AemBroadcastTileService(final FilteredBroadcastService service) {
        this.service = service;
    }

    @Override
    public final Future<Tile> loadTile(final TileInsertionPoint insertionPoint) {
        Tile tile = null;
        if (service != null) {
            if (filter == null) {
                filter = new BroadcastFilter.Builder()
                        .osVersion(Build.VERSION.SDK_INT)
                        .appVersion("9.5")
                        .deviceType(new DeviceType.Builder()
                                .model(Build.MODEL)
                                .manufacturer(Build.MANUFACTURER)
                                .build())
                        .brand(Brand.valueOf("BOM"))
                        .platform(Platform.ANDROID_PHONE)
                        .build();
            }

            BrandConfig.Builder configBuilder = new BrandConfig.Builder();
            // The config is enabled only on production devices; its name carries the stub host URL
            // plus the message path when the stub environment is active, and is empty otherwise.
            configBuilder.enabled = DeviceInfo.peekInstance().isProduction();
            configBuilder.name = EnvironmentConfig.isStub(true)
                    ? EnvironmentConfig.getHostURL(true) + "/mobile/contentserialiser/app-broadcast-message" : "";
            Future<BroadcastMessage> messageFuture = service.fetchFiltered(filter, new BrandConfig(configBuilder));

            // force synchronous functionality blocking current thread for given timeout
            BroadcastMessage message;
            if (messageFuture != null) {
                try {
                    message = messageFuture.get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                    if (message != null) {
                        tile = new Tile.Builder()
                                .title(message.getMessageTitle())
                                .message(message.getMessageBody())
                                .endPoint(message.getMessageLink())
                                .priority(TilePriority.AEM_BROADCAST_MESSAGE)
                                .build();
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    // The logger is fetched from CommonsRegistry on first use and kept in the
                    // static LoggerHolder, which the other tile services share.
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, e);
                }
            }
        }


        return new CompletedFuture<>(tile);
    }

    @Override
    public final TilePriority priority() {
        return TilePriority.AEM_BROADCAST_MESSAGE;
    }

    @Override
    public final Key cacheKey() {
        return TestSharedPrefConstants.KEY_IS_AEM_TILE_ENABLED;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

}
