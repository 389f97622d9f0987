/*
 * Proxy contract for fetching invitation detail and the offer list; each call returns a raw
 * response body or throws a ProxyException.
 */
package app.core;

import com.dorrifen.banking.myinvitation.services.model.MyInvitationDetailRequest;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationListRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

public interface MyInvitationProxy extends ServiceProxy {

    ResponseBody fetchDetail(MyInvitationDetailRequest myInvitationDetailRequest) throws ProxyException;

    ResponseBody fetchList(MyInvitationListRequest myInvitationListRequest) throws ProxyException;
}
