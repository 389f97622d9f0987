package com.evdedex.messaging.model;

import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;

import java.util.Map;

import app.core.ClearUnreadCountRequest;
import app.core.MessagingLog;
import app.core.MessagingCallback;
import app.core.UnreadCountRequest;

/**
 * Handles the unread-count result. A clear request is sent only when the total is above zero and
 * the cached mapping holds a positive count for this dialog.
 */
final class PusherUnreadCountCallback implements MessagingCallback {

    final String dialogId;

    private String brandId;
    private String userId;
    private AmsMessages messages;

    PusherUnreadCountCallback(AmsMessages messages, String dialogId, String brandId, String userId) {
        this.messages = messages;
        this.dialogId = dialogId;
        this.brandId = brandId;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a non-null Integer. Null fails on unboxing.
        int unreadMessages = (Integer) result;
        if (unreadMessages > 0) {
            Map<String, Integer> unreadCountDialogMapping = UnreadCountRequest.unreadCountMapping;
            if (unreadCountDialogMapping != null && !TextUtils.isEmpty(this.dialogId)) {
                Integer unreadCount = unreadCountDialogMapping.get(this.dialogId);
                if (unreadCount != null && unreadCount > 0) {
                    ClearUnreadCountRequest readRequest = new ClearUnreadCountRequest(this.messages.messagingManager, this.brandId, this.dialogId, this.userId, new ClearPusherUnreadCountCallback(this));
                    readRequest.execute();
                }
            }
        }
    }

    @Override
    public final void onFailure(Throwable exception) {
        // Expects an Exception. Any other Throwable fails this cast.
        Exception error = (Exception) exception;
        MessagingLog.error("AmsMessages", ErrorCode.ERR_00000081,
                "sendReadAckToPusherIfRequired: Failed to fetch Unread Count Mapping. ", error);
    }
}
