package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.rsa.mobilesdk.sdk.MobileAPI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fills the build, network and advertising-ID fields of a DeviceDataCollector that
 * DeviceInfoCollector leaves to it. In sync mode (trackingEnabled) the caller runs both steps
 * inline; otherwise they are queued on executor as an InfoCollectorTask.
 */
final class InfoCollector {
    final boolean trackingEnabled;
    final ExecutorService executor;
    private final Context context;
    private final DeviceDataCollector dataManager;

    InfoCollector(Context context, DeviceDataCollector dataManager, boolean sync, boolean log) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dataManager = dataManager;
        this.trackingEnabled = sync;
        this.executor = sync ? null : Executors.newSingleThreadExecutor();
    }

    final void collectDeviceInfo() {
        dataManager.osVersion = Build.VERSION.RELEASE;
        dataManager.manufacturer = Build.MANUFACTURER;
        dataManager.brand = Build.BRAND;
        dataManager.hardwareId = Build.HARDWARE;
        dataManager.fingerprint = Build.FINGERPRINT;
        dataManager.userAgent = System.getProperty("http.agent");
        try {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            dataManager.networkType = network != null ? network.getTypeName() : null;
        } catch (SecurityException e) {
            dataManager.networkType = MobileAPI.unavailableValue;
        }
    }

    /**
     * Reads the advertising ID through Google Play services; a device without them, or a user
     * who limited ad tracking, leaves adId unset.
     */
    final void fetchAdvertisingId() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null && !info.isLimitAdTrackingEnabled()) {
                dataManager.adId = info.getId();
            }
        } catch (Exception e) {
        }
    }

    final void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
