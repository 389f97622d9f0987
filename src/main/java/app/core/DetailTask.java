/*
 * Asynchronous task that fetches one invitation's detail by calling the owning service's
 * repository with the stored request.
 */
package app.core;

import com.dorrifen.banking.myinvitation.services.model.MyInvitationDetailRequest;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationDetailResponse;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

public final class DetailTask extends MyInvitationAsyncServiceImpl.RepositoryTaskBase<MyInvitationDetailResponse> {
    private MyInvitationAsyncServiceImpl owner;
    private MyInvitationDetailRequest request;

    public DetailTask(MyInvitationAsyncServiceImpl myInvitationAsyncServiceImpl, ServiceCallback serviceCallback, MyInvitationDetailRequest myInvitationDetailRequest) {
        myInvitationAsyncServiceImpl.super(null);
        this.owner = myInvitationAsyncServiceImpl;
        this.request = myInvitationDetailRequest;
    }

    @Override
    public final RepositoryResult<MyInvitationDetailResponse> invokeRepository() throws RepositoryException {
        // Runs off the caller's thread; any RepositoryException from getDetail is passed up
        // unchanged.
        return this.owner.repository.getDetail(this.request);
    }
}
