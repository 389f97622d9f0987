/*
 * When run, this checks that its handler was given and then shows DocumentViewerPlugin's error
 * dialog, using the stored activity as the context.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

public final class ActivityTaskRunnable implements Runnable {
    private DocumentViewerPlugin handler;
    private Activity activity;


    public ActivityTaskRunnable(final DocumentViewerPlugin handler,
                                Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void run() {
        final Activity activity = this.activity;
        DebugLog.checkParameterNotNull(handler, "");
        DocumentViewerPlugin.showErrorDialog((Context) activity);
    }
}
