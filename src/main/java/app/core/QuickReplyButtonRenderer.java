/*
 * Acts as a visitor over a single reply element. Only visitButton produces anything: it inflates
 * and styles a button and stores it in view for the caller to read after the visit. Every other
 * visit leaves view as it was, which is null on a new renderer.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.bom.bank.R;

/**
 * Draws one quick reply of a row as a button (view); choosing it runs its actions and tells the
 * callback. Quick replies are buttons only: other elements draw nothing. The button is read as
 * "position of total".
 */
public final class QuickReplyButtonRenderer extends StructuredContentContainer {
    public View view;
    private final ViewGroup row;
    private final ActionCallback callback;
    private final int position;
    private final int total;

    public QuickReplyButtonRenderer(Context context, ViewGroup row, String brandId, BubbleConfig dataHandler, ActionCallback callback,
                                    int position, int total, StructuredContentBubble.BubbleHost host) {
        super(context, brandId, dataHandler, host);
        this.row = row;
        this.callback = callback;
        this.position = position;
        this.total = total;
    }

    @Override
    public void visitButton(final ButtonElement element) {
        // Inflated against the row for its layout params but not attached; adding it to the row is
        // left to the caller.
        TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.lpmessaging_ui_quick_reply_button, row, false);
        button.setText(element.text);
        applyStyle(button, element.style, true);
        // For example, text "Yes" at position 2 of 5 is read as "Yes, 2/5". The numbers are used
        // exactly as passed in.
        button.setContentDescription(element.text + ", " + position + "/" + total);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The button's actions run before the callback is told. Null actions skip straight
                // to the callback, and a null callback is simply not told.
                if (element.actions != null) {
                    renderAll(element.actions, element);
                }
                if (callback != null) {
                    callback.onQuickReplyChosen();
                }
            }
        });
        // This is the only place view is assigned.
        view = button;
    }

    /**
     * This visit and the ones below are empty on purpose: a quick reply that is not a button draws
     * nothing.
     */
    @Override
    public void visitContainer(ElementContainer container) {
    }

    @Override
    public void visitMap(MapElement element) {
    }

    @Override
    public void visitImage(ImageElement element) {
    }

    @Override
    public void visitText(TextElement element) {
    }

    @Override
    public void visitCarousel(CarouselElement element) {
    }

    @Override
    public void visitQuickReplies(QuickRepliesElement element) {
    }
}
