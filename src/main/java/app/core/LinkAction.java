/*
 * Parses a uri from JSON and yields a request that views it when executed.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the action's "uri".
 */
public final class LinkAction extends Action {
    public final String uri;

    public LinkAction(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // getString throws JSONException when "uri" is absent, so construction fails instead of
        // leaving uri null.
        this.uri = jsonObject.getString("uri");
    }

    @Override
    public ApiRequest create(final Context context, String brandId) {
        return new ApiRequest() {
            @Override
            public void execute() {
                // FLAG_ACTIVITY_NEW_TASK lets the given context start the view even when it is not
                // an Activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
    }
}
