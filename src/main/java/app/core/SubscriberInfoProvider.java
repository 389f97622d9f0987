package app.core;

/**
 * A Provider for SubscriberInfo which describes subscriber classes.
 */
public interface SubscriberInfoProvider {

    /**
     * Returns the description of one subscriber class and its methods.
     */
    SubscriberInfo getSubscriberInfo();
}
