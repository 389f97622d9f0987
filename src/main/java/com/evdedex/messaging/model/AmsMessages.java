/*
 * Persists chat messages in the "messages" table and turns each stored change into a
 * MessagesListener callback, sent to listener when one is registered and to fallbackListener
 * otherwise. Rows are written through toContentValues, which encrypts text and metadata, and read
 * back through fromCursor, which decrypts metadata. toListItem then adds the sender's cached
 * profile and any attached file before a row reaches the listener. addMessage chooses between
 * insert, changed-column update and insert-or-update, and rows with negative serverSequence values
 * get their own read, update and delete methods. Static helpers build pending-message and
 * status-update SQL, map delivery statuses to states and refresh the quick-replies cache.
 */
package com.evdedex.messaging.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;
import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.DeliveryStatus;
import com.evdedex.infra.Infra;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.log.FlowTags;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.network.MessageTimeoutQueue;

import java.util.ArrayList;

import app.core.AgentProfileStore;
import app.core.AppController;
import app.core.AsyncRequest;
import app.core.AsyncRequestRunner;
import app.core.BrandConnection;
import app.core.ConversationContext;
import app.core.ConversationDatabase;
import app.core.MessagingEvent;
import app.core.ConversationStorage;
import app.core.ConversationStore;
import app.core.DeliveryStatusUpdateCommand;
import app.core.DialogCheckCallback;
import app.core.EmptyAmsListener;
import app.core.EncryptionHelper;
import app.core.DatabaseQueue;
import app.core.FileRecord;
import app.core.FormsManager;
import app.core.LoadMessagesTask;
import app.core.MessagingLog;
import app.core.MessageStateUpdate;
import app.core.MessagesProvider;
import app.core.MessagingManager;
import app.core.ParticipantInfo;
import app.core.ParticipantItem;
import app.core.PreferenceStore;
import app.core.QueryActiveDialogTask;
import app.core.StringResultListener;
import app.core.UniqueIdGenerator;
import app.core.UpdateCommand;
import com.evdedex.infra.ConversationViewParams;

/**
 * Store for the "messages" table. It writes and reads message rows and reports changes to a
 * MessagesListener. When no listener is registered, it reports to fallbackListener. It also
 * handles placeholder rows under dialogId "KEY_WELCOME_DIALOG_ID" that are marked by negative
 * serverSequence values, and caches a ConversationStorage in quickReplies.
 */
public final class AmsMessages extends ConversationContext implements MessagesProvider {
    /**
     * Source of the connections, brand registry, dialogs, profile cache, file helper and view
     * parameters that the methods below read; being final, it stays the one passed to the
     * constructor.
     */
    public final MessagingManager messagingManager;

    /**
     * Built in the constructor with callbacks that mark a brand's connection as disconnected, or a
     * message as ERROR, when its timer fires.
     */
    public final MessageTimeoutQueue timeoutQueue;

    /**
     * Holds the Form map that MessageEventsStoreJob.updateForms fills from form invitations and
     * updates from submissions; sendFormStatus reports a form's delivery status separately.
     */
    public final FormsManager formsManager;
    /**
     * Set by removeLastOutboundMessage() only when it deleted the -5 row and that row was the only row. The next listener
     * registration in registerListener clears the flag and calls listener.onAddWelcomeMessage() once.
     */
    public boolean addWelcomeMessage = false;
    /**
     * The registered listener, or null. Most notify paths use listener when set and fallbackListener otherwise, so a
     * notification is never dropped for lack of a listener.
     */
    public MessagesListener listener = null;
    /**
     * Receives every callback while listener is null; nothing in this class clears it, so each
     * notify path has a target.
     */
    public MessagesListener fallbackListener = new EmptyAmsListener();
    /**
     * Cached quick replies. Null means not loaded yet, reset by resetQuickReplies(), or replaced by an event that
     * had none.
     */
    public ConversationStorage quickReplies = null;

    /**
     * The table name given to ConversationContext must match the "messages" name hard-coded in the
     * raw SQL queries below.
     */
    public AmsMessages(MessagingManager messagingManager) {
        super("messages");

        this.messagingManager = messagingManager;

        this.timeoutQueue = new MessageTimeoutQueue(new StringResultListener() {

            // Only a brand that already has a connection entry is marked disconnected; an unknown
            // brandId just logs the error.
            @Override
            public final void onConnectionTimeout(String brandId) {
                BrandConnection connection = AmsMessages.this.messagingManager.connectionsController.connections.get(brandId);
                if (connection != null) {
                    connection.setConnected(false);
                }
                MessagingLog.error("AmsMessages", ErrorCode.ERR_00000076, "on message timeout received", null);
            }

            @Override
            public final void onMessageTimeout(String messageId) {
                // The state change is posted to DatabaseQueue instead of being written inside this
                // callback, so it runs in turn with other queued database work.
                MessageStateUpdate stateUpdate = new MessageStateUpdate(AmsMessages.this, MessagingChatMessage.MessageState.ERROR, messageId);
                DatabaseQueue.post(stateUpdate);
                MessagingLog.error("AmsMessages", ErrorCode.ERR_00000077, "on update message timeout", null);
            }
        });
        this.formsManager = new FormsManager();
    }

