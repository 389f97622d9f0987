/*
 * Sends each click on its view to the held link preview holder's onPreviewClick, which runs the
 * contextual action or opens the link.
 */
package app.core;

import android.view.View;

public final class LinkPreviewClickListener implements View.OnClickListener {

    private LinkPreviewViewHolder viewHolder;

    public LinkPreviewClickListener(LinkPreviewViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        viewHolder.onPreviewClick();
    }
}
