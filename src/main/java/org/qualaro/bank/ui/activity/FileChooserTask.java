/*
 * Runnable posted by FileChooserClient that passes WebView's value callback and chooser parameters
 * to the activity's upload fragment, together with a FileChooserCallback that pops the back stack
 * when the upload finishes.
 */
package org.qualaro.bank.ui.activity;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.fragment.app.FragmentManager;

final class FileChooserTask implements Runnable {
    private FileChooserClient client;
    private ValueCallback callback;
    private WebChromeClient.FileChooserParams params;
    /**
     * Package-visible so FileChooserCallback pops the same manager the upload fragment was added
     * to.
     */
    final FragmentManager fragmentManager;

   FileChooserTask(FileChooserClient fileChooserClient, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams, FragmentManager parentFragment) {
        this.client = fileChooserClient;
        this.callback = valueCallback;
        this.params = fileChooserParams;
        this.fragmentManager = parentFragment;
    }

    @Override
    public final void run() {
        WebPreview activity = client.preview;
        activity.uploadHelper.openFileChooser(callback, params, new FileChooserCallback(this));
    }
}
