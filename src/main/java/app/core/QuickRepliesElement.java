/*
 * ElementBase parses the "replies" array; the constructor then reads the row width and marks the
 * reply buttons flat.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quick replies offered under a message ("replies"), "itemsPerRow" to a row.
 */
public final class QuickRepliesElement extends ElementBase {
    public final int maxButtonsPerRow;

    public QuickRepliesElement(JSONObject jsonObject) throws JSONException {
        super(jsonObject, "replies");
        // When "itemsPerRow" is missing or is not a number, a row holds up to 8 replies.
        this.maxButtonsPerRow = jsonObject.optInt("itemsPerRow", 8);
        // Only ButtonElement replies are marked flat; any other element is left as parsed.
        for (BubbleElementState reply : elements) {
            if (reply instanceof ButtonElement) {
                ((ButtonElement) reply).flat = true;
            }
        }
    }

    @Override
    public void accept(ElementVisitor visitor) {
        // Double dispatch: the visitor handles this element through its quick-replies method.
        visitor.visitQuickReplies(this);
    }
}
