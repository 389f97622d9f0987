/*
 * Turns an action record into a request that opens a map at a point; "la" and "lo" are required,
 * and getDouble throws JSONException when either is missing or not a number.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the place at "la", "lo" in a maps app.
 */
public final class NavigateAction extends Action {
    public final double latitude;
    public final double longitude;

    public NavigateAction(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        this.latitude = jsonObject.getDouble("la");
        this.longitude = jsonObject.getDouble("lo");
    }

    @Override
    public ApiRequest create(final Context context, String brandId) {
        return new ApiRequest() {
            @Override
            public void execute() {
                // For la 40.5 and lo -3.7 this gives "geo:40.5,-3.7?q=40.5,-3.7"; the q part asks
                // the maps app to mark the spot.
                Uri place = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
                // NEW_TASK lets this start from a context that is not an activity.
                context.startActivity(new Intent(Intent.ACTION_VIEW, place).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
    }
}
