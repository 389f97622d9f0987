/*
 * A WebChromeClient with no overrides, installed on the debug web view.
 */
package app.core;

import android.webkit.WebChromeClient;

public final class DebugChromeClient extends WebChromeClient {
    DebugChromeClient() {}
}
