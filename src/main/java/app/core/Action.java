package app.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What tapping an element of a structured content message does, as its "click" names it. create
 * gives the command that does it for the brand's conversation.
 */
public abstract class Action {
    public final String type;

    protected Action(JSONObject jsonObject) throws JSONException {
        this.type = jsonObject.getString("type");
    }

    public abstract ApiRequest create(Context context, String brandId);
}
