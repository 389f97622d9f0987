/*
 * Turns Quick Balance proxy responses into typed results. Each operation calls the matching proxy
 * method, parses the returned body into its response class with RepositoryHelper and a fresh
 * DefaultParserConfig, and wraps the result in a RepositoryResult. The body is opened by
 * try-with-resources, so it is closed after parsing whether parsing returns or throws. A
 * ProxyException or IOException is logged under this class's tag and rethrown as
 * RepositoryException; other exceptions pass through unlogged.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBDeregisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetAccountsResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetActivitiesRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetActivitiesResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetBalanceRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetBalanceResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBRegisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBRegisterResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBResponse;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.proxy.ProxyException;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.io.IOException;

public final class QuickBalanceRepositoryImpl implements QuickBalanceRepository {

    private static final String TAG = "QuickBalanceRepoImpl";

    /**
     * Looked up when the instance is created, before the constructor body runs; a missing proxy
     * makes construction fail with IllegalStateException, so the methods call it without a null
     * check.
     */
    private final QuickBalanceProxy proxy = ServiceLocator.INSTANCE.
            lookup(QuickBalanceProxy.class);

    public QuickBalanceRepositoryImpl() {
        if (proxy == null) {
            throw new IllegalStateException("Lookup of Proxy failed.");
        }
    }

    @Override
    public final RepositoryResult<QBRegisterResponse> register(final QBRegisterRequest _requestObj) throws RepositoryException {
        // The proxy returns null for a non-OK status; try-with-resources then skips close, and the
        // null body goes to RepositoryHelper.parseResult as it is.
        try (final ResponseBody responseBody = proxy.register(_requestObj)) {
            return new RepositoryResult<QBRegisterResponse>(RepositoryHelper.parseResult(responseBody, QBRegisterResponse.class, new DefaultParserConfig()));
        } catch (ProxyException | IOException e) {
            // The logger is fetched lazily into a static holder shared with QBUtil, so the first
            // failure anywhere pays for the lookup.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            // Callers therefore see a single checked exception type for both proxy and I/O
            // failures.
            throw new RepositoryException(e);
        }
    }

    /**
     * Same sequence as register; only the proxy method and the target class differ, and logoff
     * parses into the generic QBResponse.
     */
    @Override
    public final RepositoryResult<QBResponse> logoff(final QBRequest _requestObj) throws RepositoryException {
        try (final ResponseBody responseBody = proxy.logoff(_requestObj)) {
            return new RepositoryResult<QBResponse>(RepositoryHelper.parseResult(responseBody, QBResponse.class, new DefaultParserConfig()));
        } catch (ProxyException | IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw new RepositoryException(e);
        }
    }

    @Override
    public final RepositoryResult<QBGetBalanceResponse> getBalance(final QBGetBalanceRequest _requestObj) throws RepositoryException {
        // getBalance and getAccounts follow the same steps, each with its own response class.
        try (final ResponseBody responseBody = proxy.getBalance(_requestObj)) {
            return new RepositoryResult<QBGetBalanceResponse>(RepositoryHelper.parseResult(responseBody, QBGetBalanceResponse.class, new DefaultParserConfig()));
        } catch (ProxyException | IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw new RepositoryException(e);
        }
    }

    @Override
    public final RepositoryResult<QBGetAccountsResponse> getAccounts(final QBRequest _requestObj) throws RepositoryException {
        try (final ResponseBody responseBody = proxy.getAccounts(_requestObj)) {
            return new RepositoryResult<QBGetAccountsResponse>(RepositoryHelper.parseResult(responseBody, QBGetAccountsResponse.class, new DefaultParserConfig()));
        } catch (ProxyException | IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw new RepositoryException(e);
        }
    }

    /**
     * deregister also parses into QBResponse, so callers cannot tell its result from logoff's by
     * type.
     */
    @Override
    public final RepositoryResult<QBResponse> deregister(final QBDeregisterRequest _requestObj) throws RepositoryException {
        try (final ResponseBody responseBody = proxy.deregister(_requestObj)) {
            return new RepositoryResult<QBResponse>(RepositoryHelper.parseResult(responseBody, QBResponse.class, new DefaultParserConfig()));
        } catch (ProxyException | IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw new RepositoryException(e);
        }
    }

    /**
     * Last of the six identical wrappers; a change to error handling has to be repeated in each
     * one.
     */
    @Override
    public final RepositoryResult<QBGetActivitiesResponse> getActivities(final QBGetActivitiesRequest _requestObj) throws RepositoryException {
        try (final ResponseBody responseBody = proxy.getActivities(_requestObj)) {
            return new RepositoryResult<QBGetActivitiesResponse>(RepositoryHelper.parseResult(responseBody, QBGetActivitiesResponse.class, new DefaultParserConfig()));
        } catch (ProxyException | IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw new RepositoryException(e);
        }
    }
}
