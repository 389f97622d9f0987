/*
 * Declares the HTTP layer for Quick Balance. Each of the six operations sends its request and
 * returns the raw ResponseBody, leaving parsing to the repository and reporting transport failures
 * as ProxyException.
 */
package app.core;

import com.dorrifen.banking.sbg.quickbalance.model.QBDeregisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetActivitiesRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetBalanceRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBRegisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

public interface QuickBalanceProxy extends ServiceProxy {

    /**
     * The returned body holds an open response that the caller closes; QuickBalanceProxyImpl
     * returns null for non-OK statuses.
     */
    ResponseBody register(QBRegisterRequest _requestObj) throws ProxyException;

    ResponseBody getAccounts(QBRequest _requestObj) throws ProxyException;

    ResponseBody getActivities(QBGetActivitiesRequest _requestObj) throws ProxyException;

    ResponseBody logoff(QBRequest _requestObj) throws ProxyException;

    ResponseBody deregister(QBDeregisterRequest _requestObj) throws ProxyException;

    ResponseBody getBalance(QBGetBalanceRequest _requestObj) throws ProxyException;
}
