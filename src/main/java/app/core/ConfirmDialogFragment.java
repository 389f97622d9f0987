package app.core;

import androidx.fragment.app.DialogFragment;

/**
 * The app's dialog fragments: BaseActivity shows them, or queues them while it is paused, and
 * dismisses a queued one when it resumes.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /** Dismisses this dialog; BaseActivity calls it for a dismiss it queued while paused. */
    public void onQueuedDismissed() {
        dismissAllowingStateLoss();
    }
}
