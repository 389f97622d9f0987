/*
 * Reads a point's coordinates from the element's JSON, and visitors reach it through visitMap.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A map around a point ("la", "lo").
 */
public final class MapElement extends ContainerModel {
    public final double latitude;
    public final double longitude;

    public MapElement(JSONObject jsonObject) throws JSONException {
        super(jsonObject, "");
        // getDouble throws JSONException when "la" or "lo" is absent or not a number, so an
        // element is never built without both.
        this.latitude = jsonObject.getDouble("la");
        this.longitude = jsonObject.getDouble("lo");
    }

    @Override
    public void accept(ElementVisitor visitor) {
        visitor.visitMap(this);
    }
}
