/*
 * Declares the Quick Balance data layer. Each of the six operations returns its parsed response
 * inside a RepositoryResult and reports failures as RepositoryException, so callers work with
 * typed models instead of HTTP bodies. QuickBalanceRepositoryImpl implements it on top of
 * QuickBalanceProxy.
 */
package app.core;

import com.dorrifen.banking.sbg.quickbalance.model.QBDeregisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetAccountsResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetActivitiesRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetActivitiesResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetBalanceRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetBalanceResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBRegisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBRegisterResponse;
import com.dorrifen.banking.sbg.quickbalance.model.QBRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBResponse;
import com.dorrifen.banking.services.repository.Repository;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

public interface QuickBalanceRepository extends Repository {

    RepositoryResult<QBGetActivitiesResponse> getActivities(QBGetActivitiesRequest _requestObj) throws RepositoryException;

    RepositoryResult<QBGetBalanceResponse> getBalance(QBGetBalanceRequest _requestObj) throws RepositoryException;

    /**
     * logoff and deregister share the generic QBResponse, while the other operations parse into
     * their own response classes.
     */
    RepositoryResult<QBResponse> logoff(QBRequest _requestObj) throws RepositoryException;

    RepositoryResult<QBResponse> deregister(QBDeregisterRequest _requestObj) throws RepositoryException;

    RepositoryResult<QBRegisterResponse> register(QBRegisterRequest _requestObj) throws RepositoryException;

    /**
     * Takes the plain QBRequest, like logoff.
     */
    RepositoryResult<QBGetAccountsResponse> getAccounts(QBRequest _requestObj) throws RepositoryException;
}
