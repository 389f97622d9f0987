/*
 * Acts on a place-call response on the main thread. It hides the progress, then picks one outcome.
 * An empty response ends the flow, a reported error shows a dialog for the first error, an open
 * contact centre leads to dialing, and anything else shows the out-of-hours message.
 */
package org.qualaro.bank.felix.activity;

import com.dorrifen.banking.services.event.ServiceEvent;
import com.dorrifen.banking.commons.transaction.WBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sgb.connect.services.model.PlaceCallResponse;

import java.util.ArrayList;

import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.ConnectCallHelper;
import app.core.PermissionHelper;
import app.core.ProgressUpdater;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.felix.enums.CallRegion;
import org.qualaro.bank.felix.enums.CallTokenError;
import org.qualaro.bank.felix.enums.ContactCentreStatus;

final class PlaceCallResultRunnable implements Runnable
{
    private PlaceCallCallback callback;
    private ServiceEvent<PlaceCallResponse> event;

    PlaceCallResultRunnable(PlaceCallCallback callback, ServiceEvent<PlaceCallResponse> event)
    {
        this.callback = callback;
        this.event = event;
    }

    @Override
    public final void run()
    {
        ConnectCategoriesActivity activity = this.callback.activity;
        final PlaceCallResponse data = this.event.getObject();
        activity.runOnUiThread(new ProgressUpdater(activity, false, null));
        if (data != null) {
            final ArrayList<WBGError> errors = data.getErrors();
            // Only the first error is used. E70000010 asks the user to log on again through
            // LogonToConnectAction. E70000005 shows the server message with a single OK button.
            // Any other result shows the message with keep-trying and log-out buttons.
            if ((errors != null) && (!errors.isEmpty())) {
                final WBGError e = errors.get(0);
                final CallTokenError eByCode = CallTokenError.getByName(e.getCode());
                if (eByCode == CallTokenError.E70000010) {
                    activity.showMessage(R.string.session_expired_message, new LogonToConnectAction(activity));
                } else if (eByCode == CallTokenError.E70000005) {
                    activity.showDialogOptions(R.string.qc_connect, e.getMessage(), R.string.ok_dialog_btn, R.string.empty_string, new OutOfHoursDialogListener(activity, true, true));
                } else {
                    activity.showDialogOptions(R.string.qc_connect, e.getMessage(), R.string.keep_trying, R.string.qc_connect_logout, new OutOfHoursDialogListener(activity, false, true));
                }
            } else if (ContactCentreStatus.OPEN.name().equalsIgnoreCase(data.getContactCentreStatus())) {
                String phoneNumber = data.getPhoneNumber();
                String token = data.getToken();
                StringBuilder sb = new StringBuilder();
                sb.append(phoneNumber);
                // The dial string is the number, then the configured pause value for the region,
                // then the token. DOMESTIC uses kFelixAuPause, while OVERSEAS, UNKNOWN and null
                // use kFelixOsPause.
                String key = CallRegion.DOMESTIC.equals(activity.callRegion) ? "kFelixAuPause" : "kFelixOsPause";
                if (ConfigHolder.store == null) {
                    ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                sb.append(ConfigHolder.store.getString(key));
                sb.append(token);
                activity.phoneNumberToCall = sb.toString();
                // The dial string waits in phoneNumberToCall, where dialPhoneNumber reads it; here
                // only the call permission is requested.
                PermissionHelper.requestCallPhonePermission(activity);
            } else {
                activity.showDialogOptions(R.string.qc_connect, activity.selectedItem.getOutOfHoursMessage(), R.string.ok_dialog_btn, R.string.empty_string, new OutOfHoursDialogListener(activity, true, false));
                AnalyticKey.trackView(AnalyticKey.CONNECT_OUT_OF_HOURS, activity.getTrackingData());
            }
        } else {
            // A missing response object ends the flow the same way PlaceCallCallback.onError does.
            if (activity.isFromDashboard) {
                ConnectCallHelper.clearSession(activity);
            } else {
                ConnectCallHelper.cancelCall();
            }
            activity.finish();
        }
    }
}
