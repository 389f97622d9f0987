/*
 * Each bind rebuilds the item from the message JSON. The parsed element visits a new bubble, the
 * bubble's container goes into the frame, and the frame's first child then gives the item its
 * accessibility text. The holder passes itself to the bubble twice, as it implements both
 * BubbleHost and BubbleConfig, so the bubble calls back into it for metadata, interactivity and
 * padding.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.evdedex.infra.ui.view.adapter.viewholder.BaseViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.bom.bank.R;

/**
 * An agent's structured content message in the list: its JSON parsed into elements, drawn by a
 * StructuredContentBubble. A message that does not parse shows nothing.
 */
public final class StructuredContentViewHolder extends BaseViewHolder implements StructuredContentBubble.BubbleHost, BubbleConfig {

    private final FrameLayout frame;
    private final String brandId;

    public StructuredContentViewHolder(View itemView, String brandId) {
        super(itemView);
        this.frame = (FrameLayout) itemView.findViewById(R.id.lpui_structured_content_frame);
        this.brandId = brandId;
    }

    public final void bind(String json) {
        // Clears whatever an earlier bind put in a reused holder.
        frame.removeAllViews();
        Element element;
        try {
            element = ElementParser.parseElement(new JSONObject(json));
        } catch (JSONException e) {
            MessagingLog.log("StructuredContentViewHolder", "not a structured content message", e);
            element = null;
        }
        if (element != null) {
            StructuredContentBubble bubble = new StructuredContentBubble(itemView.getContext(), brandId, this, this);
            element.accept(bubble);
            // A visit that built no container leaves the frame empty.
            if (bubble.container != null) {
                frame.addView(bubble.container);
            }
        }
        // Runs even when nothing was drawn, which then clears the description.
        updateContentDescription();
    }

    @Override
    public final void updateContentDescription() {
        View content = frame.getChildAt(0);
        // With an empty frame the item's description becomes null. A new delegate is set on every
        // call.
        itemView.setContentDescription(content == null ? null : content.getContentDescription());
        itemView.setAccessibilityDelegate(new BaseViewHolder.ItemAccessibilityDelegate(this));
    }

    @Override
    public final void handleMetadata(JSONArray metadata) {
        // Clicked metadata is only logged, masked, and not acted on.
        MessagingLog.debug("StructuredContentViewHolder", "clicked element's metadata: " + MessagingLog.mask(metadata.toString()), null);
    }

    /** A bubble in the list is not paged: a carousel pages by itself. */
    @Override
    public final void setPagingEnabled(boolean enabled) {
    }

    @Override
    public final void setInteractive(boolean interactive) {
        // Only the frame is switched. The item view itself stays enabled.
        frame.setEnabled(interactive);
    }

    @Override
    public final int getPagePadding() {
        return 0;
    }

    @Override
    public final void beginRender() {
    }
}
