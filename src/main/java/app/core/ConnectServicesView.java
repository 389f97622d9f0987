/*
 * Contract for the connect services screen. It switches between the progress, content, empty and
 * message states, shows a category's options, toggles a heading, reports a chosen service action
 * with its item and index, and inherits ErrorCallback.
 */
package app.core;

import org.qualaro.bank.felix.enums.ConnectServiceAction;
import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;
import org.qualaro.bank.felix.model.CallIntentMenuItemDMO;

public interface ConnectServicesView extends ErrorCallback {
    String getLpSessionId();

    void onServiceActionSelected(ConnectServiceAction connectServiceAction, CallIntentMenuItemDMO callIntentMenuItemDMO, int itemIndex);

    void setHeadingVisible(String heading, boolean visible);

    void showCategoryOptions(CallIntentMenuCategoryDMO callIntentMenuCategoryDMO);

    void showContent();

    void showEmptyState();

    void showMessage(String message);

    void showProgress();
}
