/*
 * Reads a text element from its JSON and hands itself to a visitor's text case.
 */
package app.core;

import com.evdedex.messaging.structuredcontent.model.elements.basic.ElementStyle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text, with its style.
 */
public final class TextElement extends BubbleElementState {
    public final String text;
    public final ElementStyle style;

    public TextElement(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // getString makes a missing text fail the whole element with JSONException. A missing
        // style reaches ElementStyle as null.
        this.text = jsonObject.getString("text");
        this.style = new ElementStyle(jsonObject.optJSONObject("style"));
    }

    @Override
    public void accept(ElementVisitor visitor) {
        visitor.visitText(this);
    }
}
