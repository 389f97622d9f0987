package com.evdedex.infra.ui.view.uicomponents;

import app.core.LinkPreview;
import app.core.LinkPreviewListener;
import app.core.LoadImageTask;

/**
 * Receives the preview of the link written in the enter-message bar: shows its title and
 * description and loads its image off the main thread. Closing the preview (d) keeps it closed
 * for that link.
 */
public class BaseEnterMessage$4 implements LinkPreviewListener {
    public final BaseEnterMessage this$0;

    public BaseEnterMessage$4(BaseEnterMessage enterMessage) {
        this.this$0 = enterMessage;
    }

    @Override
    public void onPreviewReady(LinkPreview preview, boolean noError) {
        this$0.showPreview(preview.url, preview.title, preview.description);
        new Thread(new LoadImageTask(this, preview, this$0.previewImageView())).start();
    }

    @Override
    public void onPreviewFailed() {
    }

    /**
     * The preview was closed.
     */
    public void d() {
        this$0.dismissPreview();
    }
}
