/*
 * Declares the asynchronous form of the six Quick Balance operations. Each takes the request model
 * and a ServiceCallback typed to the same response, and returns a Future of that response, so a
 * caller can wait on the Future or react in the callback. Unlike the repository interface, results
 * here are the bare response models, not RepositoryResult wrappers.
 */
package app.core;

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

import java.util.concurrent.Future;

public interface QuickBalanceAsyncService extends ServiceHandle {

    /**
     * deregister and logoff both resolve to the generic QBResponse, while the other operations
     * have their own response types.
     */
    public Future<QBResponse> deregister(final QBDeregisterRequest _requestObj,
                                        final ServiceCallback<QBResponse> callback);

    /**
     * getAccounts and logoff take the plain QBRequest, with no operation-specific fields.
     */
    public Future<QBGetAccountsResponse> getAccounts(final QBRequest _requestObj,
                                                      final ServiceCallback<QBGetAccountsResponse> callback);

    public Future<QBGetActivitiesResponse> getActivities(final QBGetActivitiesRequest _requestObj,
                                                          final ServiceCallback<QBGetActivitiesResponse> callback);

    public Future<QBResponse> logoff(final QBRequest _requestObj,
                                    final ServiceCallback<QBResponse> callback);

    public Future<QBGetBalanceResponse> getBalance(final QBGetBalanceRequest _requestObj,
                                                    final ServiceCallback<QBGetBalanceResponse> callback);

    public Future<QBRegisterResponse> register(final QBRegisterRequest _requestObj,
                                               final ServiceCallback<QBRegisterResponse> callback);
}
