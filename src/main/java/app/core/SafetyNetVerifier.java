package app.core;

import android.content.Context;

import com.rsa.mobilesdk.sdk.verifyapps.IVerifyApps;

/**
 * The Verify Apps checks (is Verify Apps on, which harmful apps are installed) go through
 * Google's SafetyNet library in the RSA SDK's own verifier, which is in no file: each request is answered with
 * SAFETY_NET_DEPENDENCY_MISSING, a failed status that DeviceInfoCollector's listeners skip.
 */
final class SafetyNetVerifier implements IVerifyApps {
    private Context context;

    SafetyNetVerifier(Context context) {
        this.context = context;
    }

    @Override
    public void fetchVerifyAppsStatus(SafetyResults.SuccessListener<SafetyResults.BooleanResult> listener) {
        SafetyResults.BooleanResult result = new SafetyResults.BooleanResult();
        result.result = status(new BooleanStatus());
        deliver(listener, result);
    }

    @Override
    public void fetchAttestation(SafetyResults.SuccessListener<SafetyResults.ListResult> listener) {
        SafetyResults.ListResult result = new SafetyResults.ListResult();
        result.result = status(new HarmfulAppsStatus());
        deliver(listener, result);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        context = null;
    }

    private static <T extends VerifyAppsStatus> T status(T status) {
        VerifyAppsMessages message = VerifyAppsMessages.SAFETY_NET_DEPENDENCY_MISSING;
        status.status = message.getStatus();
        status.statusCode = message.getCode();
        status.message = message.getMessage();
        return status;
    }

    private <R> void deliver(SafetyResults.SuccessListener<R> listener, R result) {
        if (listener != null && context != null) {
            listener.onSuccess(result);
        }
    }
}
