/*
 * Reports whether lookup is active and resolves a subscriber to its Poster.
 */
package app.core;

import app.core.Poster;

public interface SubscriberLookup {

    boolean isActive();

    Poster resolveSubscriber(EventBusRegistry subscriber);

}
