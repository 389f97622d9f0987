package app.core;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * The Class FileChooserRunnable opens the file chooser. It is posted with a delay
 * after the file upload screen has been added.
 */
public final class FileChooserRunnable implements Runnable {
    /**
     * This is posted on the client's main-looper handler. The recipient and params are passed
     * through unchanged.
     */
    private FileChooserChromeClient client;
    private ValueCallback callback;
    private WebChromeClient.FileChooserParams params;

    public FileChooserRunnable(final FileChooserChromeClient client, final ValueCallback recipient, final WebChromeClient.FileChooserParams params) {
        this.client = client;
        this.callback = recipient;
        this.params = params;
    }

    /**
     * A new completion callback is made per run, so the chooser can pop its own back stack entry
     * when done.
     */
    @Override
    public void run() {
        // Open the file picker.
        client.chooserFragment.openFileChooser(callback, params, new FileChooserCompleteCallback(client));
    }
}
