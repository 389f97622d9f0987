/*
 * Turns locator proxy responses into a parsed DomesticLocationCollection wrapped in a
 * RepositoryResult. A proxy failure is logged and rethrown as a RepositoryException, so callers
 * see a single exception type.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.location.model.DomesticLocationCollection;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.proxy.ProxyException;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

public final class DefaultLocateUsRepository implements LocateUsRepository {
    private static final String TAG = DefaultLocateUsRepository.class.getSimpleName();
    /**
     * Holds the proxy registered with ServiceLocator, or a DefaultLocateUsProxy when no proxy is
     * registered.
     */
    private LocateUsProxy proxy;

    public DefaultLocateUsRepository() {
        LocateUsProxy locateUsProxy = ServiceLocator.INSTANCE.lookup(LocateUsProxy.class);
        this.proxy = locateUsProxy;
        if (locateUsProxy == null) {
            this.proxy = new DefaultLocateUsProxy();
        }
    }

    public final RepositoryResult<DomesticLocationCollection> locate(double latitude, double longitude, String countryCodes, String brandCodes, String types, String services) throws RepositoryException {
        try {
            ResponseBody responseBody = this.proxy.locate(latitude, longitude, countryCodes, brandCodes, types, services);
            // parseResult closes the response body itself, so no separate close is needed here.
            return new RepositoryResult<>(RepositoryHelper.parseResult(responseBody, DomesticLocationCollection.class, new DefaultParserConfig()));
        } catch (ProxyException e) {
            // The shared logger is looked up lazily on first use and cached in LoggerHolder for
            // later calls.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw new RepositoryException(e);
        }
    }
}
