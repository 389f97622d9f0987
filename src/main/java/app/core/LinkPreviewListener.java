/*
 * Receives the outcome of a link preview: a preview with a noError flag, or a failure.
 */
package app.core;

public interface LinkPreviewListener {

    void onPreviewReady(LinkPreview preview, boolean noError);
    void onPreviewFailed();
}
