package app.core;

import com.squareup.picasso.Picasso;

/**
 * Loads the preview's image into its view; the view shows once the image is there and hides if
 * it cannot be had.
 */
final class PreviewImageLoader implements Runnable {
    private final LinkPreviewViewHolder holder;

    PreviewImageLoader(LinkPreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Picasso.with(holder.previewImage.getContext()).load(holder.imageUrl).into(holder.previewImage, new LinkPreviewImageListener(holder));
    }
}
