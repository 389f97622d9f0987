/*
 * Holds a temporary URL's signature and expiry, read either from JSON or from a URI's query
 * parameters.
 */
package app.core;

import android.net.Uri;

import org.json.JSONObject;

public final class TempUrlParams {
    public String tempUrlExpires;
    public String tempUrlSig;

    public TempUrlParams(JSONObject json) {
        this.tempUrlSig = json.optString("temp_url_sig");
        this.tempUrlExpires = json.optString("temp_url_expires");
    }

    /**
     * Missing query parameters give null here, unlike the empty strings that come from JSON.
     */
    public TempUrlParams(Uri uri) {
        this.tempUrlSig = uri.getQueryParameter("temp_url_sig");
        this.tempUrlExpires = uri.getQueryParameter("temp_url_expires");
    }
}