    /**
     * Stores one message and returns the affected row id, or -1 when nothing was written. An empty
     * eventId gets a fresh UUID written back into chatMessage and goes through insert-or-update
     * keyed by dialogId and serverSequence; a known eventId gets only its changed columns; an
     * unknown one is inserted. Example: a known eventId whose status and sequence both match the
     * stored row produces no update, returns -1 and, with shouldNotify, sends the stored row
     * through onMessageUpdated.
     */
    public final Long addMessage(MessagingChatMessage chatMessage, boolean shouldNotify) {
        boolean generatedEventId = false;
        long rowId;
        // TextUtils.isEmpty treats null and "" alike, so both take the generated-id path.
        if (TextUtils.isEmpty(chatMessage.eventId)) {
            generatedEventId = true;
            MessagingLog.info("AmsMessages", "Received new message without event id, generating new one.. ", null);

            chatMessage.eventId = UniqueIdGenerator.generateUuid();
            ConversationDatabase database = this.database;
            ContentValues insertValues = toContentValues(chatMessage);
            // Only the insert values carry the new eventId; the update values leave it out, so an
            // existing row for this dialog and sequence keeps its stored eventId, which is why the
            // notify block later looks the id up by sequence.
            insertValues.put("eventId", chatMessage.eventId);
            ContentValues updateValues = toContentValues(chatMessage);
            String whereClause = "dialogId = ? AND serverSequence = ?";
            String[] whereArgs = new String[]{
                    chatMessage.dialogId, String.valueOf(chatMessage.serverSequence)};
            rowId = database.insertOrUpdate(insertValues, updateValues, whereClause, whereArgs);

            MessagingLog.debug("AmsMessages", "Insert or Update message: " + MessagingLog.mask(chatMessage) + " rowId = " + rowId, null);

        } else {
            // The match is by eventId alone, across all dialogs, and the cursor is closed in both
            // branches before any write happens.
            Cursor messagesCursor = this.database.query(null, "eventId = ?", new String[]{chatMessage.eventId});
            if (messagesCursor != null && messagesCursor.moveToFirst()) {
                ContentValues updateValues = getChangedValues(chatMessage, messagesCursor);
                long existingRowId = messagesCursor.getLong(messagesCursor.getColumnIndex("_id"));
                messagesCursor.close();
                // getChangedValues() returns only the columns that differ. An empty result means the row is
                // already current, so -1 is returned and the listener gets an update instead of an
                // add.
                if (updateValues.size() > 0) {
                    ConversationDatabase database = this.database;
                    String whereClause = "eventId=?";
                    String[] whereArgs = new String[]{String.valueOf(chatMessage.eventId)};
                    // An update that matches no row, for example because the row was deleted after
                    // the query, also yields -1.
                    rowId = database.openHelper.getWritableDatabase().update(database.tableName, updateValues, whereClause, whereArgs) > 0 ? existingRowId : -1L;
                    MessagingLog.debug("AmsMessages", "Adding message: This message was update with message: " + MessagingLog.mask(chatMessage) + " rowId = " + rowId, null);
                } else {
                    rowId = -1L;
                    MessagingLog.debug("AmsMessages", "Adding message: Skip add\\update this message since its already exist" + MessagingLog.mask(chatMessage) + " rowId = -1", null);
                }

            } else {
                if (messagesCursor != null) messagesCursor.close();
                ConversationDatabase database = this.database;
                ContentValues values = toContentValues(chatMessage);
                values.put("eventId", chatMessage.eventId);
                // Conflict mode 4 is SQLiteDatabase.CONFLICT_IGNORE: a constraint clash skips the
                // row and returns -1 instead of throwing, and the notify block then treats the
                // message as an update.
                rowId = database.openHelper.getWritableDatabase().insertWithOnConflict(database.tableName, null, values, 4);

                MessagingLog.debug("AmsMessages", "Adding message: " + MessagingLog.mask(chatMessage) + " rowId = " + rowId, null);
            }
        }

        // A written row is sent to the listener as an add, via onMessageAdded. A -1 result re-reads
        // the stored row and sends it as an update, via onMessageUpdated. With an empty event id, no
        // notification happens.
        if (shouldNotify) {
            if (rowId != -1L) {
                MessagesListener listener = this.listener != null ? this.listener : this.fallbackListener;
                // A quoteId of -1 makes toListItem look up the file attached to this message's own
                // row.
                ParticipantItem message = toListItem(rowId, chatMessage, -1L);
                listener.onMessageAdded(message);
            } else {
                String eventId = chatMessage.eventId;
                if (generatedEventId) {
                    MessagingLog.debug("AmsMessages", "Updating message that originally didn't have event id. ", null);
                    // The generated id may not be the one stored, since an existing row keeps its
                    // own eventId, so the stored one is read by dialog and sequence.
                    eventId = getEventIdBySequence(chatMessage.dialogId, chatMessage.serverSequence);
                }
                if (!TextUtils.isEmpty(eventId)) {
                    updateMessageByEventId(eventId);
                }
            }
        }
        return rowId;
    }

