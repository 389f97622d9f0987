/*
 * Runs push-notification repository calls off the caller's thread. Each async method wraps one
 * call on the looked-up repository in a RepositoryTask, submits it to the shared parallel executor
 * and returns the Future at once. The repository is resolved once per instance, and the
 * constructor refuses to build without it, so the tasks never meet a missing service. The callback
 * given to each method travels into the task through RepositoryTask, which hands it, with this
 * instance, to ServiceCallable.
 */
package app.core;

import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.pushnotification.services.model.AbstractPushUpdateTokenRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryResponse;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationRequest;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationResponse;
import com.dorrifen.banking.pushnotification.services.model.PushUpdateTokenResponse;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.util.concurrent.Future;

public final class AsyncPushRepository implements PushNotificationAsyncRepository {

	/**
	 * Resolved during field initialization, which runs before the constructor body, so the null
	 * check below sees the lookup result.
	 */
	private final PushNotificationRepository service = ServiceLocator.INSTANCE
			.lookup(PushNotificationRepository.class);

	public AsyncPushRepository() {
        if (service == null) {
            throw new IllegalStateException("Lookup of Repository failed.");
        }
    }

    /**
     * The request and context are captured by the anonymous task and read only inside
     * invokeRepository, which is not called here, so the repository call can happen after this
     * method has returned.
     */
    @Override
    public final Future<PushRegistrationResponse> registerDeviceAsync(final PushRegistrationRequest request,
                                                              final RequestContext context,
                                                              final ServiceCallback<PushRegistrationResponse> callback) {

        final RepositoryTask<PushRegistrationResponse> task = 
        		new RepositoryTask<PushRegistrationResponse>(callback) {
					
					@Override
					public final RepositoryResult<PushRegistrationResponse> invokeRepository()
							throws RepositoryException {
						
						return service.registerDevice(request, context);
					}
				};
        return Concurrency.INSTANCE.getParallelExecutorService().submit(task);
    }

    /**
     * Same pattern as registerDeviceAsync; only the repository method and the response type
     * differ.
     */
    @Override
    public final Future<PushUpdateTokenResponse> updateTokenAsync(final AbstractPushUpdateTokenRequest request,
                                                              final RequestContext context,
                                                              final ServiceCallback<PushUpdateTokenResponse> callback) {

        final RepositoryTask<PushUpdateTokenResponse> task =
        		new RepositoryTask<PushUpdateTokenResponse>(callback) {
					
					@Override
					public final RepositoryResult<PushUpdateTokenResponse> invokeRepository()
							throws RepositoryException {
						
						return service.updateToken(request, context);
					}
				};
        return Concurrency.INSTANCE.getParallelExecutorService().submit(task);
    }
    
    @Override
    public final Future<PushAlertHistoryResponse> getAlertHistoryAsync(final PushAlertHistoryRequest request,
                                                              final RequestContext context,
                                                              final ServiceCallback<PushAlertHistoryResponse> callback) {

        final RepositoryTask<PushAlertHistoryResponse> task =
        		new RepositoryTask<PushAlertHistoryResponse>(callback) {
					
					@Override
					public final RepositoryResult<PushAlertHistoryResponse> invokeRepository()
							throws RepositoryException {
						
						return service.getAlertHistory(request, context);
					}
				};
        return Concurrency.INSTANCE.getParallelExecutorService().submit(task);
    }
	
	/**
	 * Inner, non-static class, so creating one needs an enclosing AsyncPushRepository, which the
	 * constructor passes to ServiceCallable with the callback; subclasses supply only
	 * invokeRepository.
	 */
	public abstract class RepositoryTask<T> extends ServiceCallable<T> {
		
		public RepositoryTask(final ServiceCallback<T> callback) {
			super(AsyncPushRepository.this, callback);
		}
	}
}
