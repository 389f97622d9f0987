/*
 * Runs the broadcast fetch off the calling thread. fetchFiltered builds a FetchTask that asks the
 * repository for all broadcasts for the brand, lets the optional filter pick one message and wraps
 * it. The task is submitted to the shared parallel executor, and the caller gets a Future for the
 * message.
 */
package app.core;

import javax.inject.Inject;
import com.dorrifen.banking.broadcast.services.model.BroadcastFilter;
import com.dorrifen.banking.broadcast.services.model.BroadcastMessage;
import com.dorrifen.banking.broadcast.services.model.BroadcastMessageResult;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.util.concurrent.Future;

/**
 * Default service provider for retrieving broadcasts given an optional filter.
 *
 */
public final class FilteredBroadcastServiceImpl implements FilteredBroadcastService {

    private BroadcastRepository repository;

    @Inject
    public FilteredBroadcastServiceImpl(final BroadcastRepository broadcastRepository) {
        this.repository = broadcastRepository;
    }

    @Override
    public Future<BroadcastMessage> fetchFiltered(final BroadcastFilter broadcastFilter, final BrandConfig brandConfig) {

        // The null callback means the result reaches the caller only through the returned Future.
        final FetchTask<BroadcastMessage> fetchTask = new FetchTask<BroadcastMessage>(null) {

            @Override
            public RepositoryResult<BroadcastMessage> invokeRepository() {

                // fetch message
                final RepositoryResult<BroadcastMessageResult> result = repository.fetchBroadcasts(brandConfig);

                // apply filter, if any...
                BroadcastMessage message = null;
                // The repository is queried even without a filter; the message then stays null and
                // an empty result is returned.
                if (broadcastFilter != null) {
                    message = broadcastFilter.getBroadcastMessage(result.getContent());
                }

                return new RepositoryResult<BroadcastMessage>(message);
            }
        };

        return Concurrency.INSTANCE.getParallelExecutorService().submit(fetchTask);
    }

    /**
     * Inner, non-static class, so each task is tied to this service instance, which is handed to
     * ServiceCallable.
     */
    public abstract class FetchTask<T> extends ServiceCallable<T> {

        private FilteredBroadcastServiceImpl owner;

        public FetchTask(final ServiceCallback<T> serviceCallback) {

            super(FilteredBroadcastServiceImpl.this, serviceCallback);
            this.owner = FilteredBroadcastServiceImpl.this;
        }
    }
}
