package app.core;

import com.dorrifen.banking.services.proxy.ProxyException;

/**
 * Proxy access to fetch the broadcast
 *
 */
public interface ProxyBroadcastService extends ServiceProxy {

    /**
     * Fetch the broadcast message.
     * @param brandConfig - brand config
     * @return Response body.
     * @throws ProxyException if there is an issue on fetching the broadcast message.
     */
    ResponseBody fetch(BrandConfig brandConfig) throws ProxyException;
}
