/*
 * Ends the file-upload step by popping the back-stack entry that FileChooserClient pushed when it
 * added the upload fragment, reaching that FragmentManager through the FileChooserTask that
 * created this callback.
 */
package org.qualaro.bank.ui.activity;

import app.core.FileUploadProviderFragment;
import androidx.fragment.app.FragmentManager;

final class FileChooserCallback implements FileUploadProviderFragment.FileChooserCallback {
    private FileChooserTask task;

   FileChooserCallback(FileChooserTask fileChooserTask) {
        this.task = fileChooserTask;
   }

    @Override // FileUploadProviderFragment.FileChooserCallback
    public final void onComplete() {
        int count = this.task.fragmentManager.getBackStackEntryCount();
        // The count check skips popping when the stack is already empty, so a completion after the
        // entry is gone does nothing.
        if (count > 0) {
            FragmentManager fm = this.task.fragmentManager;
            fm.popBackStack();
        }
    }
}
