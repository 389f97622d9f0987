/*
 * When run, calls the error callback with the stored error and does nothing if the callback is
 * null; CompassErrorDispatcher posts it to the main thread.
 */
package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;

public final class ErrorDispatchRunnable implements Runnable {

    private CompassErrorCallback callback;

    private SBGError error;

    public ErrorDispatchRunnable(CompassErrorCallback callback, SBGError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(error);
        }
    }

}
