package app.core;

/**
 * Supplies a value on demand.
 */
public interface ValueProvider {

    /**
     * @return the provided value
     */
    Object provide();
}
