/*
 * Turns one dialog's batch of MessagingEvent records into database commands and runs them in a
 * single transaction on an AmsMessages store's table. execute sorts events by kind: content and
 * rich-content events become insert or update commands through addMessageCommand, which also feeds
 * form tracking and the quick-replies cache, while accept-status events become status updates,
 * READ and RECEIVED ones folded into one range update each. After the commit it reports the
 * affected timestamp range to the store's listener, refreshes the unread count and queues a
 * ReadAckTask. All inputs come from the constructor.
 */
package com.evdedex.messaging.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Patterns;

import com.evdedex.api.request.message.BasePublishMessage;
import com.evdedex.api.response.model.ContentType;
import com.evdedex.api.response.model.Participants;
import com.evdedex.infra.Infra;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.utils.EncryptionVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.Account;
import app.core.AppController;
import app.core.AsyncRequest;
import app.core.ConversationDatabase;
import app.core.MessagingEvent;
import app.core.ConversationRecord;
import app.core.DbCommand;
import app.core.DialogRecord;
import app.core.DatabaseQueue;
import app.core.FileMessageListener;
import app.core.FormInvitationPublishMessage;
import app.core.FormSubmissionPublishMessage;
import app.core.FormsManager;
import app.core.InsertCommand;
import app.core.InsertOrUpdateCommand;
import app.core.MessagingLog;
import app.core.MarkdownDetector;
import app.core.ReadAckTask;
import app.core.SequenceUpdateTask;
import app.core.UniqueIdGenerator;
import app.core.UnreadCountNotifier;
import app.core.UnreadCountRequest;
import app.core.UpdateCommand;

public final class MessageEventsStoreJob implements AsyncRequest.BackgroundJob {
    public final AmsMessages messages;
    /**
     * Raw list of MessagingEvent objects; execute casts it and does nothing at all when it is
     * null.
     */
    private ArrayList commands;
    private String dialogId;
    /**
     * Compared with each event's originatorId: a match means the local user sent the message,
     * giving state SENT.
     */
    private String localUserId;
    private String brandId;
    /**
     * Passed as the brand key for quick replies, the unread-count request and the read-ack task.
     */
    private String consumerId;
    /**
     * When false, execute writes the batch but skips the timestamp-range callback; unread-count
     * and read-ack work still run.
     */
    private boolean notifyListeners;
    /**
     * Picks onQueryMessagesResult when true and onUpdateMessages when false.
     */
    private boolean firstNotification;
    /**
     * Stored in each Form created from an invitation and handed to the unread-count callback.
     */
    private String sessionId;
    /**
     * Milliseconds added to every server timestamp before it is stored.
     */
    private long clockDiff;

    /**
     * Only stores the arguments; nothing touches the database until execute runs.
     */
    public MessageEventsStoreJob(AmsMessages messages, ArrayList commands, String dialogId, String localUserId,
                                 String brandId, String consumerId, boolean notifyListeners, boolean firstNotification,
                                 String sessionId, long clockDiff) {

        this.messages = messages;
        this.commands = commands;
        this.dialogId = dialogId;
        this.localUserId = localUserId;
        this.brandId = brandId;
        this.consumerId = consumerId;
        this.notifyListeners = notifyListeners;
        this.firstNotification = firstNotification;
        this.sessionId = sessionId;
        this.clockDiff = clockDiff;
    }

