/*
 * Contract for the HTTP calls behind logon registration and deregistration; each returns the
 * response body.
 */
package app.core;

import com.dorrifen.banking.services.proxy.ProxyException;

public interface RegistrationProxy extends ServiceProxy {

    ResponseBody registerProxy(String token) throws ProxyException;

    ResponseBody deregisterProxy(String token) throws ProxyException;
}
