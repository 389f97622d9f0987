/*
 * Reads an image element from its JSON: a missing caption becomes empty, but a missing url throws
 * JSONException; visitors reach it through visitImage.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image at "url", read by its "caption".
 */
public final class ImageElement extends ContainerModel {
    public final String url;

    public ImageElement(JSONObject jsonObject) throws JSONException {
        super(jsonObject, jsonObject.optString("caption", ""));
        this.url = jsonObject.getString("url");
    }

    @Override
    public void accept(ElementVisitor visitor) {
        visitor.visitImage(this);
    }
}
