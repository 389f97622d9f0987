package app.core;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An element that can be tapped: the actions and metadata of its "click", and the label it is
 * read with.
 */
public abstract class ContainerModel extends BubbleElementState {
    public final List<Action> actions;
    public final org.json.JSONArray metadata;
    private final String label;

    protected ContainerModel(JSONObject jsonObject, String label) throws JSONException {
        super(jsonObject);
        this.label = label;
        JSONObject click = jsonObject.optJSONObject("click");
        this.metadata = click == null ? null : click.optJSONArray("metadata");
        this.actions = click == null ? null : ActionParser.parseActions(click.optJSONArray("actions"), metadata);
    }

    public final String getLabel() {
        return label;
    }
}
