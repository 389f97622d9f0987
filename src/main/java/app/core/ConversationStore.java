package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.evdedex.api.response.types.DialogState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The dialogs of each conversation: rows of the dialogs table of the messaging database.
 */
public final class ConversationStore extends ConversationContext {
    /** The dialogs known in memory, by dialog id. */
    public final Map<String, DialogRecord> dialogs = new HashMap<>();
    /** The open (or pending) dialog last found, kept for the next lookup. */
    public DialogRecord activeDialog;
    /** Server sequences that arrived ahead of the next expected one, until the gap fills. */
    public final Set<Integer> pendingSequences = new HashSet<>();
    /** The manager whose messages store and connections the dialogs' events go to (set as it is initialised). */
    public MessagingManager messagingManager;

    public ConversationStore() {
        super("dialogs");
    }

    /**
     * The dialogs in the cursor's rows, in order. The cursor is closed.
     */
    /** Drops the brand's dialogs from memory; the stored rows stay. */
    public final void removeDialogsOfBrand(String brandId) {
        dialogs.values().removeIf(dialog -> brandId.equals(dialog.brandId));
        if (activeDialog != null && brandId.equals(activeDialog.brandId)) {
            activeDialog = null;
        }
    }

    public static ArrayList<DialogRecord> dialogsFromCursor(Cursor cursor) {
        ArrayList<DialogRecord> result = new ArrayList<>();
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                result.add(new DialogRecord(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The dialog as a row of the dialogs table: enums by ordinal, -1 for a missing TTR or close
     * reason, as DialogRecord(Cursor) reads them back.
     */
    public static ContentValues toContentValues(DialogRecord dialog) {
        ContentValues values = new ContentValues();
        values.put("brand_id", dialog.brandId);
        values.put("target_id", dialog.targetId);
        values.put("conversation_id", dialog.conversationId);
        values.put("dialog_id", dialog.dialogId);
        values.put("dialog_type", dialog.type == null ? null : dialog.type.name());
        values.put("channel_type", dialog.channelType == null ? null : dialog.channelType.name());
        if (dialog.state != null) {
            values.put("state", dialog.state.ordinal());
        }
        values.put("ttr_type", dialog.ttrType == null ? -1 : dialog.ttrType.ordinal());
        values.put("request_id", dialog.requestId);
        values.put("assigned_agent_id", dialog.assignedAgentId);
        values.put("unread_msg_count", dialog.unreadMsgCount);
        values.put("last_server_sequence", dialog.lastServerSequence);
        values.put("start_timestamp", dialog.startTimestamp);
        values.put("end_timestamp", dialog.endTimestamp);
        values.put("csat_status", dialog.getShowedCSAT().getValue());
        values.put("close_reason", dialog.closeReason == null ? -1 : dialog.closeReason.ordinal());
        values.put("concurrent_requests_counter", dialog.concurrentRequestsCounter);
        return values;
    }

    /**
     * Closes the dialog with the conversation's close data (its close reason, and its close time as
     * the dialog's end) and writes it to its row; the request's result is the dialog.
     */
    public final AsyncRequest<DialogRecord> updateDialog(ConversationData conversation, DialogRecord dialog, boolean notify) {
        return new AsyncRequest<>(() -> {
            dialog.state = DialogState.CLOSE;
            dialog.closeReason = conversation.closeReason;
            dialog.endTimestamp = conversation.createdTime;
            database.openHelper.getWritableDatabase().update(database.tableName, toContentValues(dialog), "dialog_id=?", new String[]{dialog.dialogId});
            if (notify) {
                onDialogChanged(dialog);
            }
            return dialog;
        });
    }

    /**
     * Writes the dialog as the service sent it to the dialog the device knows by its id (in memory or
     * in its row: its state, close reason, end, agent and participants) or, when none, adds it
     * (InsertCurrentDialogTask, which announces the new dialog). An open dialog becomes the active
     * one; the active one stays so once closed, in its closed state.
     */
    public final void upsertDialog(DialogRecord dialog) {
        DialogRecord known = dialogs.get(dialog.dialogId);
        if (known == null && activeDialog != null && dialog.dialogId.equals(activeDialog.dialogId)) {
            known = activeDialog;
        }
        if (known == null) {
            known = (DialogRecord) new QueryDialogByIdTask(this, dialog.dialogId).execute();
        }
        DialogRecord stored = known == null ? dialog : known;
        if (known != null) {
            known.setState(dialog.state);
            known.closeReason = dialog.closeReason;
            known.endTimestamp = dialog.endTimestamp;
            known.assignedAgentId = dialog.assignedAgentId;
            known.participants = dialog.participants;
        }
        dialogs.put(stored.dialogId, stored);
        if (stored.state == DialogState.OPEN || stored.state == DialogState.PENDING) {
            activeDialog = stored;
        }
        if (known == null) {
            new InsertCurrentDialogTask(this, stored).run();
        } else {
            database.openHelper.getWritableDatabase().update(database.tableName, toContentValues(stored), "dialog_id=?", new String[]{stored.dialogId});
            onDialogChanged(stored);
        }
    }

    /**
     * Writes events of the dialog (its messages and their delivery states) to the messages table:
     * on the SDK's queue the dialog is found (in memory, else its row) and MessageEventsStoreJob runs the
     * batch (DialogReadyCallback); the messages listener is told the range the batch touched, as a
     * query's first result when firstNotification is set, and only when notifyListeners is. The
     * callback gets the dialog once the batch is stored, or a failure for a dialog that is not known;
     * an empty batch stores nothing and succeeds.
     */
    public final void updateMessages(String dialogId, ArrayList<MessagingEvent> events, boolean firstNotification,
                                     boolean notifyListeners, MessagingCallback callback) {
        DatabaseQueue.post(() -> {
            if (events.isEmpty()) {
                callback.onSuccess(null);
                return;
            }
            DialogRecord dialog = dialogs.get(dialogId);
            if (dialog == null) {
                dialog = (DialogRecord) new QueryDialogByIdTask(this, dialogId).execute();
            }
            if (dialog == null) {
                callback.onFailure(new Exception("no dialog " + dialogId + " for " + events.size() + " events"));
                return;
            }
            new DialogReadyCallback(this, dialog, events, firstNotification, notifyListeners, callback).onResult(dialog);
        });
    }

    /** The answer to a query of the dialog's messages: stored and told as updateMessages does. */
    public final void queryMessages(String dialogId, ArrayList<MessagingEvent> events, boolean firstNotification,
                                    boolean notifyListeners, MessagingCallback callback) {
        updateMessages(dialogId, events, firstNotification, notifyListeners, callback);
    }

    public static void onDialogChanged(DialogRecord dialog) {
        MessagingLog.log("AmsDialogs", "Dialog changed: " + dialog, null);
    }

    /**
     * Whether the messaging server supports dialogs (it sends a conversation's stage), as last seen.
     */
    public static final class DialogSupportState {
        public static volatile boolean supportingDialogs;

        private DialogSupportState() {
        }

        public static boolean isSupportingDialogs() {
            return supportingDialogs;
        }
    }
}
