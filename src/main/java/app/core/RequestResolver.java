package app.core;

/**
 * Resolves the appropriate RequestFactory at runtime based on the session type.
 *
 */
public interface RequestResolver {

    /**
     * @param clazz the Class Object of the session
     * @return the appropriate request factory
     */
    public <S extends Session<?, ?, ?>, F extends RequestFactory<?>> F resolve(Class<S> clazz);

}
