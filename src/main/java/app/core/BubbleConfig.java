package app.core;

import org.json.JSONArray;

/**
 * Keeps what a structured content message's tapped element carries along (its "metadata") for
 * the conversation.
 */
public interface BubbleConfig {
    void handleMetadata(JSONArray metadata);
}
