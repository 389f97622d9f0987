package com.evdedex.infra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the conversation screen is shown: h is true when it is embedded in a host screen (no
 * conversation actions), d which conversations it lists. Travels in the "view_params" extra.
 */
public final class ConversationViewParams implements Parcelable {
    public boolean h;
    public LPConversationsHistoryStateToDisplay d = LPConversationsHistoryStateToDisplay.ALL;

    public ConversationViewParams(boolean embedded, LPConversationsHistoryStateToDisplay historyState) {
        this.h = embedded;
        this.d = historyState;
    }

    private ConversationViewParams(Parcel in) {
        this.h = in.readInt() != 0;
        this.d = LPConversationsHistoryStateToDisplay.values()[in.readInt()];
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(h ? 1 : 0);
        out.writeInt(d.ordinal());
    }

    @Override
    public final String toString() {
        return "ConversationViewParams{embedded=" + h + ", historyState=" + d + "}";
    }

    public static final Creator<ConversationViewParams> CREATOR = new Creator<ConversationViewParams>() {
        @Override
        public ConversationViewParams createFromParcel(Parcel in) {
            return new ConversationViewParams(in);
        }

        @Override
        public ConversationViewParams[] newArray(int size) {
            return new ConversationViewParams[size];
        }
    };
}
