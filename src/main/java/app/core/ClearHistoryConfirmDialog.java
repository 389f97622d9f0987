package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import org.bom.bank.R;

/**
 * Asks before Clear history once the conversation has ended: confirming clears the history of the
 * target given as the "target_id" argument (MessagingManager.clearHistory); cancelling keeps it.
 */
public class ClearHistoryConfirmDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String targetId = getArguments().getString("target_id");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.lp_clear_history)
                .setMessage(R.string.lp_clear_history_confirm_message)
                .setPositiveButton(R.string.lp_clear, (dialog, which) ->
                        AppController.getInstance().messagingManager.clearHistory(targetId))
                .setNegativeButton(R.string.lp_cancel, null)
                .create();
    }
}
