package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;

/**
 * Receives the parsed response of a service call, or its error. CompassResponseCallback calls
 * onResult on the main thread for an error-free response; otherwise onError, which returns true
 * when it handled the error. An unhandled error goes on to the screen's CompassErrorCallback.
 */
public abstract class CompassResultCallback<T> {

    public abstract void onResult(T result);

    /**
     * By default nothing is handled here, so the error reaches the screen.
     */
    public boolean onError(SBGError error) {
        return false;
    }
}
