package app.core;

import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * Runs after checking for an existing resolved divider on the dialog and adds one only if none
 * exists.
 */
public final class ResolvedDividerCallback implements AsyncRequest.AsyncCallback<Boolean> {
    private DialogUtils manager;
    private CloseReason closeReason;
    private String consumerId;
    private String consumerName;
    private MessagingCallback<Void, Exception> callback;
    private DialogRecord dialog;
    private boolean notifyAgent;

    public ResolvedDividerCallback(DialogUtils manager2, DialogRecord dialog2, MessagingCallback<Void, Exception> callback2, CloseReason closeReason2, String consumerId2, String consumerName2, boolean notifyAgent2) {
        this.manager = manager2;
        this.dialog = dialog2;
        this.callback = callback2;
        this.closeReason = closeReason2;
        this.consumerId = consumerId2;
        this.consumerName = consumerName2;
        this.notifyAgent = notifyAgent2;
    }

    @Override
    public final void onResult(Boolean result) {
        Boolean dividerExists = result;
        DialogUtils dialogsUtils = this.manager;
        DialogRecord dialog2 = this.dialog;
        MessagingCallback<Void, Exception> callback2 = this.callback;
        CloseReason closeReason2 = this.closeReason;
        String consumerId2 = this.consumerId;
        String consumerName2 = this.consumerName;
        boolean notifyAgent2 = this.notifyAgent;
        // If the divider already exists, reports success without adding a second one.
        if (dividerExists.booleanValue()) {
            MessagingLog.INSTANCE.debug("DialogUtils", "resolved divider for dialog: " + dialog2.dialogId + " already exists!", null);
            if (callback2 != null) {
                callback2.onSuccess(null);
                return;
            }
            return;
        }
        // A consumer close shows the consumer's contact name, and timeout or system closes show no
        // name. Any other reason keeps the name passed in.
        if (closeReason2 == CloseReason.CONSUMER) {
            consumerName2 = dialogsUtils.manager.cache.getNickname(consumerId2);
        } else if (closeReason2 == CloseReason.TIMEOUT || closeReason2 == CloseReason.SYSTEM) {
            consumerName2 = null;
        }
        MessagingLog.INSTANCE.debug("DialogUtils", "adding resolved divider for dialog: " + dialog2.dialogId, null);
        long endTimestamp = dialog2.endTimestamp;
        Number timeOffset = TimeHolder.cachedValue;
        // End time plus the stored clock offset, or plus 0 when no offset is known. For example,
        // 1000 + (-200) = 800.
        long dialogResolvedTimestamp = endTimestamp + (timeOffset == null ? 0L : timeOffset.longValue());
        if (dialog2.type == DialogType.MAIN) {
            // Auto-closed MAIN dialogs get no resolved message, and the callback receives an error
            // instead.
            if (closeReason2 == CloseReason.TIMEOUT || closeReason2 == CloseReason.SYSTEM) {
                MessagingLog.INSTANCE.debug("DialogUtils", "This conversation was Auto closed - Don't add Resolved message", null);
                if (callback2 != null) {
                    callback2.onFailure(new Exception("This conversation timed out or Auto closed"));
                    return;
                }
                return;
            }
            dialogsUtils.createResolveMessage(dialog2.dialogId, dialogResolvedTimestamp, "", consumerName2, notifyAgent2, MessagingChatMessage.MessageType.SYSTEM_RESOLVED, callback2);
            return;
        }
        // Non-MAIN dialogs always get a dialog-resolved message, whatever the close reason.
        dialogsUtils.createResolveMessage(dialog2.dialogId, dialogResolvedTimestamp, "dialog closed", consumerName2, notifyAgent2, MessagingChatMessage.MessageType.SYSTEM_DIALOG_RESOLVED, callback2);
    }
}
