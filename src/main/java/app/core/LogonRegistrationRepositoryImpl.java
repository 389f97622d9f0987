/*
 * Registers and deregisters logons by calling the RegistrationProxy, parsing the response body
 * into a response model with a fresh DefaultParserConfig, and wrapping the model in a
 * RepositoryResult. The proxy is created and registered with the ServiceLocator on first use.
 * Proxy failures are logged and rethrown as RepositoryException.
 */
package app.core;

import com.dorrifen.banking.android.logon.compass.registration.model.LogonDeregistrationResponse;
import com.dorrifen.banking.android.logon.compass.registration.model.LogonRegistrationResponse;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.proxy.ProxyException;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

public final class LogonRegistrationRepositoryImpl implements LogonRegistrationRepository {
    private static final String TAG = "LogonRegistrationRepositoryImpl";

    public LogonRegistrationRepositoryImpl() {
    }

    /**
     * A RegistrationProxyImpl is registered only when no proxy is registered yet, so a proxy
     * registered elsewhere beforehand is the one used.
     */
    private static RegistrationProxy getProxy() {
        if (!ServiceLocator.INSTANCE.isRegistered(RegistrationProxy.class)) {
            ServiceLocator.INSTANCE.register(RegistrationProxy.class, new RegistrationProxyImpl());
        }
        return ServiceLocator.INSTANCE.lookup(RegistrationProxy.class);
    }

    public final RepositoryResult register(String type) throws RepositoryException {
        try {
            // The body is parsed as LogonRegistrationResponse, but the result is returned without
            // a type argument.
            return new RepositoryResult<>(RepositoryHelper.parse(getProxy().registerProxy(type), LogonRegistrationResponse.class, new DefaultParserConfig()));
        } catch (ProxyException e) {
            String tag = TAG;
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, message, e);
            // The original ProxyException is kept as the cause.
            throw new RepositoryException(e);
        }
    }

    public final RepositoryResult<LogonDeregistrationResponse> deregister(String string) throws RepositoryException {
        try {
            return new RepositoryResult<>(RepositoryHelper.parse(getProxy().deregisterProxy(string), LogonDeregistrationResponse.class, new DefaultParserConfig()));
        } catch (ProxyException e) {
            String tag = TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Unlike register, this logs the exception without its message text.
            LoggerHolder.logger.error(tag, e);
            throw new RepositoryException(e);
        }
    }
}
