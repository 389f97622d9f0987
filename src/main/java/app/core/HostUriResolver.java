/*
 * Resolves a path against the configured host URL, appending it to that URL's own path so the path
 * prefix is kept.
 */
package app.core;

import java.net.URI;

import org.qualaro.bank.config.EnvironmentConfig;

public final class HostUriResolver extends UriResolver {
    @Override
    public final URI resolve(final String uri) {
        return URI.create(EnvironmentConfig.getHostURL(true)).resolve(URI.create(EnvironmentConfig.getHostURL(true)).getPath() + uri);
    }
}
