/*
 * Handles the result of an upload-token request for one form invitation. On success it stores the
 * token and url on the matching form in the FormsManager map, re-reads the form, and broadcasts
 * its url, invitation id and title under "BROADCAST_UPDATE_FORM_URL". On failure it marks the form
 * ERROR and sends an ERROR delivery status for it. The failure path reaches the manager through
 * AppController's singleton rather than the manager passed to the constructor.
 */
package app.core;

import android.os.Bundle;

import com.evdedex.api.response.types.DeliveryStatus;
import com.evdedex.messaging.model.Form;

import java.util.Map;

public final class FormUpdateCallback implements ResultCallback<Responses.UploadTokenResponse.Result, Throwable> {
    private MessagingManager manager;
    private String invitationId;

    public FormUpdateCallback(MessagingManager manager, String invitationId) {
        this.manager = manager;
        this.invitationId = invitationId;
    }

    @Override
    public final void onResult(Responses.UploadTokenResponse.Result result) {
        FormsManager formsManager = manager.amsMessages.formsManager;
        String id = invitationId;
        String token = result.token;
        String resultUrl = result.url;
        Map<String, Form> forms = formsManager.forms;
        // When the map is null or has no entry for this id, the token and url are dropped and only
        // a debug line is logged.
        if (forms != null && forms.containsKey(id)) {
            Form storedForm = formsManager.forms.get(id);
            storedForm.uploadToken = token;
            storedForm.formUrl = resultUrl;
        } else {
            String notFoundMessage = "form with id: " + id + " could not be found in map ";
            MessagingLog.debug("FormsManager", notFoundMessage, null);
        }
        String updateMessage = "form update1 with id: " + id + " map size: " + formsManager.forms.size();
        MessagingLog.debug("FormsManager", updateMessage, null);

        // The broadcast is built from getForm and getFormUrl rather than from the values just
        // stored; if getForm finds nothing, no broadcast is sent.
        Form form = manager.amsMessages.formsManager.getForm(invitationId);
        if (form == null) {
            MessagingLog.debug("Messaging", "no form was found ", null);
            return;
        }

        String url = form.getFormUrl();
        String message = "url = ".concat(String.valueOf(url));
        MessagingLog.debug("Messaging", message, null);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("invitation_id", invitationId);
        bundle.putString("form_title", form.title);

        // The id and title are masked only in this log line; the bundle above carries them
        // unmasked.
        String logMessage = "Sending PCI update invitationId = " + MessagingLog.mask(invitationId) + " form title : " + MessagingLog.mask(form.title);
        MessagingLog.debug("Messaging", logMessage, null);

        LocalBroadcastSender.sendBroadcastWithExtras("BROADCAST_UPDATE_FORM_URL", bundle);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        String message = "an error during generating OTK";
        MessagingLog.info("Messaging", message, throwable);

        AppController appController = AppController.getInstance();
        MessagingManager messaging = appController.messagingManager;
        Form form = messaging.amsMessages.formsManager.getForm(invitationId);
        // A missing invitation id is only logged here.
        if (form == null) {
            MessagingLog.debug("Messaging", "no form was found ", null);
            return;
        }
        // The status is set on the form before the ERROR delivery status is sent below.
        form.setStatus(Form.FormStatus.ERROR);

        AppController appController2 = AppController.getInstance();
        MessagingManager messaging2 = appController2.messagingManager;
        // The form is fetched again by the same invitation id, so sendFormStatus receives the form
        // whose status was just set, as long as the map has not changed in between.
        Form form2 = AppController.getInstance().messagingManager.amsMessages.formsManager.getForm(invitationId);

        messaging2.amsMessages.sendFormStatus(form2, DeliveryStatus.ERROR);
    }
}
