package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import org.bom.bank.R;

/**
 * Shows an error dialog (optional title, message, OK) over the activity; post it to the UI thread.
 * OK is reported to the listener, when there is one. Nothing is shown once the activity is
 * finishing.
 */
public class ErrorDialogRunnable implements Runnable {
    private final Activity activity;
    private final Context context;
    private final DialogButtonListener listener;
    private final String title;
    private final String message;

    public ErrorDialogRunnable(Activity activity, Context context, DialogButtonListener listener, String title, String message) {
        this.activity = activity;
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onPositiveButtonClick();
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
