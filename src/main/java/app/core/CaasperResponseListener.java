/*
 * Callback that receives parsed tile data, or null when no tiles could be loaded.
 */
package app.core;

import org.qualaro.bank.tile.model.CaasperResponse;

public interface CaasperResponseListener {
    void onResponse(CaasperResponse.CaasperResponseData tiles);
}
