/*
 * Shows a text line in a TextView by setting the text and making the view visible, and hides it
 * again on cancel.
 */
package app.core;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

/**
 * The off-hours notice: a line over the conversation, shown until cancelled.
 */
public final class OffHoursMessageView implements TtrMessageView {
    private final Resources resources;
    private final TextView view;

    public OffHoursMessageView(Resources resources, TextView view) {
        this.resources = resources;
        this.view = view;
    }

    @Override
    public final void show(String text) {
        // With no view, both show and cancel do nothing.
        if (view != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void cancel() {
        if (view != null) {
            // GONE rather than INVISIBLE also gives up the notice's space in the layout.
            view.setVisibility(View.GONE);
        }
    }
}
