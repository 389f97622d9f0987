/*
 * Builds a location search request for the findByLocation locator path and sends it through
 * HttpProxyHelper with the active session. The host is chosen from the session's environment, and
 * the custom-host check can then replace the scheme and authority. Latitude and longitude are
 * always sent as query parameters; the other filters are sent only when given.
 */
package app.core;

import com.dorrifen.banking.services.proxy.ProxyException;

import java.net.URI;

import org.qualaro.bank.config.EnvironmentConfig;

public class DefaultLocateUsProxy implements LocateUsProxy {
    @Override
    public ResponseBody locate(double latitude, double longitude, String countryCodes, String brandCodes, String types, String services) throws ProxyException {
        URIBuilder uriBuilder = new URIBuilder();
        uriBuilder.scheme = "https";
        Session activeSession = SessionManager.getActiveSession();
        String host = "www.bank.example";
        // With no active session the default host is kept. Each listed environment switches to the
        // test host, and any other environment falls through the default branch and keeps the
        // default host.
        if (activeSession != null) {
            switch (activeSession.getEnvironment()) {
                case UAT:
                case UAT2:
                case SIT:
                case SIT1:
                case SIT2:
                case SOCT1:
                case SVP:
                case SYS1:
                case TST2:
                case TST3:
                case SYS2:
                    host = "sit.services.www.bank.example";
                    break;
                default:
                    break;
            }
        }
        // The host is set before the custom-host check so that the check can override the scheme
        // and authority afterwards.
        uriBuilder.host = host;
        // A CUSTOM environment's custom host (a stand-in's) serves the locator, as it serves banking.
        if (EnvironmentConfig.isStub(true)) {
            URI custom = URI.create(EnvironmentConfig.getHostURL());
            uriBuilder.scheme = custom.getScheme();
            uriBuilder.authority = custom.getAuthority();
        }
        // String.valueOf writes each double in Java's decimal form, so latitude -33.86 is sent as
        // "-33.86".
        uriBuilder.path = "/locator/LocateUsSearchService/" + "findByLocation";
        uriBuilder.queryParams.put("latitude", String.valueOf(latitude));
        uriBuilder.queryParams.put("longitude", String.valueOf(longitude));
        // Each optional filter is added only when it is non-null, so an empty string is still sent
        // as an empty parameter.
        if (countryCodes != null) {
            uriBuilder.queryParams.put("countryCodes", countryCodes);
        }
        if (brandCodes != null) {
            uriBuilder.queryParams.put("brandCodes", brandCodes);
        }
        if (types != null) {
            uriBuilder.queryParams.put("types", types);
        }
        if (services != null) {
            uriBuilder.queryParams.put("services", services);
        }
        return HttpProxyHelper.execute(uriBuilder, SessionManager.getActiveSession());
    }
}
