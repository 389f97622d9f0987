/*
 * Parses the child JSON objects of a container element into an ordered list, reading the array
 * under the given key, or under "elements" by default.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An element made of elements (layouts, carousels, quick replies). Children that do not parse
 * are left out.
 */
public abstract class ElementBase extends BubbleElementState {
    public final List<BubbleElementState> elements = new ArrayList<>();

    protected ElementBase(JSONObject jsonObject, String childrenKey) throws JSONException {
        super(jsonObject);
        // getJSONArray throws JSONException when the key is missing, which fails the whole
        // element. Kept children stay in array order.
        JSONArray children = jsonObject.getJSONArray(childrenKey);
        for (int i = 0; i < children.length(); i++) {
            Element element = ElementParser.parseElement(children.getJSONObject(i));
            if (element instanceof BubbleElementState) {
                elements.add((BubbleElementState) element);
            }
        }
    }

    protected ElementBase(JSONObject jsonObject) throws JSONException {
        this(jsonObject, "elements");
    }

    public final List getElements() {
        return elements;
    }
}
