/*
 * Carries a conversation's campaign identifiers between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor handle the fields in one fixed order, and
 * CREATOR rebuilds instances from a parcel.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The campaign a conversation comes from (an outbound push or an engagement): sent with the
 * consumer's conversation request.
 */
public final class Attachment implements Parcelable {
    public Long campaignId;
    public Long engagementId;
    public boolean isOutboundCampaign;
    public boolean mobileAppContext;
    public String interactionContextId;
    public String sessionId;
    public String visitorId;

    public Attachment(Long campaignId, Long engagementId, boolean isOutboundCampaign) {
        this.campaignId = campaignId;
        this.engagementId = engagementId;
        this.isOutboundCampaign = isOutboundCampaign;
        // mobileAppContext starts equal to isOutboundCampaign; it is a public field, so it can be
        // changed afterwards.
        this.mobileAppContext = isOutboundCampaign;
    }

    private Attachment(Parcel in) {
        // The ids are nullable Long objects, and readValue keeps null apart from a number. The
        // reads must follow writeToParcel's order exactly, or each field is read from the wrong
        // slot.
        campaignId = (Long) in.readValue(Long.class.getClassLoader());
        engagementId = (Long) in.readValue(Long.class.getClassLoader());
        // Booleans travel as ints, 1 for true and 0 for false.
        isOutboundCampaign = in.readInt() != 0;
        mobileAppContext = in.readInt() != 0;
        interactionContextId = in.readString();
        sessionId = in.readString();
        visitorId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(campaignId);
        dest.writeValue(engagementId);
        dest.writeInt(isOutboundCampaign ? 1 : 0);
        dest.writeInt(mobileAppContext ? 1 : 0);
        dest.writeString(interactionContextId);
        dest.writeString(sessionId);
        dest.writeString(visitorId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
