/*
 * Delivers an event to one subscriber record.
 */
package app.core;

public interface Poster {

    void post(SubscriberRecord subscriberRecord, Object event);
}
