/*
 * Contract for code that decides a WebView PermissionRequest handed to it.
 */
package app.core;

import android.webkit.PermissionRequest;

public interface WebPermissionRequestHandler {
    void handlePermissionRequest(PermissionRequest permissionRequest);
}
