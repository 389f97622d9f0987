/*
 * Declares the repository step of a quick transfer: it takes a request and returns the parsed
 * response wrapped in a RepositoryResult, or throws RepositoryException.
 */
package app.core;

import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferRequest;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferResponse;
import com.dorrifen.banking.services.repository.Repository;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

public interface QuickTransferRepository extends Repository {

    RepositoryResult<QuickTransferResponse> transfer(QuickTransferRequest request) throws RepositoryException;
}
