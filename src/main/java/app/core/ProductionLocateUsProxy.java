/*
 * Location search proxy whose host comes from a production flag given at construction instead of
 * the session's environment. It sends the brand filter as primaryBrand. When the looked-up Flag is
 * set, it replaces the types filter with fixed brand codes and the ATM type.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.location.model.LocationType;
import com.dorrifen.banking.services.proxy.ProxyException;

import java.net.URI;

import org.qualaro.bank.config.EnvironmentConfig;

public final class ProductionLocateUsProxy extends DefaultLocateUsProxy {
    private boolean production = true;

    public ProductionLocateUsProxy(boolean isLive) {
        this.production = isLive;
    }

    @Override
    public final ResponseBody locate(double latitude, double longitude, String countryCodes, String primaryBrand, String types, String services) throws ProxyException {
        URIBuilder uriBuilder = new URIBuilder();
        uriBuilder.scheme = "https";
        // The host is fixed by the constructor flag; the session is not consulted here.
        if (this.production) {
            uriBuilder.host = "www.bank.example";
        } else {
            uriBuilder.host = "sit.services.www.bank.example";
        }
        // A CUSTOM environment's custom host (a stand-in's) serves the locator, as it serves banking.
        if (EnvironmentConfig.isStub(true)) {
            URI custom = URI.create(EnvironmentConfig.getHostURL());
            uriBuilder.scheme = custom.getScheme();
            uriBuilder.authority = custom.getAuthority();
        }
        uriBuilder.path = "/locator/LocateUsSearchService/" + "findByLocation";
        uriBuilder.queryParams.put("latitude", String.valueOf(latitude));
        uriBuilder.queryParams.put("longitude", String.valueOf(longitude));
        if (countryCodes != null) {
            uriBuilder.queryParams.put("countryCodes", countryCodes);
        }
        // Sent under the primaryBrand key, not the brandCodes key the parent uses.
        if (primaryBrand != null) {
            uriBuilder.queryParams.put("primaryBrand", primaryBrand);
        }
        // The Flag is looked up once and cached in ServiceHolder for every later call.
        Flag flag = ServiceHolder.service;
        if (flag == null) {
            flag = CommonsRegistry.INSTANCE.lookup(Flag.class);
            ServiceHolder.service = flag;
        }
        // When the flag is set, the types argument is ignored and the search is limited to fixed
        // brands and the ATM location type.
        if (flag.get()) {
            uriBuilder.queryParams.put("brandCodes", "wbc,stg,bom,bsa");
            uriBuilder.queryParams.put("types", LocationType.Atm.getDisplayName());
        } else if (types != null) {
            uriBuilder.queryParams.put("types", types);
        }
        if (services != null) {
            uriBuilder.queryParams.put("services", services);
        }
        return HttpProxyHelper.execute(uriBuilder, SessionManager.getActiveSession());
    }
}
