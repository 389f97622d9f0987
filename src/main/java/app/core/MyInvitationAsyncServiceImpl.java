/*
 * Holds the invitation repository and serves as the outer instance for the invitation task
 * classes, which reach the repository through it.
 */
package app.core;

import com.dorrifen.banking.services.ServiceLocator;

public class MyInvitationAsyncServiceImpl implements ServiceHandle {
    final MyInvitationRepository repository;

    public MyInvitationAsyncServiceImpl() {
        MyInvitationRepository myInvitationRepository = ServiceLocator.INSTANCE.lookup(MyInvitationRepository.class);
        this.repository = myInvitationRepository;
        // Failing fast here means every task can use repository without a null check.
        if (myInvitationRepository == null) {
            throw new IllegalStateException("Lookup of Repository failed.");
        }
    }

    /**
     * Base for the invitation tasks: subclasses supply invokeRepository, and this constructor
     * binds them to this service and passes the callback to ServiceCallable.
     */
    public abstract class RepositoryTaskBase<T> extends ServiceCallable<T> {
        private MyInvitationAsyncServiceImpl owner;

        public RepositoryTaskBase(ServiceCallback<T> serviceCallback) {
            super(MyInvitationAsyncServiceImpl.this, serviceCallback);
            this.owner = MyInvitationAsyncServiceImpl.this;
        }
    }
}