    /**
     * Queues the commands for one message event in publishMessagesCommands and returns the message
     * built; no write happens here. The existing-row lookup by eventId runs now, outside the later
     * transaction, so a row queued earlier in the same batch is not yet visible and a repeated
     * eventId within one batch becomes a second insert. Form commands from updateForms are queued
     * before the message's own command.
     */
    private MessagingChatMessage addMessageCommand(
        ArrayList<DbCommand> publishMessagesCommands,
        MessagingChatMessage.MessageState messageState,
        MessagingChatMessage.MessageType messageType,
        MessagingEvent eventResponse,
        BasePublishMessage rootData,
        ContentType contentType
    ) {

        String eventId = eventResponse.eventId;

        // Same rule as AmsMessages.addMessage: with a generated id, the update values leave eventId out, so
        // an existing row for this dialog and sequence keeps its stored eventId.
        if (TextUtils.isEmpty(eventId)) {
            eventId = UniqueIdGenerator.generateUuid();
            MessagingLog.debug("AmsMessages", "no event id for message: " +
                    MessagingLog.mask(rootData.getMessage()) + " creating event id: " + eventId, null);

            MessagingChatMessage chatMessage = createMessage(
                    rootData.getMessage(),
                    messageState,
                    messageType,
                    eventResponse,
                    eventId,
                    contentType.getText()
            );

            ContentValues insertValues = AmsMessages.toContentValues(chatMessage);
            insertValues.put("eventId", chatMessage.eventId);

            ContentValues updateValues = AmsMessages.toContentValues(chatMessage);
            String whereClause = "dialogId = ? AND serverSequence = ?";
            String[] whereArgs = new String[]{this.dialogId,
                    String.valueOf(eventResponse.sequence)};
            // Runs as command type 2 in execute, which stores the returned row id on the command
            // unless it is -1.
            DbCommand updateOnConflictCommand = new InsertOrUpdateCommand(insertValues, updateValues, whereClause, whereArgs);


            // File messages get a FileMessageListener on whichever command is queued, in all three
            // paths, carrying the payload and this job's brandId.
            if (rootData.getMessageType() == BasePublishMessage.PublishMessageType.FILE) {
                updateOnConflictCommand.setListener(new FileMessageListener(this, rootData, this.brandId));
            }

            updateForms(rootData, chatMessage, this.consumerId, publishMessagesCommands);
            publishMessagesCommands.add(updateOnConflictCommand);

            return chatMessage;
        } else {
            MessagingChatMessage message = createMessage(rootData.getMessage(),
                    messageState, messageType, eventResponse, eventId, contentType.getText());

            Cursor query = this.messages.database.query(null, "eventId = ?", new String[]{message.eventId});
            if (query != null && query.moveToFirst()) {
                ContentValues updateValues = AmsMessages.getChangedValues(message, query);
                // Only status and serverSequence can change, as chosen by
                // AmsMessages.getChangedValues; an event whose row already matches adds nothing to
                // the batch.
                if (updateValues.size() > 0) {
                    MessagingLog.debug("AmsMessages", "Updating message: This message need to be update with message: " +
                            MessagingLog.mask(message), null);
                    String whereClause = "eventId=?";
                    String[] whereArgs = new String[]{
                            String.valueOf(message.eventId)};
                    DbCommand updateMessageCommand = new UpdateCommand(updateValues, whereClause, whereArgs);

                    if (rootData.getMessageType() == BasePublishMessage.PublishMessageType.FILE) {
                        String brandId = this.brandId;
                        updateMessageCommand.setListener(new FileMessageListener(this, rootData, brandId));
                    }

                    updateForms(rootData, message, this.consumerId, publishMessagesCommands);
                    publishMessagesCommands.add(updateMessageCommand);
                } else {
                    MessagingLog.debug("AmsMessages",
                            "Updating message: Skip updating this message since its already exist" +
                                    MessagingLog.mask(message), null);

                    // For an already stored message whose sequence is 0, a SequenceUpdateTask for
                    // this dialog with -5 is posted to DatabaseQueue on its own, outside the batch
                    // transaction.
                    if (message.serverSequence == 0) {
                        DatabaseQueue.post(new SequenceUpdateTask(this.messages, this.dialogId, -5));
                    }
                }
            } else {
                ContentValues values = AmsMessages.toContentValues(message);
                values.put("eventId", message.eventId);
                DbCommand insertMessageCommand = new InsertCommand(values);

                if (rootData.getMessageType() == BasePublishMessage.PublishMessageType.FILE) {
                    String brandId = this.brandId;
                    insertMessageCommand.setListener(new FileMessageListener(this, rootData, brandId));
                }

                updateForms(rootData, message, this.brandId, publishMessagesCommands);
                publishMessagesCommands.add(insertMessageCommand);
            }

            // Closed only here, after both branches have finished reading from it.
            if (query != null) {
                query.close();
            }

            return message;
        }
    }

