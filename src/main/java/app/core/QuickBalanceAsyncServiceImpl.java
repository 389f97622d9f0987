/*
 * Exposes the quick-balance repository operations as asynchronous calls. Each public method wraps
 * one repository call in an AsyncRepositoryCall and submits it to the shared parallel executor,
 * returning the Future at once. When the task runs, ServiceCallable invokes the repository,
 * notifies the callback and supplies the Future's result. The repository is looked up once per
 * instance and shared by all tasks, and each task captures the request it was given.
 */
package app.core;

import com.dorrifen.banking.commons.concurrent.Concurrency;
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
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.util.concurrent.Future;

public final class QuickBalanceAsyncServiceImpl implements QuickBalanceAsyncService {

    /**
     * The lookup runs as the field is initialized, before the constructor body, so the constructor
     * can reject a missing repository.
     */
    private final QuickBalanceRepository repository = ServiceLocator.INSTANCE.lookup(QuickBalanceRepository.class);

    public QuickBalanceAsyncServiceImpl() {
        // Failing here keeps every later task from reaching a null repository on a worker thread.
        if (repository == null) {
            throw new IllegalStateException("Lookup of Repository failed.");
        }
    }

    @Override
    public final Future<QBRegisterResponse> register(final QBRegisterRequest request, ServiceCallback<QBRegisterResponse> callback) {
        AsyncRepositoryCall<QBRegisterResponse> call = new AsyncRepositoryCall<QBRegisterResponse>(callback) {
            @Override
            public final RepositoryResult<QBRegisterResponse> invokeRepository() throws RepositoryException {
                // The request is read only when the executor runs the task, not when register
                // returns.
                return repository.register(request);
            }
        };
        // The Future completes with the response content, or with null when the repository throws,
        // since ServiceCallable catches RepositoryException.
        return Concurrency.INSTANCE.getParallelExecutorService().submit(call);
    }

    @Override
    public final Future<QBResponse> logoff(final QBRequest request, ServiceCallback<QBResponse> callback) {
        AsyncRepositoryCall<QBResponse> call = new AsyncRepositoryCall<QBResponse>(callback) {
            @Override
            public final RepositoryResult<QBResponse> invokeRepository() throws RepositoryException {
                // Takes the plain QBRequest type, as getAccounts does, rather than a dedicated
                // request model.
                return repository.logoff(request);
            }
        };
        return Concurrency.INSTANCE.getParallelExecutorService().submit(call);
    }

    @Override
    public final Future<QBGetBalanceResponse> getBalance(final QBGetBalanceRequest request, ServiceCallback<QBGetBalanceResponse> callback) {
        AsyncRepositoryCall<QBGetBalanceResponse> call = new AsyncRepositoryCall<QBGetBalanceResponse>(callback) {
            @Override
            public final RepositoryResult<QBGetBalanceResponse> invokeRepository() throws RepositoryException {
                // getBalance follows the same path; a null callback is allowed and only skips
                // notification.
                return repository.getBalance(request);
            }
        };
        return Concurrency.INSTANCE.getParallelExecutorService().submit(call);
    }

    @Override
    public final Future<QBGetAccountsResponse> getAccounts(final QBRequest request, ServiceCallback<QBGetAccountsResponse> callback) {
        AsyncRepositoryCall<QBGetAccountsResponse> call = new AsyncRepositoryCall<QBGetAccountsResponse>(callback) {
            @Override
            public final RepositoryResult<QBGetAccountsResponse> invokeRepository() throws RepositoryException {
                return repository.getAccounts(request);
            }
        };
        return Concurrency.INSTANCE.getParallelExecutorService().submit(call);
    }

    @Override
    public final Future<QBResponse> deregister(final QBDeregisterRequest request, ServiceCallback<QBResponse> callback) {
        AsyncRepositoryCall<QBResponse> call = new AsyncRepositoryCall<QBResponse>(callback) {
            @Override
            public final RepositoryResult<QBResponse> invokeRepository() throws RepositoryException {
                return repository.deregister(request);
            }
        };
        return Concurrency.INSTANCE.getParallelExecutorService().submit(call);
    }

    @Override
    public final Future<QBGetActivitiesResponse> getActivities(final QBGetActivitiesRequest request, ServiceCallback<QBGetActivitiesResponse> callback) {
        AsyncRepositoryCall<QBGetActivitiesResponse> call = new AsyncRepositoryCall<QBGetActivitiesResponse>(callback) {
            @Override
            public final RepositoryResult<QBGetActivitiesResponse> invokeRepository() throws RepositoryException {
                return repository.getActivities(request);
            }
        };
        return Concurrency.INSTANCE.getParallelExecutorService().submit(call);
    }

    /**
     * Binds each task to this service instance, which ServiceCallable records as the source of
     * callback events.
     */
    public abstract class AsyncRepositoryCall<T> extends ServiceCallable<T> {

        public AsyncRepositoryCall(ServiceCallback<T> callback) {
            super(QuickBalanceAsyncServiceImpl.this, callback);
        }
    }
}
