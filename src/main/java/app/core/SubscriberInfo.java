package app.core;

/**
 * Describes a subscriber class and its subscriber methods.
 */
public interface SubscriberInfo {

    /**
     * The subscriber class
     */
    Class<?> getSubscriberClass();

    /**
     * Returns the subscriber methods
     */
    SubscriberMethodInfo[] getSubscriberMethods();

    /**
     * @return Super class info
     */
    SubscriberInfo getSuperSubscriberInfo();
}
