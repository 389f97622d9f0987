package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/**
 * AndroidX's ContextCompat under the name the callers use: colours, drawables and permission
 * checks of a context, and the executor that runs on its main thread.
 */
public final class BackgroundExecutors {

    private BackgroundExecutors() {
    }

    public static int getColor(final Context context, final int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(final Context context, final int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static int checkPermission(final Context context, final String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Executor getExecutor(final Context context) {
        return ContextCompat.getMainExecutor(context);
    }

    public static Executor executorFor(final Context context) {
        return ContextCompat.getMainExecutor(context);
    }

    public static Executor forContext(final Context context) {
        return ContextCompat.getMainExecutor(context);
    }

    public static Executor from(final Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
