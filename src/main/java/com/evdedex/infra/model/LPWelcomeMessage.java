package com.evdedex.infra.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The welcome message the conversation screen shows before the consumer writes: its text (c) and
 * how often it is shown (e). a(...) is the form the screen stores per brand.
 */
public final class LPWelcomeMessage {

    public enum MessageFrequency {
        FIRST_TIME_CONVERSATION,
        EVERY_CONVERSATION
    }

    public String c;
    public MessageFrequency e = MessageFrequency.FIRST_TIME_CONVERSATION;

    public LPWelcomeMessage(String text) {
        this.c = text;
    }

    /**
     * The message as JSON (text and frequency); with the sequence when one is asked for: the
     * welcome message's own sequence, -4.
     */
    public final String a(boolean withSequence) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", c == null ? JSONObject.NULL : c);
            json.put("messageFrequency", e.name());
            if (withSequence) {
                json.put("sequence", -4);
            }
        } catch (JSONException ignored) {
            // the values are plain strings and numbers
        }
        return json.toString();
    }
}
