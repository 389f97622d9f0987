package app.core;

import app.core.bfi;

public interface SubscriberLookup {

    boolean isActive();

    bfi resolveSubscriber(EventBusRegistry subscriber);

}
