/*
 * Forms URIs from a base path plus either a relative URI or a request model.
 */
package app.core;

import java.net.URI;

public abstract class UrlBuilder {
    public abstract URI buildUrl(String basePath, String uri);

    public abstract URI buildRequestUrl(RequestModel entity, String basePath);
}
