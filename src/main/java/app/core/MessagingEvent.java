/*
 * Builds one conversation event from a JSON record of the history service; MessageListParser makes
 * one per array entry, in order. The public fields are filled once here, and toString shows only
 * the inner event, never the sequence, ids or timestamp.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.model.Event;

import org.json.JSONObject;

public class MessagingEvent {
    public int sequence;
    public String originatorId;
    public OriginatorMetadata originatorMetadata;
    public long serverTimestamp;
    public String dialogId;
    public String eventId;

    public Event messageEvent;

    public MessagingEvent(JSONObject json) {
        // A missing sequence is -1.
        this.sequence = json.optInt("sequence", -1);
        this.originatorId = json.optString("originatorId");
        // A non-empty originatorPId replaces originatorId.
        String originatorPId = json.isNull("originatorPId") ? null : json.optString("originatorPId");
        if (!TextUtils.isEmpty(originatorPId)) {
            this.originatorId = originatorPId;
        }
        // A missing or non-numeric serverTimestamp reads as 0.
        this.serverTimestamp = json.optLong("serverTimestamp");
        // dialogId uses optString, so a missing key gives an empty string rather than null.
        this.dialogId = json.optString("dialogId");
        // isNull is true both for a missing key and for JSON null, so eventId is null in either
        // case instead of the empty string dialogId would get.
        this.eventId = json.isNull("eventId") ? null : json.optString("eventId");
        JSONObject eventJson = json.optJSONObject("event");
        // Without an "event" object, messageEvent and originatorMetadata both stay null, and
        // toString then returns "null".
        if (eventJson == null) {
            this.messageEvent = null;
            return;
        }
        this.messageEvent = new Event(eventJson);
        // originatorMetadata is read only when an event object exists, so a record without "event"
        // never gets metadata even if it carries some.
        this.originatorMetadata = OriginatorMetadata.fromJson(json.optJSONObject("originatorMetadata"));
    }

    @Override
    public String toString() {
        return String.valueOf(this.messageEvent);
    }
}
