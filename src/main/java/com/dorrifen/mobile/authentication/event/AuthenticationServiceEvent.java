/*
 * A ServiceEvent typed to AuthenticationStatus, tied to a ServiceHandle and built either from a
 * failure exception or from a repository result. getAuthenticationStatus returns the inherited
 * event object under a typed name, so callers need no cast.
 */
package com.dorrifen.mobile.authentication.event;

import com.dorrifen.banking.authentication.AuthenticationStatus;
import com.dorrifen.banking.services.event.ServiceEvent;
import com.dorrifen.banking.services.repository.RepositoryResult;

import app.core.ServiceHandle;

public class AuthenticationServiceEvent extends ServiceEvent<AuthenticationStatus>
{

    private static final long serialVersionUID = -8163495493058952790L;

    /**
     * Failure path: the exception is handed to ServiceEvent with the handle.
     */
    public AuthenticationServiceEvent(ServiceHandle handle, Exception exception)
    {
        super(handle, exception);
    }

    /**
     * Success path: the repository result is handed to ServiceEvent with the handle.
     */
    public AuthenticationServiceEvent(ServiceHandle handle, RepositoryResult<AuthenticationStatus> repository)
    {
        super(handle, repository);
    }

    public AuthenticationStatus getAuthenticationStatus()
    {
        return getObject();
    }

}
