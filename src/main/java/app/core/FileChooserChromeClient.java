/*
 * Routes file-upload and permission requests from a web page. A file request first pushes the
 * upload fragment onto the back stack. After 300 ms on the main thread, a FileChooserRunnable
 * hands the page's callback to that fragment, whose completion callback pops the back stack again.
 * Permission requests go to the optional handler, and cancelled ones are denied.
 */
package app.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The Class FileChooserChromeClient to handle file upload.
 */
public final class FileChooserChromeClient extends WebChromeClient {

    /**
     * Package-private so FileChooserRunnable and FileChooserCompleteCallback can reach the
     * fragment and the fragment manager.
     */
    final FileUploadProviderFragment chooserFragment;
    final FragmentManager host;
    private final WebPermissionRequestHandler permissionHandler;
    private final Handler handler;

    public FileChooserChromeClient(final FragmentManager host,
                                   final FileUploadProviderFragment chooserFragment,
                                   final WebPermissionRequestHandler webPermissionRequestHandler) {
        this.host = host;
        this.chooserFragment = chooserFragment;
        permissionHandler = webPermissionRequestHandler;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returning true tells the WebView the request is taken, so the recipient is expected to
     * receive a value later, which is left to the upload fragment.
     */
    @Override
    public boolean onShowFileChooser(final WebView view, final ValueCallback<Uri[]> recipient, final FileChooserParams params) {
        // Open the file attachment screen.
        host.beginTransaction().addToBackStack(null).add(0, (Fragment) chooserFragment, "file_upload_fragment").commit();
        // Open the file chooser after a short delay.
        handler.postDelayed(new FileChooserRunnable(this, recipient, params), 300);
        // Return that we handled the file request.
        return true;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest webPermissionRequest) {
        if (permissionHandler != null) {
            permissionHandler.handlePermissionRequest(webPermissionRequest);
        }
    }

    @Override
    public void onPermissionRequestCanceled(final PermissionRequest webPermissionRequest) {
        super.onPermissionRequestCanceled(webPermissionRequest);
        if (webPermissionRequest != null) {
            webPermissionRequest.deny();
        }
    }
}
