package app.core;

/**
 * Request configuration model class
 */
public final class SessionOptions {
    private boolean secure;
    private boolean cacheable;
    public ValueProvider provider;

    /**
     * Builder values are copied once at construction. The provider reference is shared with the
     * builder, not copied.
     */
    public SessionOptions(Builder builder) {
        this.secure = builder.secure;
        this.cacheable = builder.cacheable;
        this.provider = builder.provider;
    }

    /**
     * Builder class to construct the request configurations
     */
    public static final class Builder {
        public ValueProvider provider;
        boolean secure;
        boolean cacheable;

    }

}