    /**
     * The stored timestamp is the server time plus clockDiff. For example, a server time of
     * 1,000,000 with a diff of −250 stores 999,750. NONE here only describes the in-memory text,
     * because AmsMessages.toContentValues applies the app's encryption when writing.
     */
    private MessagingChatMessage createMessage(String text, MessagingChatMessage.MessageState messageState, MessagingChatMessage.MessageType messageType, MessagingEvent eventResponse, String eventId, String contentType) {
        MessagingChatMessage message = new MessagingChatMessage(eventResponse.originatorId, text, eventResponse.serverTimestamp + this.clockDiff, this.dialogId, eventId, messageType, messageState, eventResponse.sequence, contentType, EncryptionVersion.NONE);
        MessagingLog.debug("AmsMessages", "creating message '" + MessagingLog.mask(text) + "', seq: " + eventResponse.sequence + ", at time: " + eventResponse.serverTimestamp + ", dialogId: " + this.dialogId + ", clock diff: " + this.clockDiff + " = " + (eventResponse.serverTimestamp + this.clockDiff), null);
        return message;
    }

    /**
     * A form invitation registers a Form in FormsManager under its invitationId, with the
     * tokenizer taken from the account when its params are available. A submission for a known
     * invitation updates that form and marks the message whose eventId is form.eventId as SUBMITTED.
     * Unknown invitations are ignored.
     */
    private void updateForms(BasePublishMessage root, MessagingChatMessage chatMessage, String brandId, ArrayList<DbCommand> publishMessagesCommands) {
        if (root.getMessageType() == BasePublishMessage.PublishMessageType.FORM_INVITATION) {
            FormInvitationPublishMessage publishMessage = (FormInvitationPublishMessage) root;
            MessagingLog.debug("AmsMessages", "onResult: new form obj to DB getMessage " + MessagingLog.mask(publishMessage.getMessage()), null);
            FormsManager formsManager = this.messages.messagingManager.amsMessages.formsManager;
            String formUploadId = publishMessage.invitationId;
            int sequence = chatMessage.serverSequence;
            Account account = this.messages.messagingManager.brandRegistry.accounts.get(brandId);
            String tokenizer;
            if (account != null && account.connectionInfo.isValid()) {
                tokenizer = account.connectionInfo.getValue("tokenizer");
            } else {
                tokenizer = null;
            }
            Form form = new Form(chatMessage.dialogId, this.sessionId, publishMessage.invitationId, publishMessage.formId, publishMessage.title, tokenizer, brandId, sequence, chatMessage.eventId);
            MessagingLog.debug("FormsManager", "form add with id: " + formUploadId + " map size: " + formsManager.forms.size(), null);
            Map<String, Form> forms = formsManager.forms;
            // A second invitation with the same invitationId replaces the earlier Form in the map.
            if (forms != null) forms.put(formUploadId, form);
        }

        if (root.getMessageType() == BasePublishMessage.PublishMessageType.FORM_SUBMISSION) {
            FormSubmissionPublishMessage publishMsg = (FormSubmissionPublishMessage) root;
            FormsManager formsManager = this.messages.messagingManager.amsMessages.formsManager;
            String invitationId = publishMsg.invitationId;
            Form form = formsManager.getForm(invitationId);
            if (form != null) {
                String uploadId = publishMsg.invitationId;
                String submissionId = publishMsg.submissionId;
                formsManager.submitForm(uploadId, submissionId);
                MessagingLog.debug("AmsMessages", "Updating message: This message need to be update with message: ", null);
                ContentValues updateValues = new ContentValues();
                updateValues.put("status", MessagingChatMessage.MessageState.SUBMITTED.ordinal());
                String formDBId = String.valueOf(form.eventId);
                String whereClause = "eventId=?";
                String[] whereArgs = new String[]{formDBId};
                // The SUBMITTED update targets the form's original message by eventId, not the
                // submission message, and is queued ahead of the submission's own command.
                DbCommand messageUpdateCmd = new UpdateCommand(updateValues, whereClause, whereArgs);
                publishMessagesCommands.add(messageUpdateCmd);
            }

        }

    }

