/*
 * Performs a quick transfer by sending the request through the transfer proxy and parsing the
 * returned body into a QuickTransferResponse with the default parser settings. The proxy is looked
 * up at construction, and a missing proxy stops construction.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferRequest;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferResponse;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.proxy.ProxyException;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.io.IOException;

public final class QuickTransferRepositoryImpl implements QuickTransferRepository {

    private static final String TAG = "QuickBalanceRepoImpl";
    private final QuickTransferProxy proxy = ServiceLocator.INSTANCE.lookup(QuickTransferProxy.class);

    public QuickTransferRepositoryImpl() {
        if (proxy == null) {
            throw new IllegalStateException("Lookup of Proxy failed.");
        }
    }

    @Override
    public final RepositoryResult<QuickTransferResponse> transfer(QuickTransferRequest request) throws RepositoryException {
        // try-with-resources closes the body after parsing, on success and on failure alike.
        try (ResponseBody body = proxy.quickPay(request)) {
            return new RepositoryResult<>(RepositoryHelper.parseResult(body, QuickTransferResponse.class, new DefaultParserConfig()));
        } catch (ProxyException | IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw new RepositoryException(e);
        }
    }
}
