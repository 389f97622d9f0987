/*
 * Runs on the main thread after an error. The result callback's onError may claim the error by
 * returning true; otherwise the error goes to the error callback through CompassErrorDispatcher,
 * which posts once more.
 */
package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;

import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.GenericError;

final class FallbackErrorRunnable implements Runnable{

    private CompassResultCallback authHandler;
    private SBGError error;
    private CompassErrorCallback callback;

    FallbackErrorRunnable(CompassResultCallback authHandler, SBGError error, CompassErrorCallback callback) {
        this.authHandler = authHandler;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean handled = authHandler.onError(error);
        if (!handled) {
            // Any error that is not a CompassAuthError is replaced by the generic error before
            // forwarding.
            SBGError finalError = error instanceof CompassAuthError ? error : GenericError.GENERIC_COMPASS;
            CompassErrorDispatcher.postError(callback, finalError);
        }
    }
}