    /**
     * Always returns null. The loop only builds commands; all writes happen afterwards in one
     * transaction, and only then are callbacks, unread count and read ack handled. An exception
     * from the transaction leaves execute before any of those later steps.
     */
    @Override
    public final Object execute() {
        if (this.commands != null) {
            MessagingLog.debug("AmsMessages", "Start addMultipleMessages. num of commands = " + this.commands.size(), null);
            ArrayList<DbCommand> publishMessagesCommands = new ArrayList<>(this.commands.size());
            // All trackers start at -1, meaning not seen. lastAgentMsgSequence is the latest agent
            // message in this batch, sequenceToScheduleNotificationFor the first sequence touched,
            // newestMessageEventSeq the range end, and the two max values collect READ and
            // RECEIVED statuses for the range updates after the loop.
            int lastAgentMsgSequence = -1;
            int newestMessageEventSeq = -1;
            int sequenceToScheduleNotificationFor = -1;
            int maxReadStatusSequence = -1;
            int maxAcceptStatusSequence = -1;

            for (MessagingEvent event : (ArrayList<MessagingEvent>) this.commands) {
                // Events without a messageEvent are logged and skipped without changing any
                // tracker.
                if (event.messageEvent == null) {
                    MessagingLog.error("AmsMessages", ErrorCode.ERR_00000078, "received message with empty event! continuing to next message.. ", null);
                    continue;
                }

                BasePublishMessage payload;
                MessagingChatMessage.MessageState messageState;
                switch (event.messageEvent.type) {
                    case ContentEvent:
                        payload = event.messageEvent.message != null ? event.messageEvent.message : null;
                        // A TEXT payload with empty text is rejected; other payload types are
                        // accepted even when getMessage() is empty.
                        if (payload != null && (payload.getMessageType() != BasePublishMessage.PublishMessageType.TEXT || !TextUtils.isEmpty(payload.getMessage()))) {
                            ContentType contentType = ContentType.fromString(event.messageEvent.contentType);
                            MessagingChatMessage.MessageType messageType;
                            if (TextUtils.equals(this.localUserId, event.originatorId)) {
                                messageState = MessagingChatMessage.MessageState.SENT;
                                messageType = MessagingChatMessage.MessageType.getMessageContentTypeForConsumer(event, contentType);
                            } else {
                                messageState = MessagingChatMessage.MessageState.RECEIVED;
                                // Controller messages become CONTROLLER_SYSTEM and, unlike agent
                                // messages, neither reset agent or session state nor set
                                // lastAgentMsgSequence.
                                if (event.originatorMetadata != null && event.originatorMetadata.role == Participants.ParticipantRole.CONTROLLER) {
                                    messageType = MessagingChatMessage.MessageType.CONTROLLER_SYSTEM;
                                } else {
                                    messageType = MessagingChatMessage.MessageType.getMessageContentTypeForAgent(event, contentType);
                                    ConversationRecord conversation = this.messages.messagingManager.conversationsManager.getCurrentConversation(this.brandId);
                                    if (conversation != null) {
                                        // An agent message resets the agent state of the brand's
                                        // current conversation and the session state of its
                                        // dialog, when those records exist.
                                        conversation.agentState.reset();
                                    }
                                    DialogRecord dialog = this.messages.messagingManager.dialogsManager.dialogs.get(this.brandId);
                                    if (dialog != null) {
                                        dialog.sessionState.reset();
                                    }
                                    lastAgentMsgSequence = event.sequence;
                                }
                            }

                            // Markdown detection wins only for AGENT; otherwise the text is split
                            // on whitespace, and any word matching Patterns.WEB_URL or
                            // Patterns.EMAIL_ADDRESS turns CONSUMER, CONSUMER_MASKED or AGENT into
                            // its URL type. Example: an agent text with an email-address word
                            // becomes AGENT_URL, while a text with no matching word keeps its
                            // type.
                            if (messageType == MessagingChatMessage.MessageType.CONSUMER || messageType == MessagingChatMessage.MessageType.CONSUMER_MASKED || messageType == MessagingChatMessage.MessageType.AGENT) {
                                String text = payload.getMessage();
                                if (MarkdownDetector.containsMarkdown(text) && messageType == MessagingChatMessage.MessageType.AGENT) {
                                    messageType = MessagingChatMessage.MessageType.AGENT_MARKDOWN_HYPERLINK;
                                } else {
                                    List<String> links = new ArrayList<>();
                                    String[] split = text.split("\\s+");

                                    for (int index = 0; index < split.length; ++index) {
                                        if (Patterns.WEB_URL.matcher(split[index]).matches() || Patterns.EMAIL_ADDRESS.matcher(split[index]).matches()) {
                                            links.add(split[index]);
                                        }
                                    }

                                    String[] linksArray = links.toArray(new String[links.size()]);
                                    if (linksArray.length > 0) {
                                        if (messageType == MessagingChatMessage.MessageType.CONSUMER) {
                                            messageType = MessagingChatMessage.MessageType.CONSUMER_URL;
                                        } else if (messageType == MessagingChatMessage.MessageType.CONSUMER_MASKED) {
                                            messageType = MessagingChatMessage.MessageType.CONSUMER_URL_MASKED;
                                        } else if (messageType == MessagingChatMessage.MessageType.AGENT) {
                                            messageType = MessagingChatMessage.MessageType.AGENT_URL;
                                        }
                                    }


                                }
                            }

                            addMessageCommand(publishMessagesCommands, messageState, messageType, event, payload, contentType);

                            // Runs with the final type, so AGENT_URL messages can update quick
                            // replies but AGENT_MARKDOWN_HYPERLINK ones cannot.
                            AmsMessages.getQuickRepliesFromEvent(this.messages, this.consumerId, event, messageType, this.dialogId);

                            // The first message or status in the batch fixes the range start. For
                            // messages the end is simply the last one seen, while status events
                            // only raise it. Example: messages 8 then 5 leave 8 as start and 5 as
                            // end.
                            if (sequenceToScheduleNotificationFor == -1) {
                                sequenceToScheduleNotificationFor = event.sequence;
                            }
                            newestMessageEventSeq = event.sequence;
                        } else {
                            String emptyMessageLog = "Text message received in query messages is empty :| shouldn't happen! dialogId = " + this.dialogId + " , sequence = " + event.sequence;
                            MessagingLog.error("AmsMessages", ErrorCode.ERR_00000079, emptyMessageLog, null);
                        }
                        break;

                    case RichContentEvent:
                        payload = event.messageEvent.message != null ? event.messageEvent.message : null;
                        if (payload != null && (payload.getMessageType() != BasePublishMessage.PublishMessageType.TEXT || !TextUtils.isEmpty(payload.getMessage()))) {
                            // Rich content is always stored as AGENT_STRUCTURED_CONTENT with
                            // text_structured_content, even when the local user sent it.
                            ContentType structuredContentType = ContentType.text_structured_content;
                            MessagingChatMessage.MessageType structuredMessageType = MessagingChatMessage.MessageType.AGENT_STRUCTURED_CONTENT;
                            if (TextUtils.equals(this.localUserId, event.originatorId)) {
                                messageState = MessagingChatMessage.MessageState.SENT;
                            } else {
                                messageState = MessagingChatMessage.MessageState.RECEIVED;
                                ConversationRecord conversation = this.messages.messagingManager.conversationsManager.getCurrentConversation(this.brandId);
                                if (conversation != null) {
                                    conversation.agentState.reset();
                                }
                                DialogRecord dialog = this.messages.messagingManager.dialogsManager.dialogs.get(this.brandId);
                                if (dialog != null) {
                                    dialog.sessionState.reset();
                                }
                                lastAgentMsgSequence = event.sequence;
                            }

                            addMessageCommand(publishMessagesCommands, messageState, structuredMessageType, event, payload, structuredContentType);

                            AmsMessages.getQuickRepliesFromEvent(this.messages, this.consumerId, event, structuredMessageType, this.dialogId);

                            if (sequenceToScheduleNotificationFor == -1) {
                                sequenceToScheduleNotificationFor = event.sequence;
                            }
                            newestMessageEventSeq = event.sequence;
                        } else {
                            String emptyMessageLog = "Text message received in query messages is empty :| shouldn't happen! dialogId = " + this.dialogId + " , sequence = " + event.sequence;
                            MessagingLog.error("AmsMessages", ErrorCode.ERR_0000007A, emptyMessageLog, null);
                        }
                        break;

                    case AcceptStatusEvent:
                        // Same mapping as AmsMessages.toMessageState, written out inline.
                        switch (event.messageEvent.status) {
                            case ACCEPT:
                                messageState = MessagingChatMessage.MessageState.RECEIVED;
                                break;
                            case READ:
                            case ACTION:
                                messageState = MessagingChatMessage.MessageState.READ;
                                break;
                            case VIEWED:
                                messageState = MessagingChatMessage.MessageState.VIEWED;
                                break;
                            case SUBMITTED:
                                messageState = MessagingChatMessage.MessageState.SUBMITTED;
                                break;
                            case ERROR:
                                messageState = MessagingChatMessage.MessageState.ERROR;
                                break;
                            case ABORTED:
                                messageState = MessagingChatMessage.MessageState.ERROR;
                                break;
                            default:
                                messageState = null;
                        }

                        int[] sequence = event.messageEvent.sequenceList;
                        if (messageState == null) {
                            String nullStateLog = "messageState is null :| shouldn't happen! original status: " + event.messageEvent.status + ", dialogId = " + this.dialogId + " , sequence = " + Arrays.toString(sequence);
                            MessagingLog.error("AmsMessages", ErrorCode.ERR_0000007B, nullStateLog, null);
                        } else if (!TextUtils.equals(this.localUserId, event.originatorId) && sequence != null && sequence.length > 0 && sequence[0] == lastAgentMsgSequence) {
                            MessagingLog.debug("AmsMessages", "AcceptStatusEvent received from agent for agent message. we ignore this event. lastAgentMsgSequence = " + lastAgentMsgSequence, null);
                        } else if (sequence != null && sequence.length > 0) {
                            int length = sequence.length;
                            // The last listed sequence is taken as the latest one in the event.
                            int latestSequenceToMarkAsAccepted = sequence[length - 1];
                            // READ and RECEIVED statuses only raise their maximum here and are
                            // applied later as range updates. One that does not raise its maximum,
                            // and every other state, falls through to the per-sequence update.
                            // Example: READ [5,6] then READ [3] sets the max to 6, and 3 gets its
                            // own update.
                            if (messageState == MessagingChatMessage.MessageState.READ && maxReadStatusSequence < latestSequenceToMarkAsAccepted) {
                                maxReadStatusSequence = latestSequenceToMarkAsAccepted;
                            } else if (messageState == MessagingChatMessage.MessageState.RECEIVED && maxAcceptStatusSequence < latestSequenceToMarkAsAccepted) {
                                maxAcceptStatusSequence = latestSequenceToMarkAsAccepted;
                            } else {
                                // Splits the sequences into batches so each update stays within the SQLite argument limit
                                for (int count = 0; count < length; count += 996) {
                                    int batchSize = length - count;
                                    if (batchSize > 996) {
                                        batchSize = 996;
                                    }

                                    int[] sequenceArray;
                                    // A single batch reuses the event's array; otherwise only the
                                    // first batchSize entries of the copy are bound.
                                    if (batchSize == length) {
                                        sequenceArray = sequence;
                                    } else {
                                        sequenceArray = new int[997];
                                        System.arraycopy(sequence, count, sequenceArray, 0, batchSize);
                                    }

                                    String table = this.dialogId;
                                    ContentValues updateValues = new ContentValues();
                                    StringBuilder whereClause = new StringBuilder();
                                    String[] whereArgsWithSequence = new String[batchSize + 2];

                                    updateValues.put("status", messageState.ordinal());
                                    whereArgsWithSequence[0] = String.valueOf(table);
                                    whereArgsWithSequence[1] = String.valueOf(messageState.ordinal());
                                    // The status < guard leaves a row that already holds this
                                    // state's ordinal or a higher one unchanged.
                                    whereClause.append("dialogId =? AND status <?  AND ");
                                    whereClause.append("serverSequence in (");

                                    for (int z = 0; z < batchSize; ++z) {
                                        whereArgsWithSequence[z + 2] = String.valueOf(sequenceArray[z]);
                                        whereClause.append("?");
                                        if (z != batchSize - 1) {
                                            whereClause.append(",");
                                        }
                                    }

                                    whereClause.append(")");
                                    DbCommand updateMessageCommand = new UpdateCommand(updateValues, whereClause.toString(), whereArgsWithSequence);
                                    publishMessagesCommands.add(updateMessageCommand);
                                }
                            }

                            // Status events also widen the notification range: the first sequence
                            // can start it, and the latest can raise its end.
                            if (sequenceToScheduleNotificationFor == -1) {
                                sequenceToScheduleNotificationFor = sequence[0];
                            }

                            if (newestMessageEventSeq < latestSequenceToMarkAsAccepted) {
                                newestMessageEventSeq = latestSequenceToMarkAsAccepted;
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

            MessagingLog.debug("AmsMessages", "dialogId = " + this.dialogId + ", responseMessages.size()  = " + this.commands.size(), null);

            // Writes the cached quick replies to preferences whenever a cache exists and the
            // dialog is open, even if this batch did not set it.
            if (this.messages.quickReplies != null && !AppController.getInstance().messagingManager.isDialogClosed(this.dialogId)) {
                MessagingLog.debug("AmsMessages", "QuickReplies exist in the received message, write to SharedPrefs", null);
                this.messages.quickReplies.saveToPreferences();
            }

            // One update covers the whole READ range: rows of this dialog with sequence 0 through
            // maxReadStatusSequence and a lower status ordinal become READ. Queued after the
            // message commands, it also reaches rows inserted earlier in this batch. Example: max
            // 20 covers sequences 0 to 20.
            if (maxReadStatusSequence >= 0) {
                MessagingLog.debug("AmsMessages", "dialogId = " + this.dialogId + ", maxReadStatusSequence = " + maxReadStatusSequence, null);
                String whereClause = "dialogId =? AND status <? AND serverSequence <=? AND serverSequence >? ";
                String[] whereArgs = {String.valueOf(this.dialogId), String.valueOf(MessagingChatMessage.MessageState.READ.ordinal()), String.valueOf(maxReadStatusSequence), "-1"};
                ContentValues updateValues = new ContentValues();
                updateValues.put("status", MessagingChatMessage.MessageState.READ.ordinal());
                UpdateCommand readStateCommand = new UpdateCommand(updateValues, whereClause, whereArgs);
                publishMessagesCommands.add(readStateCommand);
            }

            // Added only when the RECEIVED range reaches past the READ range; its status < guard
            // leaves rows already at or above RECEIVED's ordinal untouched.
            if (maxAcceptStatusSequence >= 0 && maxAcceptStatusSequence > maxReadStatusSequence) {
                MessagingLog.debug("AmsMessages", "dialogId = " + this.dialogId + ", maxAcceptStatusSequence = " + maxAcceptStatusSequence, null);
                String whereClause = "dialogId =? AND status <? AND serverSequence <=? AND serverSequence >? ";
                String[] whereArgs = {String.valueOf(this.dialogId), String.valueOf(MessagingChatMessage.MessageState.RECEIVED.ordinal()), String.valueOf(maxAcceptStatusSequence), "-1"};
                ContentValues updateValues = new ContentValues();
                updateValues.put("status", MessagingChatMessage.MessageState.RECEIVED.ordinal());
                UpdateCommand acceptStateCommand = new UpdateCommand(updateValues, whereClause, whereArgs);
                publishMessagesCommands.add(acceptStateCommand);
            }

            ConversationDatabase database = this.messages.database;
            SQLiteDatabase writableDatabase = database.openHelper.getWritableDatabase();

            try {
                // Every queued command runs in one transaction; if any throws before
                // setTransactionSuccessful, endTransaction rolls the whole batch back and the
                // exception leaves execute.
                writableDatabase.beginTransaction();
                MessagingLog.debug("DBUtilities", "Transaction started", null);

                for (DbCommand command : publishMessagesCommands) {
                    // Type 0 inserts with CONFLICT_IGNORE and stores the row id, which is -1 on a
                    // conflict; type 1 updates; type 2 runs insert-or-update and stores the row id
                    // only when it is not -1. Other types are skipped.
                    switch (command.getType()) {
                        case 0:
                            command.setRowId(writableDatabase.insertWithOnConflict(database.tableName, null, command.contentValues, 4));
                            break;
                        case 1:
                            writableDatabase.update(database.tableName, command.contentValues, ((UpdateCommand) command).whereClause, ((UpdateCommand) command).whereArgs);
                            break;
                        case 2:
                            long rowId = database.insertOrUpdateInTransaction(writableDatabase, ((InsertOrUpdateCommand) command).updateValues, ((InsertOrUpdateCommand) command).contentValues, ((InsertOrUpdateCommand) command).whereClause, ((InsertOrUpdateCommand) command).whereArgs);
                            if (rowId != -1L) {
                                command.setRowId(rowId);
                            }
                            break;
                        default:
                            break;
                    }
                }

                writableDatabase.setTransactionSuccessful();
            } finally {
                try {
                    // A failure while ending the transaction is only logged, so after a successful
                    // loop it does not stop the notification and unread-count steps.
                    writableDatabase.endTransaction();
                } catch (Exception e) {
                    MessagingLog.warn("DBUtilities", "Error while ending transaction: ", e);
                }

            }

            // This runs after the commit, so the timestamp lookups see the new rows. A range end
            // left at -1 reads as timestamp 0. The first notification goes to onQueryMessagesResult;
            // later ones go to onUpdateMessages.
            if (this.notifyListeners) {
                AmsMessages messages = this.messages;
                boolean firstNotification = this.firstNotification;
                long messagesFirstTimestamp = messages.getTimestampBySequence(this.dialogId, sequenceToScheduleNotificationFor);
                long messagesLastTimestamp = messages.getTimestampBySequence(this.dialogId, newestMessageEventSeq);
                if (firstNotification) {
                    MessagingLog.debug("AmsMessages", "updateMessages first notification event. onQueryMessagesResult ", null);
                    AmsMessages.MessagesListener listener = messages.listener;
                    if (listener == null) listener = messages.fallbackListener;
                    listener.onQueryMessagesResult(messagesFirstTimestamp, messagesLastTimestamp);
                } else {
                    MessagingLog.debug("AmsMessages", "updateMessages NOT first notification event. onUpdateMessages ", null);
                    AmsMessages.MessagesListener listener = messages.listener;
                    if (listener == null) listener = messages.fallbackListener;
                    listener.onUpdateMessages(messagesFirstTimestamp, messagesLastTimestamp);
                }
            }

            AmsMessages messages = this.messages;
            String sessionId = this.sessionId;
            String dialogId = this.dialogId;
            String consumerId = this.consumerId;
            try {
                // If no unread-count map exists yet, an empty one is created and the request is
                // sent; later jobs instead sum the values already in the map and post that total
                // to the main thread, for example 2 and 3 giving 5. Until entries are added, that
                // sum is 0. Any exception is logged as ERR_00000082.
                UnreadCountRequest unreadCountRequest = new UnreadCountRequest(messages.messagingManager, consumerId, null, null, new PusherUnreadCountCallback(messages, dialogId, consumerId, sessionId));
                if (UnreadCountRequest.unreadCountMapping == null) {
                    UnreadCountRequest.unreadCountMapping = new HashMap<>();
                    unreadCountRequest.execute();
                } else {
                    int totalUnreadCount = 0;
                    for (String key : UnreadCountRequest.unreadCountMapping.keySet()) {
                        totalUnreadCount = totalUnreadCount + UnreadCountRequest.unreadCountMapping.get(key);
                    }
                    if (unreadCountRequest.callback != null) {
                        Infra.instance.postOnMainThread(new UnreadCountNotifier(unreadCountRequest, totalUnreadCount));
                    }
                }
            } catch (Exception e) {
                MessagingLog.error("AmsMessages", ErrorCode.ERR_00000082,
                        "sendReadAckToPusherIfRequired: Failed to send read acknowledgement to pusher. ", e);
            }

            // Queued last, whatever notifyListeners is, and only when commands is not null.
            DatabaseQueue.post(new ReadAckTask(this.messages, this.brandId, this.localUserId, this.consumerId));
        }
        return null;
    }
}
