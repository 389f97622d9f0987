package app.core;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.bom.bank.R;

/**
 * A file the consumer sent failed to upload: the conversation screen says so.
 */
public final class FileUploadListener implements BroadcastRegistrar.BroadcastListener {
    private final ConversationFragment fragment;

    public FileUploadListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), R.string.lp_failed_upload_toast_message, Toast.LENGTH_LONG).show();
        }
    }
}