    /**
     * Returns the eventId of the first row with this dialog and sequence, or null when no row or
     * no cursor comes back.
     */
    private String getEventIdBySequence(String dialogId, int serverSequence) {
        Cursor cursor = this.database.rawQuery("SELECT eventId FROM messages WHERE dialogId =? AND serverSequence =? ", dialogId, serverSequence);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("eventId"));
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns null rather than a request for an empty eventId, so callers must check before
     * running it. The background job yields the first row with that eventId converted by
     * fromCursor, or null when there is none; the cursor is closed on both outcomes.
     */
    public final AsyncRequest<MessagingChatMessage> getMessageByEventId(final String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            MessagingLog.warn("AmsMessages", "getMessageByEventId - eventId is empty", null);
            return null;
        }
        return new AsyncRequest<>(new AsyncRequest.BackgroundJob() {
            @Override
            public final Object execute() {
                ConversationDatabase database = AmsMessages.this.database;
                String eventIdSelection = "eventId = ?";
                String[] eventIdSelectionArgs = new String[]{eventId};
                Cursor cursor = database.query(null, eventIdSelection, eventIdSelectionArgs);
                if (cursor != null) {
                    try {
                        MessagingChatMessage message = cursor.moveToFirst() ? AmsMessages.fromCursor(cursor) : null;
                        return message;
                    } finally {

                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        });
    }

    /**
     * Reports whether the dialog has a row with serverSequence -2, reading synchronously. With no
     * such row, moveToFirst leaves the cursor before the first row, getString throws, and the
     * catch logs a warning and returns false, as it does for any other failure.
     */
    public final Boolean hasSpecialMessage(final String dialogId) {
        boolean isSpecialMessageExist = false;
        try {
            Cursor cursor = this.database.rawQuery("SELECT dialogId FROM messages WHERE dialogId=? AND serverSequence=?", dialogId, -2);
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            }

            try {
                cursor.moveToFirst();
                isSpecialMessageExist = cursor.getString(cursor.getColumnIndex("dialogId")).equals(dialogId);
                return isSpecialMessageExist;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            MessagingLog.warn("AmsMessages", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Returns null for an empty eventId; otherwise the job yields the _id of the first row with
     * that eventId, or -1 when there is none or the query throws, which is logged as ERR_00000087.
     */
    public final AsyncRequest<Long> getRowIdByEventId(final String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            MessagingLog.warn("AmsMessages", "getRowIdByEventId - eventId is empty", null);
            return null;
        }
        return new AsyncRequest<>(new AsyncRequest.BackgroundJob() {
            @Override
            public final Object execute() {
                Long rowId = -1L;

                try {
                    ConversationDatabase database = AmsMessages.this.database;
                    String[] projection = new String[]{"_id"};
                    String selection = "eventId = ?";
                    String[] selectionArgs = new String[]{eventId};
                    Cursor cursor = database.query(projection, selection, selectionArgs);
                    if (cursor == null) {
                        return rowId;
                    } else {

                        try {
                            rowId = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("_id")) : -1L;
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        return rowId;
                    }
                } catch (Exception e) {
                    MessagingLog.error("AmsMessages", ErrorCode.ERR_00000087, "Exception while getting a rowId by eventId", e);
                    return -1L;
                }
            }
        });
    }

    /**
     * Re-reads the row and sends it through onMessageUpdated; a missing row is only logged and no
     * callback is made.
     */
    public final void updateMessageByRowId(final long rowId) {
        MessagingChatMessage message = getMessageByRowId(rowId);
        if (message != null) {
            MessagesListener listener = this.listener;
            if (listener == null) listener = this.fallbackListener;
            listener.onMessageUpdated(this.toListItem(rowId, message, -1L));
        } else {
            MessagingLog.error("AmsMessages", ErrorCode.ERR_00000088, "updateMessageByRowIdOnDbThread - message does not exist", null);
        }
    }

    /**
     * Synchronous lookup by _id that returns the row through fromCursor, or null when it does not
     * exist.
     */
    public final MessagingChatMessage getMessageByRowId(long rowId) {
        Cursor cursor = this.database.query(null, "_id = ?", new String[]{String.valueOf(rowId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Sends the first row with this eventId through onMessageUpdated, with its own _id as the item
     * id; when no row matches, nothing is sent or logged.
     */
    public final void updateMessageByEventId(final String eventId) {
        Cursor cursor = this.database.query(null, "eventId = ?", new String[]{eventId});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    MessagingChatMessage message = fromCursor(cursor);
                    int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                    MessagesListener listener = this.listener;
                    if (listener == null) listener = this.fallbackListener;
                    listener.onMessageUpdated(this.toListItem(rowId, message, -1L));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Sends the smallest and largest timeStamp among the dialog's rows to onUpdateMessages; both
     * values come from the first cursor row, at positions 0 and 1 in projection order.
     */
    public final void notifyDialogRangeUpdated(final String dialogId) {
        Cursor cursor = this.database.query(new String[]{"MIN(timeStamp)", "MAX(timeStamp)"}, "dialogId = ?", new String[]{dialogId});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long min = cursor.getLong(0);
                    long max = cursor.getLong(1);
                    MessagesListener listener = this.listener;
                    if (listener == null) listener = this.fallbackListener;
                    listener.onUpdateMessages(min, max);
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns the timeStamp of the row with this dialog and sequence, or 0 when none exists;
     * MessageEventsStoreJob gets 0 this way for a range end left at -1.
     */
    final long getTimestampBySequence(String dialogId, int serverSequence) {
        long timeStamp = 0L;
        Cursor cursor = this.database.rawQuery("SELECT timeStamp FROM messages WHERE dialogId =? AND serverSequence =? ", dialogId, serverSequence);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
                }
            } finally {
                cursor.close();
            }
        }
        return timeStamp;
    }

    /**
     * A null form is logged and ignored. Otherwise the status command is built from the form's
     * brand, dialog, session and sequence plus the web socket URL registered for that brand, and
     * its execute() is called here.
     */
    public final void sendFormStatus(Form form, DeliveryStatus status) {
        if (form == null) {
            MessagingLog.warn("AmsMessages", "form not found!", null);
            return;
        }
        DeliveryStatusUpdateCommand formStatusUpdate = new DeliveryStatusUpdateCommand(this.messagingManager.brandRegistry.getWebSocketUrl(form.brandId), form.brandId, form.dialogId, form.sessionId, form.serverSequence, status);
        formStatusUpdate.execute();
    }

    /**
     * Maps a message to column values for insert or update. eventId and _id are not included:
     * inserting callers add eventId themselves, and updates built from these values leave the
     * stored eventId unchanged. Text and metadata always go through the DB encryption service,
     * since the version is fixed to VERSION_1.
     */
    static ContentValues toContentValues(MessagingChatMessage message) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverSequence", message.serverSequence);
        contentValues.put("dialogId", message.dialogId);
        EncryptionVersion encryptionVersion = EncryptionVersion.VERSION_1;
        // Ordinals are stored for the encryption version, type and status, and fromCursor reads
        // them back by position. Reordering any of these enums changes the meaning of rows already
        // stored.
        contentValues.put("encryptVer", encryptionVersion.ordinal());
        String encryptedText = message.text;
        if (encryptionVersion == EncryptionVersion.VERSION_1)
            encryptedText = Infra.instance.getDBEncryptionService().encrypt(message.text);
        contentValues.put("text", encryptedText);
        contentValues.put("contentType", message.contentType);
        contentValues.put("type", message.type.ordinal());
        contentValues.put("status", message.state.ordinal());
        contentValues.put("timeStamp", message.timestamp);
        contentValues.put("originatorId", message.originatorId);
        String encryptedMetadata = message.metadata;
        if (encryptionVersion == EncryptionVersion.VERSION_1)
            encryptedMetadata = Infra.instance.getDBEncryptionService().encrypt(message.metadata);
        contentValues.put("metadata", encryptedMetadata);
        return contentValues;
    }

    /**
     * Builds a message from the current cursor row, so the cursor must sit on a row that has every
     * column read here, as the full-row queries with a null projection provide. type and status
     * are looked up with values()[ordinal], so a stored number outside the enum's range throws.
     * Only metadata is decrypted here; text goes to the constructor together with the stored
     * encryption version.
     */
    public static MessagingChatMessage fromCursor(Cursor cursor) {
        long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        int dbEncryptionVersionValue = cursor.getInt(cursor.getColumnIndex("encryptVer"));
        EncryptionVersion encryptionVersion = EncryptionVersion.fromInt(dbEncryptionVersionValue);
        String originatorId = cursor.getString(cursor.getColumnIndex("originatorId"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        long timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
        String dialogId = cursor.getString(cursor.getColumnIndex("dialogId"));
        String eventId = cursor.getString(cursor.getColumnIndex("eventId"));
        MessagingChatMessage.MessageType messageType = MessagingChatMessage.MessageType.values()[cursor.getInt(cursor.getColumnIndex("type"))];
        MessagingChatMessage.MessageState messageState = MessagingChatMessage.MessageState.values()[cursor.getInt(cursor.getColumnIndex("status"))];
        int serverSequence = cursor.getInt(cursor.getColumnIndex("serverSequence"));
        String contentType = cursor.getString(cursor.getColumnIndex("contentType"));
        MessagingChatMessage message = new MessagingChatMessage(originatorId, text, timeStamp, dialogId, eventId, messageType, messageState, serverSequence, contentType, encryptionVersion);
        message.rowId = rowId;
        String encryptedMetadata = cursor.getString(cursor.getColumnIndex("metadata"));
        String metadata = encryptedMetadata;
        if (encryptionVersion == EncryptionVersion.VERSION_1)
            metadata = Infra.instance.getDBEncryptionService().decrypt(encryptedMetadata);
        message.metadata = metadata;
        return message;
    }

    /**
     * Lists the columns that differ between the incoming message and the stored row under the
     * cursor, which must already sit on that row. status is included only when it differs and
     * MessageState.validChange allows moving from the stored state to the new one; serverSequence
     * whenever it differs. No other column is ever part of this update. Example: stored sequence 0
     * and incoming 14 with equal states yields just serverSequence=14.
     */
    static ContentValues getChangedValues(MessagingChatMessage message, Cursor messagesCursor) {
        MessagingChatMessage cursorMessage = AmsMessages.fromCursor(messagesCursor);
        ContentValues updateValues = new ContentValues();

        if (message.state.ordinal() != cursorMessage.state.ordinal() &&
                MessagingChatMessage.MessageState.validChange(cursorMessage.state, message.state)) {
            updateValues.put("status", message.state.ordinal());
        } else {
            MessagingLog.debug("AmsMessages", "Skip update message state, old val: " + message.state + " , new val: " + cursorMessage.state, null);
        }

        if (message.serverSequence != cursorMessage.serverSequence) {
            updateValues.put("serverSequence", message.serverSequence);
        } else {
            MessagingLog.debug("AmsMessages", "Skip update message server sequence, old val: " + message.serverSequence + " , new val: " + cursorMessage.serverSequence, null);
        }
        return updateValues;
    }

    /**
     * Where clause that selects PENDING or QUEUED messages in dialogs of one brand in one state.
     * The placeholder order is brand_id, state, then the excluded ids. It must match the array
     * built by getPendingMessagesArgs(brandId, excludedRowIds, state).
     */
    public static String getPendingMessagesQuery(String excludedRowIds) {
        StringBuilder builder = new StringBuilder("_id in (select m._id");
        builder.append(" from messages m , ");
        builder.append("dialogs c where (m.status");
        builder.append("=");
        // PENDING and QUEUED are written in as ordinal literals, so they must match the ordinals
        // toContentValues stores in the status column.
        builder.append(MessagingChatMessage.MessageState.PENDING.ordinal());
        builder.append(" or m.status=");
        builder.append(MessagingChatMessage.MessageState.QUEUED.ordinal());
        builder.append(") and c.brand_id=?");
        builder.append(" and c.state=?");
        builder.append(" and m.dialogId= c.dialog_id");
        if (!TextUtils.isEmpty(excludedRowIds)) {
            MessagingLog.debug("AmsMessages", "resendAllPendingMessages: There is upload images in progress, ignore these messages rowId: "
                    .concat(String.valueOf(excludedRowIds)), null);
            builder.append(" and m._id not in (?)");
        }
        String whereClause = builder.append(")").toString();
        MessagingLog.debug("AmsMessages", "getPendingMessagesQuery: where clause: ".concat(String.valueOf(whereClause)), null);
        return whereClause;
    }

    /**
     * Uses the same emptiness test as getPendingMessagesQuery, so for the same excludedRowIds a
     * clause with the extra placeholder gets the third argument and one without it gets two.
     */
    public static String[] getPendingMessagesArgs(String brandId, String excludedRowIds, String state) {
        if (!TextUtils.isEmpty(excludedRowIds)) {
            return new String[]{brandId, state, excludedRowIds};
        }
        return new String[]{brandId, state};
    }

    /**
     * Announces message to the listener as added, using the _id of the last row of an unfiltered,
     * unsorted query of the whole table as its row id; the message itself is not written here. Any
     * failure, including an empty table where getInt finds no row, is logged as ERR_00000083, and
     * null is returned on every path.
     */
    public final Void loadWelcomeMessage(MessagingChatMessage message) {
        try {
            Cursor messagesCursor = this.database.query(null, null, null);
            try {
                messagesCursor.moveToLast();

                long rowId = messagesCursor.getInt(messagesCursor.getColumnIndex("_id"));

                (this.listener != null ? this.listener : this.fallbackListener).onMessageAdded(toListItem(rowId, message, -1L));
            } catch (Throwable e) {
                // Failure path: the cursor is closed first, a failure while closing is attached to
                // the original error as suppressed, and the error then propagates to the outer
                // catch.
                try {
                    throw e;
                } catch (Throwable failure) {
                    if (messagesCursor != null) {
                        try {
                            messagesCursor.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    throw failure;
                }
            }
            if (messagesCursor != null) {
                messagesCursor.close();
                return null;
            }
        } catch (Exception e) {
            MessagingLog.error("AmsMessages", ErrorCode.ERR_00000083, "Exception loading Welcome Message", e);
        }
        return null;
    }

    /**
     * True only when the table has rows and the last row of the unsorted full query has
     * serverSequence -4; an empty table gives false, and an error is logged as ERR_00000084 and
     * returns the value found so far.
     */
    public final Boolean isLastMessageWelcomeMessage() {
        boolean isWelcomeMessage = false;
        try {
            Cursor messagesCursor = this.database.query(null, null, null);
            try {
                messagesCursor.moveToLast();
                if (messagesCursor.getCount() == 0) {
                    if (messagesCursor != null) {
                        messagesCursor.close();
                    }
                    return Boolean.FALSE;
                }
                int lastServerSequence = messagesCursor.getInt(messagesCursor.getColumnIndex("serverSequence"));
                if (lastServerSequence == -4) {
                    isWelcomeMessage = true;
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } catch (Throwable failure) {
                    if (messagesCursor != null) {
                        try {
                            messagesCursor.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    throw failure;
                }
            }
            if (messagesCursor != null) {
                messagesCursor.close();
            }
            return isWelcomeMessage;
        } catch (Exception e) {
            MessagingLog.error("AmsMessages", ErrorCode.ERR_00000084, "Exception checking if isLastMessageWelcomeMessage", e);
            return isWelcomeMessage;
        }
    }

    public final String getOutboundMessageText() {
        // Returns the decrypted text of the -5 row in "KEY_WELCOME_DIALOG_ID", or null when there
        // is no such row.
        Cursor messagesCursor = this.database.rawQuery("SELECT text FROM messages WHERE serverSequence =? AND dialogId =?", -5, "KEY_WELCOME_DIALOG_ID");
        if (messagesCursor != null) {
            try {
                if (messagesCursor.moveToFirst()) {
                    EncryptionVersion encryptionVersion = EncryptionVersion.VERSION_1;
                    String encryptedMessage = messagesCursor.getString(messagesCursor.getColumnIndex("text"));
                    return encryptionVersion == EncryptionVersion.VERSION_1 ? Infra.instance.getDBEncryptionService().decrypt(encryptedMessage) : encryptedMessage;
                }
            } finally {
                messagesCursor.close();
            }
        }
        return null;
    }

    /**
     * Overwrites every column from toContentValues on the last row of the unsorted full query, so
     * that row keeps its eventId and _id. Failures, including an empty table, are logged as
     * ERR_00000085.
     */
    public final Void updateLastWelcomeMessage(MessagingChatMessage message) {
        try {
            Cursor messagesCursor = this.database.query(null, null, null);
            try {
                messagesCursor.moveToLast();
                int lastRowId = messagesCursor.getInt(messagesCursor.getColumnIndex("_id"));
                String whereClause = "_id=?";
                String[] whereArgs = new String[]{String.valueOf(lastRowId)};

                ContentValues updateContentValues = toContentValues(message);
                ConversationDatabase database = this.database;
                database.openHelper.getWritableDatabase().update(database.tableName, updateContentValues, whereClause, whereArgs);
            } catch (Throwable e) {
                try {
                    throw e;
                } catch (Throwable failure) {
                    if (messagesCursor != null) {
                        try {
                            messagesCursor.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    throw failure;
                }
            }
            if (messagesCursor != null) {
                messagesCursor.close();
                return null;
            }
        } catch (Exception e) {
            MessagingLog.error("AmsMessages", ErrorCode.ERR_00000085, "Exception updating last welcome message", e);
        }
        return null;
    }

    /**
     * Rewrites the -5 row of "KEY_WELCOME_DIALOG_ID" in place. Because serverSequence and dialogId
     * are among the written columns, the row keeps matching the -5 lookups only if message carries
     * those same values; with no such row nothing changes.
     */
    public final Void updateOutboundMessage(MessagingChatMessage message) {
        try {
            String whereClause = "serverSequence =? AND dialogId =?";
            String[] whereArgs = new String[]{"-5",
                    "KEY_WELCOME_DIALOG_ID"};
            ContentValues updateContentValues = toContentValues(message);
            ConversationDatabase database = this.database;
            database.openHelper.getWritableDatabase().update(database.tableName, updateContentValues, whereClause, whereArgs);
        } catch (Exception e) {
            MessagingLog.error("AmsMessages", ErrorCode.ERR_00000153, "Exception updating last outbound message", e);
        }
        return null;
    }

    /**
     * Deletes a -4 row depending on how many rows exist. With two or more rows, the last row of
     * the unsorted full query is deleted when its serverSequence is -4, whatever its dialog. With
     * exactly one row, every -4 row in "KEY_WELCOME_DIALOG_ID" is deleted, but only if
     * removeFromDatabase is set. Example: rows 3 and 9 with row 9 at -4 removes row 9. An empty
     * table makes getInt throw, logged as ERR_00000086.
     */
    public final Void removeLastWelcomeMessage(boolean removeFromDatabase) {
        try {
            Cursor messagesCursor = this.database.query(null, null, null);
            try {
                messagesCursor.moveToFirst();
                int firstMessageId = messagesCursor.getInt(messagesCursor.getColumnIndex("_id"));

                messagesCursor.moveToLast();
                int secondId = messagesCursor.getInt(messagesCursor.getColumnIndex("_id"));

                if (firstMessageId != secondId && messagesCursor.getInt(messagesCursor.getColumnIndex("serverSequence")) == -4) {
                    String whereClause = "_id=?";
                    String[] whereArgs = new String[]{String.valueOf(secondId)};

                    ConversationDatabase database = this.database;
                    database.openHelper.getWritableDatabase().delete(database.tableName, whereClause, whereArgs);

                } else if (firstMessageId == secondId && removeFromDatabase) {
                    ConversationDatabase database = this.database;
                    String whereClause = "serverSequence=? AND dialogId=?";
                    String[] whereArgs = new String[]{"-4",
                            "KEY_WELCOME_DIALOG_ID"};
                    database.openHelper.getWritableDatabase().delete(database.tableName, whereClause, whereArgs);
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } catch (Throwable failure) {
                    if (messagesCursor != null) {
                        try {
                            messagesCursor.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    throw failure;
                }
            }
            if (messagesCursor != null) {
                messagesCursor.close();
                return null;
            }
        } catch (Exception e) {
            MessagingLog.error("AmsMessages", ErrorCode.ERR_00000086, "Exception removing last welcome message", e);
        }
        return null;
    }

    /**
     * Deletes the welcome dialog's -5 row. When that row was the only row and a delete actually
     * happened, sets addWelcomeMessage so the next listener registration is told. With no rows at all, it instead
     * queries the active dialog in the background and handles the result in DialogCheckCallback.
     */
    public final Void removeLastOutboundMessage() {
        try {
            Cursor messagesCursor = this.database.query(null, null, null);
            try {
                if (messagesCursor.moveToFirst()) {
                    int firstMessageId = messagesCursor.getInt(messagesCursor.getColumnIndex("_id"));
                    messagesCursor.moveToLast();
                    int lastMessageId = messagesCursor.getInt(messagesCursor.getColumnIndex("_id"));
                    MessagingLog.debug("AmsMessages", "removeLastOutboundMessage: removing outbound message", null);

                    // Both branches delete the same -5 rows; only when the table held a single row
                    // and a row was really deleted is the welcome signal left for the next
                    // registerListener.
                    if (firstMessageId == lastMessageId) {
                        ConversationDatabase database = this.database;
                        String whereClause = "serverSequence=? AND dialogId=?";
                        String[] whereArgs = {"-5", "KEY_WELCOME_DIALOG_ID"};
                        SQLiteDatabase writableDatabase = database.openHelper.getWritableDatabase();
                        String table = database.tableName;
                        int rowsDeleted = writableDatabase.delete(table, whereClause, whereArgs);

                        if (rowsDeleted > 0) {
                            MessagingLog.debug("AmsMessages", "removeLastOutboundMessage: Set welcome message to be added", null);
                            this.addWelcomeMessage = true;
                        }
                    } else {
                        ConversationDatabase database = this.database;
                        String whereClause = "serverSequence=? AND dialogId=?";
                        String[] whereArgs = {"-5", "KEY_WELCOME_DIALOG_ID"};
                        database.openHelper.getWritableDatabase().delete(database.tableName, whereClause, whereArgs);
                    }
                } else {
                    // The check runs as an AsyncRequestRunner posted to DatabaseQueue, so this
                    // method returns before DialogCheckCallback sees the result.
                    ConversationStore dialogsManager = this.messagingManager.dialogsManager;
                    AsyncRequest dialogRequest = new AsyncRequest<>(
                            new QueryActiveDialogTask(dialogsManager, this.messagingManager.brandId)
                    );
                    dialogRequest.callback = new DialogCheckCallback(this);
                    AsyncRequestRunner dialogTask = new AsyncRequestRunner(dialogRequest);
                    DatabaseQueue.post(dialogTask);
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } catch (Throwable failure) {
                    if (messagesCursor != null) {
                        try {
                            messagesCursor.close();
                        } catch (Throwable closeError) {
                            e.addSuppressed(closeError);
                        }
                    }
                    throw failure;
                }
            }
            if (messagesCursor != null) {
                messagesCursor.close();
                return null;
            }
        } catch (Exception e) {
            MessagingLog.error("AmsMessages", ErrorCode.ERR_00000154, "Exception while removing last outbound message", e);
        }
        return null;
    }

    /**
     * Moves every row still filed under the dialog id "TEMP_DIALOG" to the given id, then reports
     * that dialog's timestamp range. The update count is only logged; zero moved rows still
     * triggers the range notification.
     */
    public final Void updateMessagesConversationServerId(String dialogId) {
        ContentValues values = new ContentValues();
        values.put("dialogId", dialogId);
        ConversationDatabase database = this.database;
        String[] whereArgs = {"TEMP_DIALOG"};
        int updatedRows = database.openHelper.getWritableDatabase().update(database.tableName, values, "dialogId=?", whereArgs);
        MessagingLog.debug("AmsMessages", "updateMessagesConversationServerID , updatedRows = ".concat(String.valueOf(updatedRows)), null);
        notifyDialogRangeUpdated(dialogId);
        return null;
    }

    @Override
    public final void registerListener(MessagesListener listener, MessagesSortedBy sortedBy, final String extraInfo) {
        // The listener is stored before addWelcomeMessage is checked, so the pending onAddWelcomeMessage() call reaches the new
        // listener and not the fallback.
        this.listener = listener;

        if (this.addWelcomeMessage) {
            this.addWelcomeMessage = false;
            MessagesListener currentListener = this.listener;
            if (currentListener == null) {
                currentListener = this.fallbackListener;
            }
            currentListener.onAddWelcomeMessage();
        }

        // Loading is posted only after the welcome signal has been delivered, so the new listener
        // hears onAddWelcomeMessage before anything the load task reports.
        DatabaseQueue.post(new LoadMessagesTask(this, sortedBy, extraInfo));
    }

    @Override
    public final void unregisterListener() {
        // After this, every notify path in this class goes to fallbackListener.
        this.listener = null;
    }

    @Override
    public final boolean hasListener() {
        return this.listener != null;
    }

    /**
     * Only wraps queryMessages in an AsyncRequest; nothing is queried until the caller runs the
     * request.
     */
    @Override
    public final AsyncRequest<ArrayList<ParticipantItem>> loadMessages(MessagesSortedBy sortedBy, String targetId, int maxCount, long sinceTimestamp, long beforeTimestamp) {
        AsyncRequest<ArrayList<ParticipantItem>> request = new AsyncRequest<>(() -> queryMessages(sortedBy, targetId, maxCount, sinceTimestamp, beforeTimestamp));
        return request;
    }

    /**
     * Runs synchronously and returns null when no cursor comes back, otherwise a list that may be
     * empty. TargetId treats targetId as a brand id and joins dialogs, users and files;
     * ConversationId treats it as a dialog id and joins dialogs and users. String.valueOf makes a
     * null targetId bind as the text "null".
     */
    public final ArrayList<ParticipantItem> queryMessages(MessagesSortedBy sortedBy, String targetId, int maxCount, long sinceTimestamp, long beforeTimestamp) {
        Cursor cursor = null;
        ArrayList<ParticipantItem> items = null;
        switch (sortedBy) {
            case TargetId:
                StringBuilder query = new StringBuilder();
                query.append("select ");
                query.append("messages._id,");
                query.append("messages.eventId,");
                query.append("messages.originatorId,");
                query.append("messages.encryptVer AS ");
                query.append("message_encryptVer,users.");
                query.append("encryptVer AS user_encryptVer,");
                query.append("serverSequence,dialogId,");
                query.append("text,contentType,");
                query.append("type,status,");
                query.append("timeStamp,profileImage,");
                query.append("nickname,files.");
                query.append("_id AS file_row_id,");
                query.append("fileType,localUrl,");
                query.append("preview,loadStatus,");
                query.append("relatedMessageRowID,swiftPath");
                query.append(" from messages");
                query.append(" left join dialogs on messages");
                query.append(".dialogId=");
                query.append("dialogs.dialog_id");
                query.append(" left join users on messages");
                query.append(".originatorId=users");
                query.append(".originatorId left join files");
                query.append(" on messages._id");
                query.append("=files.relatedMessageRowID");
                query.append(" WHERE dialogs.brand_id");
                query.append(" = ?");
                // sinceTimestamp is the upper bound and beforeTimestamp the lower one, each
                // skipped at -1 or below. Example: since 2,000 and before 1,000 keeps rows with
                // timeStamp from 1,000 through 2,000. These numbers are appended into the SQL text
                // rather than bound as arguments.
                if (sinceTimestamp > -1L) {
                    query.append(" AND timeStamp <= ");
                    query.append(sinceTimestamp);
                }

                if (beforeTimestamp > -1L) {
                    query.append(" AND timeStamp >= ");
                    query.append(beforeTimestamp);
                }

                ConversationViewParams params = this.messagingManager.conversationViewParams;
                // A negative historyDays disables the cutoff. Example: 7 days subtracts 7 ×
                // 86,400,000 = 604,800,000 ms from the current time, and only dialogs whose start
                // or end timestamp, per historyFilter, is at or after that instant remain. Other
                // filter values add no condition.
                if (params.historyDays >= 0) {
                    long days = params.historyDays;
                    long epochMillis = System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L;
                    switch (params.historyFilter) {
                        case startConversationDate:
                            query.append(" AND dialogs.start_timestamp");
                            query.append(" >= ");
                            query.append(epochMillis);
                            break;
                        case endConversationDate:
                            query.append(" AND dialogs.end_timestamp");
                            query.append(" >= ");
                            query.append(epochMillis);
                            break;
                    }
                }

                // Only OPEN and CLOSE narrow by dialog state, compared against the
                // ConversationState ordinal; any other state leaves every dialog in.
                switch (params.state) {
                    case OPEN:
                        query.append(" AND dialogs.state");
                        query.append(" = ");
                        query.append(ConversationState.OPEN.ordinal());
                        break;
                    case CLOSE:
                        query.append(" AND dialogs.state");
                        query.append(" = ");
                        query.append(ConversationState.CLOSE.ordinal());
                        break;
                }

                // With a positive maxCount the inner query keeps the newest rows and the outer one
                // puts them back in ascending order. Example: 100 matching rows and maxCount 20
                // return rows 81 to 100, oldest first. Zero or less returns all rows ascending.
                if (maxCount > 0) {
                    query.append(" ORDER BY timeStamp DESC ");
                    query.append(" LIMIT ").append(maxCount);
                    StringBuilder outerQuery = new StringBuilder();
                    outerQuery.append("Select * FROM ( ").append(query).append(" ) ORDER BY timeStamp ASC ");
                    query = outerQuery;
                } else {
                    query.append(" ORDER BY timeStamp ASC ");
                }

                cursor = this.database.rawQuery(query.toString(), String.valueOf(targetId));
                break;
            case ConversationId:
                StringBuilder conversationQuery = new StringBuilder();
                conversationQuery.append("select messages._id, serverSequence,dialogId,text,contentType,type,status,");
                conversationQuery.append("messages.eventId,messages.originatorId,timeStamp,messages.encryptVer AS encryptVer,");
                conversationQuery.append("description,firstName,lastName,phoneNumber,userType,email,profileImage,coverImage from messages left join dialogs");
                conversationQuery.append(" on messages.");
                conversationQuery.append("dialogId=dialogs.");
                conversationQuery.append("dialog_id left join users");
                conversationQuery.append(" on messages.originatorId");
                conversationQuery.append("=users.originatorId");
                conversationQuery.append(" WHERE dialogs.dialog_id");
                conversationQuery.append(" = ?");
                conversationQuery.append(" ORDER BY timeStamp");
                // Here the limit applies to ascending order, so it keeps the oldest rows; only -1
                // means no limit, and 0 yields an empty list.
                if (maxCount != -1) {
                    conversationQuery.append(" LIMIT ");
                    conversationQuery.append(maxCount);
                }
                cursor = this.database.rawQuery(conversationQuery.toString(), String.valueOf(targetId));
                break;
        }

        // The list is sized to the row count and filled in cursor order, keeping the timeStamp
        // order set by the query.
        if (cursor != null) {
            try {
                items = new ArrayList<>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        ParticipantItem item = new ParticipantItem(cursor);
                        items.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Reads the nickname from the profile cache without touching the messages table.
     */
    @Override
    public final String getNickname(String contactId) {
        String contactName = this.messagingManager.cache.getNickname(contactId);
        return contactName;
    }

    /**
     * The AsyncRequest's job is run directly on the calling thread, so this blocks until the cache
     * returns the profile.
     */
    @Override
    public final ParticipantInfo getProfile(String userProfileID) {
        AgentProfileStore profileStore = this.messagingManager.cache;
        AsyncRequest<ParticipantInfo> profileRequest = new AsyncRequest<>(() -> profileStore.getProfile(userProfileID));
        ParticipantInfo profile = profileRequest.job.execute();
        return profile;
    }

    /**
     * Builds the item the listener receives. The sender's profile is fetched synchronously from
     * the cache; when none is found, nickname and image URL stay empty strings. A quoteId other
     * than -1 loads that file row by its own id, while -1 loads the file attached to messageId.
     */
    public final ParticipantItem toListItem(long messageId, MessagingChatMessage message, long quoteId) {
        String agentName = "";
        String userProfileImageURL = "";
        AgentProfileStore profileStore = this.messagingManager.cache;
        AsyncRequest<ParticipantInfo> profileRequest = new AsyncRequest<>(() -> profileStore.getProfile(message.originatorId));
        ParticipantInfo profile = profileRequest.job.execute();
        if (profile != null) {
            agentName = profile.nickname;
            userProfileImageURL = profile.avatarUrl;
        }

        FileRecord fileRecord;
        if (quoteId != -1L) {
            fileRecord = this.messagingManager.helper.getFileByRowId(quoteId);
        } else {
            fileRecord = this.messagingManager.helper.getFileByMessageRowId(messageId);
        }

        ParticipantItem itemToReturn = new ParticipantItem(message, agentName, fileRecord);
        itemToReturn.profileImageUrl = userProfileImageURL;
        return itemToReturn;
    }

    /**
     * Loads quick replies from preferences once and decrypts them as VERSION_1. The cache is not
     * keyed by brand, so later calls return the first loaded value until resetQuickReplies() clears it. When
     * nothing is stored, quickReplies stays null and loading is tried again on the next call.
     */
    @Override
    public final ConversationStorage getQuickReplies(String brandId) {
        if (this.quickReplies == null) {
            PreferenceStore.getInstance();
            String quickRepliesSetting = PreferenceStore.getStringValue(ConversationStorage.PREFS_KEY, brandId, null);
            EncryptionVersion encryptionVersion = EncryptionVersion.VERSION_1;
            if (EncryptionVersion.VERSION_1 == encryptionVersion) {
                quickRepliesSetting = Infra.instance.getDBEncryptionService().decrypt(quickRepliesSetting);
            }

            this.quickReplies = quickRepliesSetting != null ? ConversationStorage.parse(brandId, quickRepliesSetting) : null;
        }

        return this.quickReplies;
    }

    @Override
    public final void resetQuickReplies() {
        MessagingLog.debug("AmsMessages", "resetQuickRepliesMessageHolder: resetting QuickRepliesMessageHolder", null);
        this.quickReplies = null;
    }

    /**
     * Updates the cached quick replies from an agent message event. Closed dialogs and other
     * types, including AGENT_MARKDOWN_HYPERLINK, are ignored. An empty cache takes the event's
     * value even when it is null; a filled cache is replaced only by a non-null value with a later
     * timestamp, so an event without quick replies leaves it as is. Example: cached timestamp 500
     * is replaced by an event at 700 and kept against one at 400.
     */
    static void getQuickRepliesFromEvent(AmsMessages messages, String brandId, MessagingEvent event, MessagingChatMessage.MessageType type, String dialogId) {
        if (AppController.getInstance().messagingManager.isDialogClosed(dialogId)) {
            MessagingLog.debug("AmsMessages", "getQuickRepliesFromEvent: conversation is closed, not adding QuickReplies message", null);
            return;
        }
        if (type == MessagingChatMessage.MessageType.AGENT
                || type == MessagingChatMessage.MessageType.AGENT_STRUCTURED_CONTENT
                || type == MessagingChatMessage.MessageType.AGENT_URL) {
            ConversationStorage quickReplies;
            if (TextUtils.isEmpty(event.messageEvent.quickReplies)) {
                quickReplies = null;
            } else {
                quickReplies = new ConversationStorage(brandId, event.messageEvent.quickReplies, event.serverTimestamp, event.originatorId, event.sequence, true);
            }
            MessagingLog.debug("AmsMessages", "getQuickRepliesFromEvent: Message is from agent, try to get QuickReplies string from event", null);
            ConversationStorage current = messages.quickReplies;
            if (current == null || (quickReplies != null && quickReplies.timestamp > current.timestamp)) {
                MessagingLog.logFlow("AmsMessages", FlowTags.QUICK_REPLIES,
                        "QuickReplies message is newer than the current one. New one: "
                                + (quickReplies != null ? quickReplies.toString() : "null"));
                messages.quickReplies = quickReplies;
            }
        }
    }

    /**
     * Maps a delivery status to a message state: ACTION joins READ, ABORTED joins ERROR, and any
     * other status gives null, which callers must handle. MessageEventsStoreJob.execute repeats
     * this mapping inline.
     */
    static MessagingChatMessage.MessageState toMessageState(DeliveryStatus status) {
        MessagingChatMessage.MessageState state;
        switch (status) {
            case ACCEPT:
                state = MessagingChatMessage.MessageState.RECEIVED;
                break;
            case READ:
            case ACTION:
                state = MessagingChatMessage.MessageState.READ;
                break;
            case VIEWED:
                state = MessagingChatMessage.MessageState.VIEWED;
                break;
            case SUBMITTED:
                state = MessagingChatMessage.MessageState.SUBMITTED;
                break;
            case ERROR:
            case ABORTED:
                state = MessagingChatMessage.MessageState.ERROR;
                break;
            default:
                state = null;
                break;
        }
        return state;
    }

    /**
     * Builds an update that raises rows of one dialog to state. It matches rows whose status
     * ordinal is lower than state's and whose serverSequence lies from 0 through sequence, so
     * negative sequences are not touched and no row moves to a lower ordinal. Example: READ with
     * sequence 10 updates sequences 0 to 10 still below READ.
     */
    static UpdateCommand statusUpdateCommand(String dialogId, MessagingChatMessage.MessageState state, int sequence) {
        ContentValues values = new ContentValues();
        StringBuilder builder = new StringBuilder();
        values.put("status", state.ordinal());
        String[] whereArgs = {String.valueOf(dialogId), String.valueOf(state.ordinal()), String.valueOf(sequence), "-1"};
        builder.append("dialogId =? AND status <? AND ").append("serverSequence <=? AND serverSequence >? ");
        return new UpdateCommand(values, builder.toString(), whereArgs);
    }

    /**
     * Decides what targetId means in queryMessages: a brand id for TargetId, a dialog id for
     * ConversationId.
     */
    public enum MessagesSortedBy {

        TargetId,
        ConversationId
    }

    /**
     * Listener for store events. As used in this class, onQueryMessagesResult(from, to) gets the
     * first query result's range, onUpdateMessages(from, to) later update ranges, and
     * onAddWelcomeMessage() the signal raised by the addWelcomeMessage flag.
     */
    public interface MessagesListener {

        void onAddWelcomeMessage();

        void onUpdateMessages(long fromTimestamp, long toTimestamp);

        /**
         * Called when addMessage gets -1 back and by the update-by-row and update-by-event
         * methods, with the stored row as a list item.
         */
        void onMessageUpdated(ParticipantItem message);

        void a(boolean value);

        void b(String value);

        void onMessagesLoaded(ArrayList<ParticipantItem> messages);

        void d();

        void onQueryMessagesResult(long fromTimestamp, long toTimestamp);

        /**
         * Called after addMessage writes a row and by loadWelcomeMessage, with an item built by
         * toListItem.
         */
        void onMessageAdded(ParticipantItem message);

        void e();

        void e(String value);
    }

}
