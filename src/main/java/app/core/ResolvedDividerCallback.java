/*
 * Runs after a check of whether a resolved divider already exists for the dialog. If one exists,
 * it reports success and stops. Otherwise it picks the name to show from the close reason, shifts
 * the end timestamp by the cached time offset, and adds a resolve message through
 * DialogUtils.createResolveMessage. The exception is a MAIN dialog closed by timeout or system,
 * which reports a failure instead.
 */
package app.core;

import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.messaging.model.MessagingChatMessage;

public final class ResolvedDividerCallback implements AsyncRequest.AsyncCallback<Boolean> {
    private DialogUtils manager;
    private CloseReason closeReason;
    private String consumerId;
    private String consumerName;
    private MessagingCallback<Void, Exception> callback;
    private DialogRecord dialog;
    private boolean notifyAgent;

    public ResolvedDividerCallback(DialogUtils manager, DialogRecord dialog, MessagingCallback<Void, Exception> callback, CloseReason closeReason, String consumerId, String consumerName, boolean notifyAgent) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
        this.closeReason = closeReason;
        this.consumerId = consumerId;
        this.consumerName = consumerName;
        this.notifyAgent = notifyAgent;
    }

    @Override
    public final void onResult(Boolean result) {
        Boolean dividerExists = result;
        DialogUtils dialogsUtils = this.manager;
        String consumerName = this.consumerName;
        // The result must not be null, because unboxing a null Boolean throws
        // NullPointerException.
        if (dividerExists.booleanValue()) {
            MessagingLog.INSTANCE.debug("DialogUtils", "resolved divider for dialog: " + dialog.dialogId + " already exists!", null);
            if (callback != null) {
                callback.onSuccess(null);
                return;
            }
            return;
        }
        // For CONSUMER the name comes from the cache nickname for consumerId. For TIMEOUT or
        // SYSTEM it is null. For any other reason the constructor's consumerName is kept.
        if (closeReason == CloseReason.CONSUMER) {
            consumerName = dialogsUtils.manager.cache.getNickname(consumerId);
        } else if (closeReason == CloseReason.TIMEOUT || closeReason == CloseReason.SYSTEM) {
            consumerName = null;
        }
        MessagingLog.INSTANCE.debug("DialogUtils", "adding resolved divider for dialog: " + dialog.dialogId, null);
        long endTimestamp = dialog.endTimestamp;
        Number timeOffset = TimeHolder.cachedValue;
        // Example: an endTimestamp of 1000 with a cached offset of 250 gives 1250. With no cached
        // offset it stays 1000.
        long dialogResolvedTimestamp = endTimestamp + (timeOffset == null ? 0L : timeOffset.longValue());
        // A MAIN dialog gets a SYSTEM_RESOLVED message with empty text. Any other type gets
        // SYSTEM_DIALOG_RESOLVED with "dialog closed", even when closed by timeout or system.
        if (dialog.type == DialogType.MAIN) {
            if (closeReason == CloseReason.TIMEOUT || closeReason == CloseReason.SYSTEM) {
                MessagingLog.INSTANCE.debug("DialogUtils", "This conversation was Auto closed - Don't add Resolved message", null);
                if (callback != null) {
                    callback.onFailure(new Exception("This conversation timed out or Auto closed"));
                    return;
                }
                return;
            }
            dialogsUtils.createResolveMessage(dialog.dialogId, dialogResolvedTimestamp, "", consumerName, notifyAgent, MessagingChatMessage.MessageType.SYSTEM_RESOLVED, callback);
            return;
        }
        dialogsUtils.createResolveMessage(dialog.dialogId, dialogResolvedTimestamp, "dialog closed", consumerName, notifyAgent, MessagingChatMessage.MessageType.SYSTEM_DIALOG_RESOLVED, callback);
    }
}
