package com.evdedex.infra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the conversation screen is shown: readOnly is true when it is embedded in a host screen (no
 * conversation actions), state which conversations it lists. Travels in the "view_params" extra.
 */
public final class ConversationViewParams implements Parcelable {
    public boolean readOnly;
    public LPConversationsHistoryStateToDisplay state = LPConversationsHistoryStateToDisplay.ALL;
    /** How many days of history the list shows, counted back from now by historyFilter; -1 shows all. */
    public int historyDays = -1;
    public HistoryDateFilter historyFilter = HistoryDateFilter.startConversationDate;
    /** The campaign that opened the conversation, when it has one. */
    public app.core.SDKConversation attachment;
    /** The welcome message shown before the consumer writes (none by default). */
    public com.evdedex.infra.model.LPWelcomeMessage welcomeMessage = new com.evdedex.infra.model.LPWelcomeMessage(null);

    /** Which date of a conversation historyDays is counted against. */
    public enum HistoryDateFilter {
        startConversationDate,
        endConversationDate
    }

    public ConversationViewParams(boolean embedded, LPConversationsHistoryStateToDisplay historyState) {
        this.readOnly = embedded;
        this.state = historyState;
    }

    private ConversationViewParams(Parcel in) {
        this.readOnly = in.readInt() != 0;
        this.state = LPConversationsHistoryStateToDisplay.values()[in.readInt()];
        this.historyDays = in.readInt();
        this.historyFilter = HistoryDateFilter.values()[in.readInt()];
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(readOnly ? 1 : 0);
        out.writeInt(state.ordinal());
        out.writeInt(historyDays);
        out.writeInt(historyFilter.ordinal());
    }

    @Override
    public final String toString() {
        return "ConversationViewParams{readOnly=" + readOnly + ", state=" + state + "}";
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
