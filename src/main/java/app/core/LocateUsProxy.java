/*
 * Proxy contract for the location search; implementations return the raw response body or throw a
 * ProxyException.
 */
package app.core;

import com.dorrifen.banking.services.proxy.ProxyException;

public interface LocateUsProxy extends ServiceProxy {
    ResponseBody locate(double latitude, double longitude, String countryCodes, String brandCodes, String types, String services) throws ProxyException;
}
