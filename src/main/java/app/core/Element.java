package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One element of a structured content message, as its JSON names it by "type".
 */
public abstract class Element implements ElementVisitable {
    public final String type;

    protected Element(JSONObject jsonObject) throws JSONException {
        this.type = jsonObject.getString("type");
    }
}
