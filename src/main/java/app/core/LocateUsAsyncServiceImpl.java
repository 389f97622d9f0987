/*
 * Runs location searches asynchronously. Each call wraps its arguments in a LocationTask and
 * submits it to ServiceLocator's parallel executor. The task later calls the locator repository
 * that this service owns.
 */
package app.core;

import com.dorrifen.banking.location.model.DomesticLocationCollection;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.util.concurrent.Future;

public final class LocateUsAsyncServiceImpl implements LocateUsAsyncService {
    /**
     * Created once per service instance and shared by every task submitted from it.
     */
    final DefaultLocateUsRepository repository = new DefaultLocateUsRepository();

    @Override
    public final Future<DomesticLocationCollection> locateAsync(double latitude, double longitude, String brandCodes, String types, ServiceCallback<DomesticLocationCollection> serviceCallback) {
        // Country codes and services are passed as null, so this entry point never filters on
        // them.
        return ServiceLocator.INSTANCE.getParallelExecutorService().submit(new LocationTask(this, serviceCallback, latitude, longitude, null, brandCodes, types, null));
    }

    /**
     * Inner base class that binds a task to this service. Its invokeRepository returns null;
     * subclasses override it to do real work.
     */
    public class LocationTaskBase<T> extends ServiceCallable<T> {
        private LocateUsAsyncServiceImpl owner;

        public LocationTaskBase(ServiceCallback<T> serviceCallback) {
            super(LocateUsAsyncServiceImpl.this, serviceCallback);
            this.owner = LocateUsAsyncServiceImpl.this;
        }

        @Override
        public RepositoryResult<T> invokeRepository() throws RepositoryException {
            return null;
        }
    }
}
