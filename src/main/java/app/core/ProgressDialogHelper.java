package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.bom.bank.R;

/**
 * A customized progress dialog for the app
 */

public final class ProgressDialogHelper {

    public AlertDialog dialog = null;
    public Context context;

    public ProgressDialogHelper(Context context, String message) {
        this.context = context;

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable and with no cancel listener, so the dialog stays up until code dismisses
        // it.
        builder.setCancelable(false);
        builder.setOnCancelListener(null);
        View progressDialog = View.inflate(context, R.layout.progress_dialog_layout, null);
        // use the inflated layout as the dialog content
        builder.setView(progressDialog);
        // No layout resource and no view spacing, so the inflated view is used exactly as it is.
        // The message view is only made visible when a non-empty message is given.
        if (!TextUtils.isEmpty(message)) {
            TextView progressText = progressDialog.findViewById(R.id.progress_message);
            progressText.setText(message);
            progressText.setVisibility(View.VISIBLE);
        }
        dialog = builder.create();
        final Window window = dialog.getWindow();
        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
