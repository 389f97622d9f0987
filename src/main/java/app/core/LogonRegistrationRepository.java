/*
 * Repository contract for registering and deregistering a logon with a token; each call returns a
 * RepositoryResult or throws RepositoryException.
 */
package app.core;

import com.dorrifen.banking.android.logon.compass.registration.model.LogonDeregistrationResponse;
import com.dorrifen.banking.services.repository.Repository;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

public interface LogonRegistrationRepository extends Repository {

    /**
     * This result is untyped, while deregister's result carries its response type.
     */
    RepositoryResult register(String token) throws RepositoryException;

    RepositoryResult<LogonDeregistrationResponse> deregister(String token) throws RepositoryException;

}
