package app.core;

import com.evdedex.infra.Infra;
import com.evdedex.infra.utils.EncryptionVersion;

public class MessageRecord {
    public String message;
    public long timestamp;
    public String dialogId;
    public String eventId;
    /**
     * -1 by default.
     */
    public int serverSequence = -1;
    public long clientId;
    public String originatorId;
    public String error;
    public String contentType = "text/plain";

    public MessageRecord(String originatorId, String text, long timestamp, String dialogId, String eventId, EncryptionVersion version) {
        this.originatorId = originatorId;
        // With VERSION_1 the stored message is the result of getDBEncryptionService().decrypt(text). Any
        // other version keeps the text as given.
        this.message = version == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(text) : text;
        this.timestamp = timestamp;
        this.dialogId = dialogId;
        this.eventId = eventId;
    }

	@Override
	public String toString(){
		// Prints the message field as stored, so VERSION_1 records show the decrypt() result.
		return String.format(
				"Message %s\nDialog id %s\nTimeStamp %s\nEventId %s\nServerSequence %s\nOriginatorId %s",
				message, dialogId, timestamp, eventId, serverSequence, originatorId);
	}
}
