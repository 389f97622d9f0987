/*
 * Parses a socket notification into a list of messaging events, reading the response code through
 * the base class. A missing body or changes array throws JSONException.
 */
package app.core;

import com.evdedex.api.exception.BadMessageException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessagingEventNotification extends SocketResponse<ArrayList<MessagingEvent>> {
    /**
     * A shared Marker instance; Marker itself holds no state.
     */
    public static final Marker marker = new Marker((byte) 0);
    public ArrayList<MessagingEvent> changes;

    public MessagingEventNotification(JSONObject json) throws JSONException {
        super(json);
        JSONArray changesJson = json.getJSONObject("body").getJSONArray("changes");
        // Events that throw BadMessageException are logged and left out, so the list can be
        // shorter than the JSON array.
        this.changes = new ArrayList<>(changesJson.length());
        int length = changesJson.length();
        for (int i = 0; i < length; i++) {
            try {
                // Keeps the catch below legal for the checked BadMessageException.
                if (false) {
                    throw (BadMessageException) null;
                }
                this.changes.add(new MessagingEvent(changesJson.getJSONObject(i)));
            } catch (BadMessageException e) {
                MessagingLog.logThrowable("MessagingEventNotification", "Bad message : ", e);
            }
        }
    }

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte b) {
            this();
        }
    }
}
