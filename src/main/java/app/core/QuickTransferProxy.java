/*
 * Declares the HTTP layer for quick transfers: one quickPay call that returns the raw
 * ResponseBody.
 */
package app.core;

import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

public interface QuickTransferProxy extends ServiceProxy {

    ResponseBody quickPay(QuickTransferRequest _requestObj) throws ProxyException;
}
