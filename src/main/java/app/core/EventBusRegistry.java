package app.core;

import java.lang.reflect.InvocationTargetException;

/**
 * The bus whose posters hand events to their subscribers.
 */
public class EventBusRegistry {

    /**
     * Calls the subscriber's method with the event, unless the subscription was cancelled meanwhile;
     * what the method throws is thrown on.
     */
    void invokeSubscriber(final SubscriberRecord record, final Object event) {
        if (!record.active) {
            return;
        }
        try {
            record.subscriberMethod.method.invoke(record.subscriber, event);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Subscriber failed on " + event.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }
}
