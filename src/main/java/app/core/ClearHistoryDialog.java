package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import org.bom.bank.R;

/**
 * Shown for Clear history while the conversation is still open: the history can only be cleared
 * once the conversation has ended.
 */
public class ClearHistoryDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.lp_clear_history)
                .setMessage(R.string.lp_clear_history_end_conversation_first)
                .setPositiveButton(R.string.lp_ok, null)
                .create();
    }
}
