/*
 * Runs quick transfers asynchronously by wrapping a repository transfer in a ServiceCallable
 * subclass and submitting it to the shared parallel executor. The repository is looked up when the
 * instance is created, and construction fails if it is absent.
 */
package app.core;

import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferRequest;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferResponse;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.util.concurrent.Future;

public final class QuickTransferAsyncServiceImpl implements QuickTransferAsyncService {

    private final QuickTransferRepository repository = ServiceLocator.INSTANCE.lookup(QuickTransferRepository.class);


    public QuickTransferAsyncServiceImpl() {
        if (repository == null) {
            throw new IllegalStateException("Lookup of Repository failed.");
        }
    }

    @Override
    public final Future<QuickTransferResponse> transferAsync(final QuickTransferRequest request, ServiceCallback<QuickTransferResponse> callback) {
        RepositoryCall<QuickTransferResponse> call = new RepositoryCall<QuickTransferResponse>(callback) {
            @Override
            public final RepositoryResult<QuickTransferResponse> invokeRepository() throws RepositoryException {
                // Any RepositoryException thrown here is caught by ServiceCallable, so the Future
                // yields null and the callback's onError runs instead of onComplete.
                return repository.transfer(request);
            }
        };
        return Concurrency.INSTANCE.getParallelExecutorService().submit(call);
    }

    /**
     * Passes the enclosing service as the event source for the callback.
     */
    public abstract class RepositoryCall<T> extends ServiceCallable<T> {
        public RepositoryCall(ServiceCallback<T> callback) {
            super(QuickTransferAsyncServiceImpl.this, callback);
        }
    }
}
