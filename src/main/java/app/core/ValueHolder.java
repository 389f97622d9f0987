package app.core;

/**
 * Mutable public wrapper; value may be null and may be reassigned at any time.
 */
public class ValueHolder<C> {

    /**
     * The wrapped object.
     */
    public C value;

    /**
     * Creates a value holder without a value. The value field will be {@code null}.
     */
    @Deprecated
    public ValueHolder() {
    }

    /**
     * Creates a new value holder with the given payload.
     *
     * @param value The value to be wrapped.
     */
    @Deprecated
    public ValueHolder(C value) {
        this.value = value;
    }

}
