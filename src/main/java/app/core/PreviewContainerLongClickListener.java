package app.core;

import android.view.View;

/**
 * A long press on a link preview is a long press on its bubble.
 */
final class PreviewContainerLongClickListener implements View.OnLongClickListener {
    private final LinkPreviewViewHolder holder;

    PreviewContainerLongClickListener(LinkPreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        return holder.performLongClick();
    }
}
