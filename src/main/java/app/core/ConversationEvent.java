package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdedex.api.response.types.CloseReason;

/**
 * What the chat reports of a conversation that started or was resolved: sent to the chat view
 * listener and as the parcelable extra of the conversation broadcasts.
 */
public final class ConversationEvent implements Parcelable {
    public CloseReason closeReason;

    public ConversationEvent() {
    }

    private ConversationEvent(Parcel in) {
        int reason = in.readInt();
        this.closeReason = reason == -1 ? null : CloseReason.values()[reason];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(closeReason == null ? -1 : closeReason.ordinal());
    }

    public static final Creator<ConversationEvent> CREATOR = new Creator<ConversationEvent>() {
        @Override
        public ConversationEvent createFromParcel(Parcel in) {
            return new ConversationEvent(in);
        }

        @Override
        public ConversationEvent[] newArray(int size) {
            return new ConversationEvent[size];
        }
    };
}
