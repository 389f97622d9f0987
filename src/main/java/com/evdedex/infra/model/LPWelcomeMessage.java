package com.evdedex.infra.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The welcome message the conversation screen shows before the consumer writes: its text (message) and
 * how often it is shown (messageFrequency). toJson(...) is the form the screen stores per brand.
 */
public final class LPWelcomeMessage {

    public enum MessageFrequency {
        FIRST_TIME_CONVERSATION,
        EVERY_CONVERSATION
    }

    public String message;
    public MessageFrequency messageFrequency = MessageFrequency.FIRST_TIME_CONVERSATION;

    public LPWelcomeMessage(String text) {
        this.message = text;
    }

    /**
     * The message as JSON (text and frequency); with the sequence when one is asked for: the
     * welcome message's own sequence, -4.
     */
    public final String toJson(boolean withSequence) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", message == null ? JSONObject.NULL : message);
            json.put("messageFrequency", messageFrequency.name());
            if (withSequence) {
                json.put("sequence", -4);
            }
        } catch (JSONException ignored) {
            // the values are plain strings and numbers
        }
        return json.toString();
    }
}
