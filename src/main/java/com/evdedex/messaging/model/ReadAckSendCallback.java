package com.evdedex.messaging.model;

import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;

import java.util.HashMap;
import java.util.List;

import app.core.DeliveryStatusUpdateCommand;
import app.core.MessagingLog;
import app.core.MessagingCallback;

/**
 * Handles the name lookup for a read acknowledgement. An empty name falls back to the name given
 * at construction. The acknowledgement is then sent for the list mapped to userId in
 * participantMap. A send failure is only logged.
 */
public final class ReadAckSendCallback implements MessagingCallback {
    private HashMap participantMap;
    private String dialogId;
    private String userId;
    private AmsMessages messages;
    private String fallbackName;
    private String brandId;

    public ReadAckSendCallback(AmsMessages messages, String fallbackName, String brandId, String dialogId, String userId, HashMap participantMap) {
        this.messages = messages;
        this.fallbackName = fallbackName;
        this.brandId = brandId;
        this.dialogId = dialogId;
        this.userId = userId;
        this.participantMap = participantMap;
    }

    @Override
    public final void onSuccess(Object result) {
        String name = (String) result;
        if (TextUtils.isEmpty(name)) name = this.fallbackName;

        try {
            DeliveryStatusUpdateCommand command = new DeliveryStatusUpdateCommand(this.messages.messagingManager.brandRegistry.getWebSocketUrl(this.brandId), this.dialogId, this.userId, name, (List) this.participantMap.get(this.userId));
            command.execute();
        } catch (Exception ex) {
            MessagingLog.error("AmsMessages", ErrorCode.ERR_0000007D, "sendReadAckOnMessages: Failed to send read ack to UMS", ex);
        }
    }

    @Override
    public final void onFailure(Throwable exception) {
        String message = "sendReadAckOnMessages: Failed to send read ack to pusher. ";
        // Expects an Exception. Any other Throwable fails this cast.
        Exception error = (Exception) exception;
        MessagingLog.error("AmsMessages", ErrorCode.ERR_0000007E, message, error);
    }
}
