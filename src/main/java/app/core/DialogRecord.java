/*
 * A mutable model of one dialog inside a conversation. It can be built four ways: from a target id
 * and brand id alone, from a legacy conversation, from a database cursor row, or from multi-dialog
 * data together with its conversation. The three richer constructors first call the two-argument
 * constructor. Its defaults therefore hold unless a later line replaces them: an empty
 * Participants, NORMAL TTR type, -1 for lastServerSequence and endTimestamp, NO_VALUE CSAT status,
 * a new message buffer and session, and the MESSAGING channel. The state, TTR and CSAT setters log
 * through MessagingLog before they assign.
 */
package app.core;

import android.database.Cursor;

import com.evdedex.api.response.model.MultiDialog;
import com.evdedex.api.response.model.Participants;
import com.evdedex.api.response.types.CSAT;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.api.response.types.TTRType;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.log.FlowTags;

public final class DialogRecord {
    private static final String TAG = "Dialog";

    public String conversationId;
    public String targetId;
    public String dialogId;
    public DialogType type;
    public MultiDialog.ChannelType channelType;
    public DialogState state;
    public long requestId;
    /**
     * Starts at -1 from the base constructor. Only the cursor constructor replaces it, with the
     * stored column value.
     */
    public int lastServerSequence;
    public String assignedAgentId;
    /**
     * Package-private, so code outside app.core goes through setTtrType. That setter logs every
     * change.
     */
    TTRType ttrType;
    public Participants participants;
    public long endTimestamp;
    /**
     * Private, so reads and writes pass through getShowedCSAT and setShowedCSAT, which log each
     * access. It starts as NO_VALUE.
     */
    private CSAT.CSAT_SHOW_STATUS csatShowStatus;
    public CloseReason closeReason;
    public DialogSession sessionState;
    int unreadMsgCount;
    public long startTimestamp;
    public DialogMessageBuffer history;
    public int concurrentRequestsCounter;
    public String brandId;

    /**
     * The base constructor sets every default. conversationId, dialogId, type and state stay null,
     * and requestId stays 0. The session is keyed by targetId.
     */
    public DialogRecord(String targetId, String brandId) {
        participants = new Participants();
        ttrType = TTRType.NORMAL;
        lastServerSequence = -1;
        endTimestamp = -1;
        csatShowStatus = CSAT.CSAT_SHOW_STATUS.NO_VALUE;
        concurrentRequestsCounter = 0;
        closeReason = null;
        history = new DialogMessageBuffer();
        this.targetId = targetId;
        this.brandId = brandId;
        sessionState = new DialogSession(targetId);
        channelType = MultiDialog.ChannelType.MESSAGING;
    }

    /**
     * @deprecated using the legacy ums conversation instead of the up to date multi-dialog conversation.
     */
    @Deprecated
    public DialogRecord(ConversationData conversation) {
        this(conversation.consumerName, conversation.brandId);
        // Logged as an error each time this constructor runs, so every legacy-built dialog leaves
        // a trace in the log.
        MessagingLog.INSTANCE.error(TAG, ErrorCode.ERR_00000063, "The new UMS is not with us, we're communicating with a legacy UMS", null);
        this.conversationId = conversation.conversationId;
        this.dialogId = DialogData.resolveDialogId(conversation);
        // A legacy conversation has no dialog type of its own, so it is always treated as the main
        // dialog.
        this.type = DialogType.MAIN;
        this.channelType = MultiDialog.ChannelType.MESSAGING;
        this.requestId = conversation.lastSequence;
        this.state = DialogState.parse(conversation.state);
        this.ttrType = conversation.ttrType;
        this.assignedAgentId = conversation.getFirstParticipantName();
        this.startTimestamp = conversation.lastActivityTime;
        this.unreadMsgCount = conversation.index;
        closeReason = conversation.closeReason;
        this.endTimestamp = conversation.createdTime;
    }

