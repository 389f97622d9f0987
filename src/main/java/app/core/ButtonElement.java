package app.core;

import com.evdedex.messaging.structuredcontent.model.elements.basic.ElementStyle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A button (its "title" is its text and label); a quick reply is a flat button, drawn as
 * underlined text.
 */
public final class ButtonElement extends ContainerModel {
    public final String text;
    public final ElementStyle style;
    public boolean flat;

    public ButtonElement(JSONObject jsonObject) throws JSONException {
        super(jsonObject, jsonObject.getString("title"));
        this.text = jsonObject.getString("title");
        this.style = new ElementStyle(jsonObject.optJSONObject("style"));
    }

    @Override
    public void accept(ElementVisitor visitor) {
        visitor.visitButton(this);
    }
}
