/*
 * Watches network connectivity and sends a local broadcast, CONNECTION_CONNECTED or
 * CONNECTION_DISCONNECTED, whenever the connected state changes. The constructor starts
 * monitoring: startMonitoring registers a ConnectivityReceiver on the application context from
 * Infra.instance, and stopMonitoring unregisters it and drops it. The receiver keeps the last
 * announced state and asks the static isNetworkAvailable for the current state both when it
 * registers and when a broadcast arrives.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdedex.infra.Infra;
import com.evdedex.infra.errors.ErrorCode;

public class InternetConnectionService {
    private static final String TAG = "InternetConnectionService";

    /**
     * Null until startMonitoring runs and again after stopMonitoring.
     */
    private ConnectivityReceiver receiver;

/**
 * An internal class that monitors the network status
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * The state last announced, so a broadcast goes out only on a real change.
     */
    private boolean lastConnectionState;

    public ConnectivityReceiver() {
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public final void register(Context context) {
        // registerReceiver returns the current sticky connectivity intent, or null; the state is
        // saved before onReceive runs with it, so this catch-up call announces nothing unless the
        // state changed in between.
        Intent currentStatus = context.registerReceiver(this, intentFilter);
        // save current state
        lastConnectionState = isNetworkAvailable();
        // try to give a close estimate for current status
        onReceive(context, currentStatus);
        MessagingLog.logInfo(TAG, "RegisteredReceiver, currentStatus = " + currentStatus, null);
        MessagingLog.logInfo(TAG, "RegisteredReceiver, lastConnectionState = " + lastConnectionState, null);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Null when register found no sticky intent.
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean isConnected = isNetworkAvailable();

            MessagingLog.logInfo(TAG, "isConnected " + isConnected, null);
            MessagingLog.logInfo(TAG, "lastConnectionState " + lastConnectionState, null);

            // Example: last state false and isConnected true sends CONNECTION_CONNECTED once;
            // later true readings send nothing.
            if (lastConnectionState != isConnected) {
                lastConnectionState = isConnected;
                LocalBroadcastSender.sendBroadcast(isConnected ? "CONNECTION_CONNECTED" : "CONNECTION_DISCONNECTED");
                MessagingLog.logDebug(TAG, "Getting broadcast with action " + action + ", connected = " + lastConnectionState, null);
            }
        }
    }
}

public static boolean isNetworkAvailable() {
    boolean isConnected;

    Context appContext = Infra.instance.getApplicationContext();
    // Without an application context the network is reported as unavailable.
    if (appContext == null) {
        MessagingLog.logInfo(TAG, "isNetworkAvailable: app context is null!", null);
        return false;
    }

    // check if network is connected
    ConnectivityManager connectivityManager = (ConnectivityManager) appContext.
            getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // A connecting network counts as connected; no active network counts as disconnected.
    isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
    MessagingLog.logInfo(TAG, "isNetworkAvailable: isConnected = " + isConnected, null);
    MessagingLog.logInfo(TAG, "isNetworkAvailable: networkInfo = " + networkInfo, null);
    return isConnected;
}

  public InternetConnectionService() {
    startMonitoring();
}

/**
 * Allowing using of connectivity service
 */
public final void startMonitoring() {
    // An existing receiver is reused, keeping its last announced state.
    if (receiver == null) {
        receiver = new ConnectivityReceiver();
        MessagingLog.logInfo(TAG, "creating new receiver", null);
    }
    receiver.register(Infra.instance.getApplicationContext());
}

/**
 * Disable using of connectivity service
 */
public final void stopMonitoring() {
    if (receiver != null) {
        MessagingLog.logInfo(TAG, "un-registering the receiver", null);

        try {
            Infra.instance.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            MessagingLog.logError(TAG, ErrorCode.ERR_00000010, "Failed to un-register connection receiver. Reason: ", e);
        }
        receiver = null;
    }
}
}
