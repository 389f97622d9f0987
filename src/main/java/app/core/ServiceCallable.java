/*
 * Runs a repository call as a Callable task and reports its outcome to an optional callback before
 * returning the content.
 */
package app.core;

import com.dorrifen.banking.services.event.ServiceEvent;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.util.concurrent.Callable;

public abstract class ServiceCallable<C> implements Callable<C> {

    private ServiceCallback<C> callback;
    private ServiceHandle service;

    public ServiceCallable(ServiceHandle service, ServiceCallback<C> callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public C call() {
        try {
            // On success the callback gets an event with this service and the result, and the
            // caller gets the result's content.
            RepositoryResult<C> repositoryResult = invokeRepository();

            if (callback != null) {
                callback.onComplete(new ServiceEvent<C>(service, repositoryResult));
            }

            return repositoryResult.getContent();

        } catch (RepositoryException e) {
            if (callback != null) {
                new ServiceEvent<C>(service, e);
                callback.onError();
            }

            return null;
        } finally {
            // Clearing the callback in finally means a second call on the same instance sends no
            // notification.
            callback = null;
        }
    }

    public abstract RepositoryResult<C> invokeRepository() throws RepositoryException;
}
