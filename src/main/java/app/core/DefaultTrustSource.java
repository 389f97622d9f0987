/*
 * Answers four kinds of trust request by running a local check and wrapping the verdict. Any
 * raised root or emulator flag, or an attached or waiting debugger, gives UNTRUSTED; otherwise the
 * verdict is TRUSTED. A logon request gets the collected device data as JSON instead. accepts and
 * handle cover the same four types, so a caller that checks accepts first never reaches the
 * exception at the end of handle.
 */
package app.core;

import android.content.Context;
import android.os.Debug;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;
import com.google.gson.Gson;
import com.rsa.mobilesdk.sdk.MobileAPI;

/**
 * Answers the on-device checks: root (TrustRecordMerger, through RootDetector), emulator
 * (RootCheck, through EmulatorChecker) and debugger (DebuggerCheck), and the logon's device data
 * request (LogonRequestListener) with the device fingerprint DeviceInfoCollector gathers.
 */
public final class DefaultTrustSource implements TrustSource {
    private final Context context;

    public DefaultTrustSource(Context context) {
        // The application context is kept when there is one, so the source does not hold on to the
        // passed context, such as an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean accepts(Merger request) {
        return request instanceof TrustRecordMerger || request instanceof RootCheck || request instanceof DebuggerCheck
                || request instanceof LogonRequestListener;
    }

    @Override
    public TrustedItem handle(Merger request) {
        if (request instanceof TrustRecordMerger) {
            TrustRecord record = new TrustRecord();
            record.status = anyTrue(detectRoot()) ? TrustStatus.UNTRUSTED : TrustStatus.TRUSTED;
            return record;
        }
        if (request instanceof RootCheck) {
            Boolean[] emulator = new EmulatorChecker(context, MobileAPI.verboseLogging).runChecks();
            return new EmulatorResult(anyTrue(emulator) ? TrustStatus.UNTRUSTED : TrustStatus.TRUSTED);
        }
        if (request instanceof DebuggerCheck) {
            boolean debugged = Debug.isDebuggerConnected() || Debug.waitingForDebugger();
            return new DebuggerResult(debugged ? TrustStatus.UNTRUSTED : TrustStatus.TRUSTED);
        }
        if (request instanceof LogonRequestListener) {
            DeviceInfoCollector collector = new DeviceInfoCollector(context, new CollectDeviceDataBuilder(), true);
            collector.collect();
            FingerprintData fingerprint = new FingerprintData();
            // The collector's data is serialized before release is called, so the JSON holds what
            // collect gathered.
            fingerprint.json = new Gson().toJson(collector.dataManager);
            collector.release();
            return fingerprint;
        }
        throw new IllegalArgumentException("Not a request of this source: " + request);
    }

    /**
     * Runs RootDetector in sync mode: its flags (root packages, system apps, su files and mounts,
     * hooks) arrive before detect returns.
     */
    private Boolean[] detectRoot() {
        // A one-element array lets the callback, which can only capture effectively final locals,
        // hand its result back out.
        final Boolean[][] flags = new Boolean[1][];
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Boolean[] resultSet) {
                flags[0] = resultSet;
            }

            @Override
            public void onError(String errorMessage) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onWarning(String warningMessage) {
            }

            @Override
            public void onUpdate(Boolean[] progress) {
            }
        };
        new RootDetector(context, true, MobileAPI.verboseLogging, callback).detect();
        // Stays null if onResult was never called, and anyTrue treats that as no flags raised.
        return flags[0];
    }

    /**
     * Null entries count as false. [false, null, true] gives true, while an empty or null array
     * gives false, so missing results read as trusted.
     */
    private static boolean anyTrue(Boolean[] flags) {
        if (flags == null) {
            return false;
        }
        for (Boolean flag : flags) {
            if (Boolean.TRUE.equals(flag)) {
                return true;
            }
        }
        return false;
    }
}
