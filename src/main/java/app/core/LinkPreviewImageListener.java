package app.core;

import android.view.View;

/**
 * Shows or hides the holder's preview image when the image load reports its outcome.
 */
final class LinkPreviewImageListener implements ImageLoadCallback {

    private LinkPreviewViewHolder previewViewHolder;

    LinkPreviewImageListener(LinkPreviewViewHolder holder) {
        previewViewHolder = holder;
    }

    @Override
    public void onShow() {
        previewViewHolder.previewImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        previewViewHolder.previewImage.setVisibility(View.GONE);
    }

}
