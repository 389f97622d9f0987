/*
 * Runs registration and deregistration off the calling thread. Each call wraps the matching
 * repository method in a RegistrationTask, a ServiceCallable built with this service and the
 * caller's callback, and submits it to the shared parallel executor. Each task run looks the
 * repository up through the ServiceLocator, which registers one on first use.
 */
package app.core;

import com.dorrifen.banking.android.logon.compass.registration.model.LogonDeregistrationResponse;
import com.dorrifen.banking.android.logon.compass.registration.model.LogonRegistrationResponse;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.util.concurrent.Future;

public final class RegistrationServiceImpl implements RegistrationService {

    public final Future<LogonRegistrationResponse> registerAsync(String username, ServiceCallback<LogonRegistrationResponse> callback) {
        // Copied into a final local that the anonymous task captures.
        final String type = username;
        RegistrationTask<LogonRegistrationResponse> task = new RegistrationTask<LogonRegistrationResponse>(callback) {
            public final RepositoryResult<LogonRegistrationResponse> invokeRepository() throws RepositoryException {
                return RegistrationServiceImpl.getRepository().register(type);
            }
        };
        // The Future comes straight from the executor, so the caller can wait on it or cancel it.
        return Concurrency.INSTANCE.getParallelExecutorService().submit(task);
    }

    public final Future<LogonDeregistrationResponse> deregisterAsync(String string, ServiceCallback<LogonDeregistrationResponse> callback) {
        final String type = string;
        RegistrationTask<LogonDeregistrationResponse> task = new RegistrationTask<LogonDeregistrationResponse>(callback) {
            public final RepositoryResult<LogonDeregistrationResponse> invokeRepository() throws RepositoryException {
                return RegistrationServiceImpl.getRepository().deregister(type);
            }
        };
        return Concurrency.INSTANCE.getParallelExecutorService().submit(task);
    }

    static LogonRegistrationRepository getRepository() {
        // A LogonRegistrationRepositoryImpl is registered only when no repository is registered
        // yet, so an earlier registration takes precedence.
        if (!ServiceLocator.INSTANCE.isRegistered(LogonRegistrationRepository.class)) {
            ServiceLocator.INSTANCE.register(LogonRegistrationRepository.class, new LogonRegistrationRepositoryImpl());
        }
        return ServiceLocator.INSTANCE.lookup(LogonRegistrationRepository.class);
    }

    /**
     * This is an inner, non-static class because its constructor passes the enclosing service to
     * ServiceCallable.
     */
    abstract class RegistrationTask<T> extends ServiceCallable<T> {

        private RegistrationTask(ServiceCallback<T> callback) {
            super(RegistrationServiceImpl.this, callback);
        }
    }
}
