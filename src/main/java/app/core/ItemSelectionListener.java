/*
 * Callback that receives a chosen service menu item and its index.
 */
package app.core;

import org.qualaro.bank.felix.model.CallIntentMenuItemDMO;

public interface ItemSelectionListener {
    void onItemSelected(CallIntentMenuItemDMO callIntentMenuItemDMO, int i);
}
