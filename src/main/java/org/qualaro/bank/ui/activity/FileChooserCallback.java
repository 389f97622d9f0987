package org.qualaro.bank.ui.activity;

import java.util.AbstractCollection;

import app.core.FileUploadProviderFragment;
import androidx.fragment.app.FragmentManager;

final class FileChooserCallback implements FileUploadProviderFragment.FileChooserCallback {
    private FileChooserTask task;

   FileChooserCallback(FileChooserTask fileChooserTask) {
        this.task = fileChooserTask;
   }

    @Override // FileUploadProviderFragment.FileChooserCallback
    public final void onComplete() {
        AbstractCollection backStack = this.task.fragmentManager.b;
        int count = backStack != null ? backStack.size() : 0;
        if (count > 0) {
            FragmentManager fm = this.task.fragmentManager;
            fm.a(fm.new f(null, -1, 0), false);
        }
    }
}
