/*
 * Parcelable chat message with an optional time-to-live. isExpired compares the message timestamp
 * with a clock corrected by TimeHolder, and the default ttl of -1 means it never expires.
 * Instances are either made directly, where timestamp and messageId both come from the current
 * time, or rebuilt from a Parcel through CREATOR.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpiringMessage implements Parcelable
{
    public String collapseKey;
    public int priority = -1;
    public Long ttl = -1L;
    public String backendService;

    private String brandId;
    public String from;
    public String messageId;
    public String messageText;
    public Long timestamp;
    public String conversationId;
    public Attachment attachment;
    public String channelId;

    public final boolean isExpired()
    {
        if (ttl == -1L)
        {
            return false;
        }

        // The local clock is shifted by TimeHolder.cachedValue when it is set. For example, local
        // 1,000,000 ms with diff 5,000 gives now 1,005,000.
        Number diff = TimeHolder.cachedValue;
        final long now = System.currentTimeMillis() + (diff == null ? 0L : diff.longValue());

        // Expiry is strict. With timestamp 1,000,000 and ttl 60,000, a now of 1,060,000 is not
        // expired, but 1,060,001 is.
        long timePast = now - timestamp;

        return (timePast > ttl);
    }

    @Override
    public String toString()
    {
        return "mBrandId: " + brandId + " from: " + from + " Message: " + messageText + " convId: " +
                conversationId + " mCollapseKey: " + collapseKey + " mBackendService: " + backendService;
    }

    public ExpiringMessage(String brandId, String from, String messageText)
    {
        this.brandId = brandId;
        this.from = from;
        this.messageText = messageText;
        timestamp = System.currentTimeMillis();
        // messageId is the creation time in milliseconds as text, so two messages made in the same
        // millisecond get the same id.
        this.messageId = String.valueOf(timestamp);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes seven values, and the Parcel constructor reads them back in the same order, so
        // both must change together. collapseKey, priority, backendService, conversationId and
        // channelId are not written, so they keep their defaults after unparceling.
        dest.writeString(brandId);
        dest.writeString(from);
        dest.writeString(messageText);
        dest.writeString(messageId);
        dest.writeLong(timestamp);
        dest.writeLong(ttl);
        dest.writeParcelable(attachment, flags);

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    private ExpiringMessage(Parcel in)
    {
        this.brandId = in.readString();
        this.from = in.readString();
        this.messageText = in.readString();
        this.messageId = in.readString();
        this.timestamp = in.readLong();
        // readLong's primitive result is boxed into the Long ttl, so a parcelled -1 still counts
        // as never expiring in isExpired.
        this.ttl = in.readLong();
        this.attachment = (Attachment) in.readParcelable(Attachment.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExpiringMessage> CREATOR = new Parcelable.Creator<ExpiringMessage>()
    {
        @Override
        public ExpiringMessage createFromParcel(Parcel in)
        {
            return new ExpiringMessage(in);
        }

        @Override
        public ExpiringMessage[] newArray(int size)
        {
            return new ExpiringMessage[size];
        }
    };
}
