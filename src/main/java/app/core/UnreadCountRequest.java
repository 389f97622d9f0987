package app.core;

import java.util.Map;

/**
 * The unread counts the push service reported, by dialog id. Null until the first count arrives;
 * dropped when the app goes to the background.
 */
public final class UnreadCountRequest {
    public static Map<String, Integer> unreadCountMapping;

    private UnreadCountRequest() {
    }
}
