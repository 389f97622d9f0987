/*
 * Answers WebView file-input requests: it adds the activity's upload fragment on the back stack,
 * then opens the chooser a little later through FileChooserTask, which passes WebView's callback
 * to that fragment.
 */
package org.qualaro.bank.ui.activity;

import android.net.Uri;
import android.os.Handler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

final class FileChooserClient extends WebChromeClient {
    final WebPreview preview;

   FileChooserClient(WebPreview activity) {
        this.preview = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {

        FragmentManager parentFragment = preview.getSupportFragmentManager();

        FragmentTransaction transaction = parentFragment.beginTransaction();

        transaction.addToBackStack(null);
        // Container id 0 adds the fragment without placing it in any view; the tag "file_upload"
        // names it in the manager.
        transaction.add(0, ((WebPreview) preview).uploadHelper, "file_upload");
        transaction.commit();

        // commit only schedules the transaction, so the chooser is opened 300 ms later on this
        // thread's Handler; returning true tells WebView that this client will answer
        // valueCallback.
        new Handler().postDelayed(new FileChooserTask(this, valueCallback, fileChooserParams, parentFragment), 300L);
        return true;
    }
}
