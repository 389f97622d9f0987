/*
 * Displays the load-more row with a progress spinner. The constructor swaps in the
 * lp_progress_bar_image drawable as the indeterminate drawable when the resources supply it. If
 * that lookup throws NotFoundException, the default drawable stays. Accessibility reads the row's
 * current message text.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import org.bom.bank.R;

public final class LoadMoreViewHolder extends ContentViewHolder {

    private static final String TAG = "AmsLoadMoreViewHolder";

    public LoadMoreViewHolder(View itemView) {
        super(itemView);

        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        try {
            Drawable progressBarImage = itemView.getResources().getDrawable(R.drawable.lp_progress_bar_image);

            String logMessage = TAG + ": lp_progress_bar_image provided by host app. Replacing...";
            MessagingLog.d(TAG, logMessage, null);

            progressBar.setIndeterminateDrawable(progressBarImage);
        }
        // Resource not provided - keep the default progress drawable
        catch (Resources.NotFoundException ignored) {}

    }

      @Override
    public void updateContentDescription() {
        // The description is read from the text view when this method runs, so it must be called
        // after the text is set to announce the current value.
        String text = messageText.getText().toString();
        itemView.setContentDescription(text);
        itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));
    }
}
