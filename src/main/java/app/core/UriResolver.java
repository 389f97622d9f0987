package app.core;

import java.net.URI;

/**
 * Declares the method for creating full URI for the given path.
 */
public abstract class UriResolver {

    /**
     * Create full url for given path.
     *
     * @param path path fragment
     * @return full URI
     */
    public abstract URI resolve(String path);
}
