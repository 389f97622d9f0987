package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Resolve a broadcast's proper URL.
 */
public final class BroadcastUrlResolver {

    private static final String logTag = "UrlResolver";

    /**
     * The relative path resolves against the host root, so both endpoints share the same
     * serialiser path.
     */
    private static final URI stagingUri = URI.create("https://sit02.bank.example/")
            .resolve("content/public/global/_services/serialiser/broadcast-message.serialise.json");

    private static final URI productionUri = URI.create("https://www.bank.example/")
            .resolve("content/public/global/_services/serialiser/broadcast-message.serialise.json");

    /**
     * Resolve the broadcast URL based on an optional {@link BrandConfig}.
     *
     * @param brandConfig
     *         The brand configuration to use for resolving broadcast URL, if any.
     *
     * @return Resolved {@link URI} for the broadcast resource.
     */
    public static URI resolve(final BrandConfig brandConfig) {

        URI endpointUri;

        // The order of choice is: a non-empty brand name parsed as a URI, then production for an
        // enabled brand, and staging in every other case, including a null config.
        if (brandConfig != null) {
            final String brandPath = brandConfig.name;
            if (brandPath != null && !brandPath.isEmpty()) {
                try {

                    // The brand name is used as the whole URI. A relative name is returned as it
                    // is, without resolving.
                    endpointUri = new URI(brandPath);
                }
                catch (URISyntaxException ex) {

                    if (LoggerHolder.instance == null) {
                        LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    // An unparsable brand name is only logged, and the result falls back to
                    // staging, not production.
                    LoggerHolder.instance.warn(logTag, ex);
                    endpointUri = null;
                }
            } else if (brandConfig.enabled) {
                // without an own url an enabled brand uses the production URL
                endpointUri = productionUri;
            } else {
                endpointUri = null;
            }
        } else {
            endpointUri = null;
        }

        // Never returns null.
        return (endpointUri == null) ? stagingUri : endpointUri;
    }
}
