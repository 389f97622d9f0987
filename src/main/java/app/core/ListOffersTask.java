/*
 * Asynchronous task that fetches the invitation offer list by calling the owning service's
 * repository with the stored request.
 */
package app.core;

import com.dorrifen.banking.myinvitation.services.model.MyInvitationListRequest;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationOffersResponse;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

public final class ListOffersTask extends MyInvitationAsyncServiceImpl.RepositoryTaskBase<MyInvitationOffersResponse> {
    private MyInvitationAsyncServiceImpl owner;
    private MyInvitationListRequest request;

    public ListOffersTask(MyInvitationAsyncServiceImpl myInvitationAsyncServiceImpl, ServiceCallback serviceCallback, MyInvitationListRequest myInvitationListRequest) {
        // The qualified super call binds this inner-class task to the given service instance and
        // passes the callback on to ServiceCallable.
        myInvitationAsyncServiceImpl.super(serviceCallback);
        this.owner = myInvitationAsyncServiceImpl;
        this.request = myInvitationListRequest;
    }

    @Override
    public final RepositoryResult<MyInvitationOffersResponse> invokeRepository() throws RepositoryException {
        // Any RepositoryException from getOffers is passed up unchanged.
        return this.owner.repository.getOffers(this.request);
    }
}
