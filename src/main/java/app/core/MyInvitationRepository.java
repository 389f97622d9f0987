/*
 * Fetches invitation detail and offer lists through the registered proxy and parses each response
 * into a typed result. Both methods follow the same steps: call the proxy, parse the body with
 * RepositoryHelper, and wrap the result in a RepositoryResult. A ProxyException is logged and
 * rethrown as a RepositoryException, and the body is closed in a finally block.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationDetailRequest;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationDetailResponse;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationListRequest;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationOffersResponse;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.proxy.ProxyException;
import com.dorrifen.banking.services.repository.Repository;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.io.IOException;

public class MyInvitationRepository implements Repository {
    private static final String TAG = MyInvitationRepository.class.getSimpleName();
    /**
     * The proxy is resolved while the field initializes, before the constructor body runs its null
     * check.
     */
    private final MyInvitationProxy proxy = ServiceLocator.INSTANCE.lookup(MyInvitationProxy.class);

    public MyInvitationRepository() {
        // A missing proxy fails construction, so the methods below can rely on proxy being
        // non-null.
        if (this.proxy == null) {
            throw new IllegalStateException("Lookup of Proxy failed.");
        }
    }

    public final RepositoryResult<MyInvitationDetailResponse> getDetail(MyInvitationDetailRequest myInvitationDetailRequest) throws RepositoryException {
        ResponseBody responseBody = null;
        try {
            // responseBody stays null when the proxy throws, which the finally block checks before
            // closing.
            responseBody = this.proxy.fetchDetail(myInvitationDetailRequest);
            // parseResult closes the body on its own path too. The finally block below closes it
            // again whenever the proxy returned one.
            return new RepositoryResult<>(RepositoryHelper.parseResult(responseBody, MyInvitationDetailResponse.class, new DefaultParserConfig()));
        } catch (ProxyException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw new RepositoryException(e);
        } finally {
            // A close failure is only logged, so it never hides the result or the exception
            // already on its way out.
            if (responseBody != null) {
                try {
                    responseBody.close();
                } catch (IOException e) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "Failed to close stream resource", e);
                }
            }
        }
    }

    public final RepositoryResult<MyInvitationOffersResponse> getOffers(MyInvitationListRequest myInvitationListRequest) throws RepositoryException {
        ResponseBody responseBody = null;
        try {
            // Same flow as getDetail, but with the list request and the offers response type.
            responseBody = this.proxy.fetchList(myInvitationListRequest);
            return new RepositoryResult<>(RepositoryHelper.parseResult(responseBody, MyInvitationOffersResponse.class, new DefaultParserConfig()));
        } catch (ProxyException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
            throw new RepositoryException(e);
        } finally {
            if (responseBody != null) {
                try {
                    responseBody.close();
                } catch (IOException e) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "Failed to close stream resource", e);
                }
            }
        }
    }
}
