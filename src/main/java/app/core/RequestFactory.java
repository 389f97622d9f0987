package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Factory class of session objects used to create and handle requests
 *
 */
public abstract class RequestFactory<S extends Session> {

    /**
     * Resolves and returns an appropriate sub-type of a {@code RequestFactory}
     * <p/>
     * If a RequestResolver instance is registered with the CommonsRegistry, the
     * same will be used to resolve an appropriate RequestFactory type to be
     * returned. Otherwise, a RequestFactory instance will be looked up in the
     * CommonsRegistry, meaning that the {@code RequestFactory} instance itself
     * is registered with the registry.
     *
     * @param clazz the Class object of the session
     * @return an appropriate subtype of a {@code RequestFactory}
     */
    static <T extends Session, F extends RequestFactory<T>> F resolveFactory(Class<T> clazz) {
        // A registered RequestResolver takes precedence. Without one, a RequestFactory must itself
        // be registered.
        if (CommonsRegistry.INSTANCE.isRegistered(RequestResolver.class))
            return CommonsRegistry.INSTANCE.lookup(RequestResolver.class).resolve(clazz);
        // Unchecked cast. If the registered factory is the wrong type, a ClassCastException
        // appears only where the caller assigns the result.
        return (F) CommonsRegistry.INSTANCE.lookup(RequestFactory.class);
    }

    /** A new analytics page hit for this app. */
    public static RequestBuilder getInstance(android.content.Context context) {
        return new RequestBuilder(context);
    }

    /**
     * Abstract method to create a {@code RequestHandler} instance.
     *
     * @return a {@code RequestHandler} instance that can be used to handle
     * individual business requests
     */
    protected abstract RequestHandler createHandler(RequestOptions clazz);
}
