package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An element as the bubble draws it: which of its corners meet the bubble's border (set by the
 * container that lays it out) and its spoken description (the "tooltip").
 */
public abstract class BubbleElementState extends Element {
    public boolean topLeft;
    public boolean topRight;
    public boolean bottomLeft;
    public boolean bottomRight;
    public final String description;

    protected BubbleElementState(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        this.description = jsonObject.optString("tooltip", null);
    }
}
