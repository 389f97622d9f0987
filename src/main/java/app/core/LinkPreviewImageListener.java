/*
 * Picasso callback for the link preview image: a successful load makes the holder's previewImage
 * visible, and a failed load sets it to GONE so it takes no layout space.
 */
package app.core;

import com.squareup.picasso.Callback;
import android.view.View;

final class LinkPreviewImageListener implements Callback {

    private LinkPreviewViewHolder previewViewHolder;

    LinkPreviewImageListener(LinkPreviewViewHolder holder) {
        previewViewHolder = holder;
    }

    @Override
    public void onSuccess() {
        previewViewHolder.previewImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        previewViewHolder.previewImage.setVisibility(View.GONE);
    }

}
