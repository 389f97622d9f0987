package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Service factory class of session objects used to handle request callbacks
 *
 * @param <S> session type
 */
public abstract class ServiceFactory<S extends Session> {

    /**
     * Returns the registered ServiceFactory. Because the cast to F is unchecked, a mismatched type
     * fails only where the result is assigned.
     */
    static <T extends Session, F extends ServiceFactory<T>> F getService() {
        return (F) CommonsRegistry.INSTANCE.lookup(ServiceFactory.class);
    }

    /**
     * Abstract method to create a {@code RequestCallback} instance.
     *
     * @return a {@code RequestCallback} instance that can be used to handle
     * request callback methods
     */
    protected abstract RequestCallback createFactory();
}
