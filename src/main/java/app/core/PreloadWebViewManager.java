/*
 * Holds the load flags written by PreloadWebViewClient, plus its log tag.
 */
package app.core;

public final class PreloadWebViewManager {
    static final String TAG = "SLWebViewManager";
    public boolean hasError = false;
    public boolean pageReady;
}
