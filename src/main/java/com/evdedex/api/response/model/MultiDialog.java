package com.evdedex.api.response.model;

import app.core.CobrowseDialogData;
import app.core.DialogData;

import org.json.JSONObject;

/**
 * What every dialog of a conversation has: the channel it runs on.
 */
public abstract class MultiDialog {
    public enum ChannelType {
        MESSAGING, COBROWSE;

        /** The channel named (any case); MESSAGING when unknown or missing. */
        public static ChannelType parse(String name) {
            for (ChannelType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return MESSAGING;
        }
    }

    public ChannelType channelType = ChannelType.MESSAGING;

    protected MultiDialog() {
    }

    protected MultiDialog(JSONObject json) {
        this.channelType = ChannelType.parse(json.optString("channelType"));
    }

    /** The dialog the JSON describes: a co-browse dialog for that channel, else a messaging one. */
    public static DialogData parseDialog(JSONObject json, String convId) {
        if (ChannelType.parse(json.optString("channelType")) == ChannelType.COBROWSE) {
            return new CobrowseDialogData(json, convId);
        }
        return new DialogData(json, convId);
    }
}