    public DialogRecord(Cursor cursor) {
        // getColumnIndex returns -1 when a column is absent from the query, so the cursor must
        // include every column read here.
        this(cursor.getString(cursor.getColumnIndex("target_id")), cursor.getString(cursor.getColumnIndex("brand_id")));
        conversationId = cursor.getString(cursor.getColumnIndex("conversation_id"));
        dialogId = cursor.getString(cursor.getColumnIndex("dialog_id"));
        type = DialogType.parse(cursor.getString(cursor.getColumnIndex("dialog_type")));
        channelType = MultiDialog.ChannelType.parse(cursor.getString(cursor.getColumnIndex("channel_type")));
        int dialogState = cursor.getInt(cursor.getColumnIndex("state"));
        // The state is stored as an enum ordinal. A stored value of 1 becomes the second
        // DialogState constant, and a value outside the range throws
        // ArrayIndexOutOfBoundsException. Reordering the enum changes the meaning of rows already
        // saved.
        state = DialogState.values()[dialogState];
        requestId = cursor.getLong(cursor.getColumnIndex("request_id"));
        lastServerSequence = cursor.getInt(cursor.getColumnIndex("last_server_sequence"));
        assignedAgentId = cursor.getString(cursor.getColumnIndex("assigned_agent_id"));
        int ttrOrdinal = cursor.getInt(cursor.getColumnIndex("ttr_type"));
        // A stored -1 keeps the NORMAL default set by the base constructor. Any other value
        // indexes TTRType.values().
        if (ttrOrdinal != -1) {
            ttrType = TTRType.values()[ttrOrdinal];
        }
        // Unlike state and TTR type, the CSAT status is decoded through parse rather than by
        // indexing values().
        csatShowStatus = CSAT.CSAT_SHOW_STATUS.parse(cursor.getInt(cursor.getColumnIndex("csat_status")));
        endTimestamp = cursor.getLong(cursor.getColumnIndex("end_timestamp"));
        int closeReasonOrdinal = cursor.getInt(cursor.getColumnIndex("close_reason"));
        // A stored -1 leaves closeReason null. Any other value is used as a CloseReason ordinal.
        if (closeReasonOrdinal != -1) {
            closeReason = CloseReason.values()[closeReasonOrdinal];
        }
        unreadMsgCount = cursor.getInt(cursor.getColumnIndex("unread_msg_count"));
        startTimestamp = cursor.getLong(cursor.getColumnIndex("start_timestamp"));
        concurrentRequestsCounter = cursor.getInt(cursor.getColumnIndex("concurrent_requests_counter"));
    }

    /**
     * Like {@link #DialogRecord(ConversationData)}, but built from the multi-dialog data of the new UMS.
     *
     * @param dialogData   the up to date multi-dialog data
     * @param conversation the conversation the dialog belongs to
     */
    public DialogRecord(DialogData dialogData, ConversationData conversation) {
        this(conversation.consumerName, conversation.brandId);
        if (dialogData.isOpen) {
            state = DialogState.OPEN;
        } else {
            state = DialogState.CLOSE;
        }
        // This replaces the empty Participants created by the base constructor with the object
        // held by dialogData.
        this.participants = dialogData.participants;
        this.conversationId = dialogData.convId;
        this.dialogId = dialogData.dialogId;
        type = dialogData.dialogType;
        channelType = dialogData.channelType;
        closeReason = dialogData.closeReason;
        // The state that remains is dialogData.state, which overwrites the OPEN or CLOSE value
        // chosen from isOpen just above.
        this.state = dialogData.state;
        // Ids, type, channel and timestamps come from dialogData. Request id, TTR type, assigned
        // agent and unread count come from the conversation.
        this.requestId = conversation.lastSequence;
        this.ttrType = conversation.ttrType;
        this.assignedAgentId = conversation.getFirstParticipantName();
        this.startTimestamp = dialogData.creationTs;
        this.endTimestamp = dialogData.endTs;
        this.unreadMsgCount = conversation.index;
    }

    public void setState(DialogState state) {
        // The log line appears only when the state actually changes. The assignment below runs
        // either way.
        if (this.state != state) {
            MessagingLog.INSTANCE.info(TAG, FlowTags.DIALOGS, "Changing state from '" + this.state + "' to '" + state + "' of dialog: " + this.dialogId);
        }
        this.state = state;
    }

    public void setTtrType(TTRType ttrType) {
        String log = "Setting conversation ttr type: ".concat(String.valueOf(ttrType));
        MessagingLog.INSTANCE.debug(TAG, log, null);
        this.ttrType = ttrType;

    }

    public CSAT.CSAT_SHOW_STATUS getShowedCSAT() {
        String log = "isShowedCSAT:" + csatShowStatus;
        MessagingLog.INSTANCE.debug(TAG, log, null);
        return csatShowStatus;
    }


    public void setShowedCSAT(CSAT.CSAT_SHOW_STATUS status) {
        String log = "setShowedCSAT:" + status;
        MessagingLog.INSTANCE.debug(TAG, log, null);
        this.csatShowStatus = status;
    }

    @Override
    public String toString() {
        return "Dialog: {" +
                "conversationId: " + conversationId + ", " +
                "dialogId: " + dialogId + ", " +
                "state: " + state + ", " +
                "type: " + type +
                "}";
    }

    @Override
    public boolean equals(Object other) {
        // Because && binds tighter than ||, this is true when other is a DialogRecord with an
        // equal dialogId, or when Object.equals reports the same reference.
        return other instanceof DialogRecord && ((DialogRecord) other).dialogId.equals(this.dialogId) || super.equals(other);
    }

}
