/*
 * Callback that receives the region picked in the region dialog.
 */
package app.core;

import org.qualaro.bank.felix.enums.CallRegion;

public interface RegionSelectionListener {
    void onRegionSelected(CallRegion callRegion);
}
