package app.core;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a titled message with one button when run (post it to the main looper); the button reports
 * to the listener. Nothing is shown once the activity is finishing.
 */
public final class DialogMessageRunnable implements Runnable {

    private final Activity activity;
    private final Activity owner;
    private final DialogButtonListener listener;
    private final String title;
    private final String message;
    private final String positiveText;

    public DialogMessageRunnable(Activity activity, Activity owner, DialogButtonListener listener,
                                 String title, String message, String positiveText) {
        this.activity = activity;
        this.owner = owner;
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || owner.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositiveButtonClick();
                    }
                })
                .show();
    }
}
