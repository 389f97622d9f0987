/*
 * Logs how the unread-count clear request ended for the dialogId held by the
 * PusherUnreadCountCallback it was built with: a debug line on success, an ERR_00000080 error on
 * failure.
 */
package com.evdedex.messaging.model;

import com.evdedex.infra.errors.ErrorCode;

import app.core.MessagingLog;
import app.core.MessagingCallback;

final class ClearPusherUnreadCountCallback implements MessagingCallback {
    private PusherUnreadCountCallback e;

    ClearPusherUnreadCountCallback(PusherUnreadCountCallback parent) {
        this.e = parent;
    }

    @Override
    public final void onSuccess(Object result) {
        MessagingLog.debug("AmsMessages", "sendReadAckToPusherIfRequired: Cleared Pusher unread count for dialogId: " + this.e.dialogId, null);
    }

    @Override
    public final void onFailure(Throwable exception) {
        String message = "sendReadAckToPusherIfRequired: Failed to Clear Pusher unread count for dialogId: " + this.e.dialogId;
        MessagingLog.error("AmsMessages", ErrorCode.ERR_00000080, message, null);
    }
}
