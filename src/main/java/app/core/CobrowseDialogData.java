/*
 * Parses a dialog like any other dialog, then rejects any dialog whose channel is not cobrowse,
 * and keeps its metaData object as a JSON string.
 */
package app.core;

import com.evdedex.api.response.model.MultiDialog;

import org.json.JSONObject;

public final class CobrowseDialogData extends DialogData {
    public final String metaData;

    public CobrowseDialogData(JSONObject json, String convId) {
        super(json, convId);
        if (!MultiDialog.ChannelType.COBROWSE.equals(this.channelType)) {
            throw new IllegalArgumentException("Channel passed to CobrowseDialogData was not ChannelType.COBROWSE!");
        }
        // A missing or non-object metaData leaves the field null.
        JSONObject metaDataJson = json.optJSONObject("metaData");
        this.metaData = metaDataJson != null ? metaDataJson.toString() : null;
    }
}
