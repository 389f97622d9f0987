package app.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parsers of the history service's answers.
 */
final class MessageParsers {
    private MessageParsers() {
    }

    /**
     * The conversation events of a messageEventRecords array, in its order; none when the array is
     * missing. An entry that is not an object throws JSONException.
     */
    static final class MessageListParser {
        final ArrayList<MessagingEvent> events = new ArrayList<>();

        MessageListParser(JSONArray records) throws JSONException {
            int length = records == null ? 0 : records.length();
            for (int i = 0; i < length; i++) {
                events.add(new MessagingEvent(records.getJSONObject(i)));
            }
        }
    }
}
