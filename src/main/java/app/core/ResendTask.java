package app.core;

import com.evdedex.infra.Infra;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * Second step of resendMessage: with the stored message read by its event id, its text is sent
 * again under the same event id, so the stored row is the one that changes state. A message no
 * longer stored is only logged.
 */
public final class ResendTask implements AsyncRequest.AsyncCallback<MessagingChatMessage> {
    private final MessagingManager messagingManager;
    private final String dialogId;
    private final MessagingChatMessage.MessageType messageType;
    private final String brandId;
    private final long eventId;

    public ResendTask(MessagingManager messagingManager, String dialogId, MessagingChatMessage.MessageType messageType, String brandId, long eventId) {
        this.messagingManager = messagingManager;
        this.dialogId = dialogId;
        this.messageType = messageType;
        this.brandId = brandId;
        this.eventId = eventId;
    }

    @Override
    public final void onResult(MessagingChatMessage message) {
        if (message == null) {
            MessagingLog.warn("Messaging", "Resend message- message " + eventId + " of " + dialogId + " is not stored.", null);
            return;
        }
        String text = message.encryptionVersion == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(message.text) : message.text;
        MaskedMessage masked = messagingManager.getMessagingSession(brandId).validate(text, true);
        MessagingLog.debug("Messaging", "Resend message- " + messageType + " " + message.eventId, null);
        new SendTextTask(messagingManager, message.eventId, brandId, brandId, masked).execute();
    }
}
