/*
 * Fetches the broadcast payload through the injected proxy and parses it into a
 * BroadcastMessageResult wrapped in a RepositoryResult. A failed fetch is logged as a warning and
 * not rethrown; parsing still runs, with the body left null.
 */
package app.core;

import javax.inject.Inject;
import com.dorrifen.banking.broadcast.services.model.BroadcastMessageResult;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.proxy.ProxyException;
import com.dorrifen.banking.services.repository.RepositoryResult;

/**
 * Default {@link BroadcastRepository} implementation.
 */
public final class DefaultBroadcastRepository implements BroadcastRepository {

    private static final String logTag = DefaultBroadcastRepository.class.getSimpleName();

    private ProxyBroadcastService proxy;

    @Inject
    public DefaultBroadcastRepository(final ProxyBroadcastService proxy) {
        this.proxy = proxy;
    }

    @Override
    public RepositoryResult<BroadcastMessageResult> fetchBroadcasts(final BrandConfig brandConfig) {

        // get the response body
        ResponseBody body = null;
        try {
            body = proxy.fetch(brandConfig);
        }
        catch (ProxyException e) {

            // The logger is looked up lazily on first use and kept in the shared static holder.
            if (LoggerHolder.instance == null) {
                LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.instance.warn(logTag, e);
        }

        // deserialise into broadcast message result
        final BroadcastMessageResult result = RepositoryHelper.parse(body, BroadcastMessageResult.class, new DefaultParserConfig());

        // The wrapper is returned even when the fetch failed.
        return new RepositoryResult<BroadcastMessageResult>(result);
    }
}
