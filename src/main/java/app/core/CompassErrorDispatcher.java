/*
 * Delivers a logon error to its error callback on the main thread by posting an
 * ErrorDispatchRunnable to a main-looper Handler, so postError can be called from any thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;

public abstract class CompassErrorDispatcher {

    /**
     * The class is abstract, so this runs only for subclasses; it just logs a debug line.
     */
    public CompassErrorDispatcher() {
        String name = CompassErrorDispatcher.class.getName();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(name, "private constructor");
    }

    public static void postError(CompassErrorCallback errorCallback, SBGError sbgError) {
        ErrorDispatchRunnable errorDispatchRunnable = new ErrorDispatchRunnable(errorCallback, sbgError);
        new Handler(Looper.getMainLooper()).post(errorDispatchRunnable);
    }

}
