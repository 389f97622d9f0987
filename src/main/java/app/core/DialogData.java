/*
 * Represents one dialog, filled from a stored record, a JSON payload, or conversation-level data
 * when a conversation has no dialogs. The JSON path reads participant ids and groups participant
 * details by role. It then fills timestamps, type, channel and state, and the public JSON
 * constructor fills missing conversation and dialog ids from each other. Each constructor derives
 * isOpen from whether state is OPEN. The static helpers give callers a non-empty dialog array and
 * a dialog id for any conversation.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.model.MultiDialog;
import com.evdedex.api.response.model.Participants;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.infra.errors.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One dialog of a conversation. It is built from a DialogRecord, from JSON, or synthesized from
 * conversation-level data.
 */
public class DialogData extends MultiDialog {
    public DialogType dialogType;
    public long creationTs;
    public DialogState state;
    public CloseReason closeReason;
    public long endTs;
    public boolean isOpen;
    public String dialogId;
    public Participants participants;
    public String convId;

    private String assignedAgentId;

    private String closedCause;
    @Deprecated
    private String[] participantIds;

    /**
     * Copies a stored record field for field. The record's participants must be non-null, since
     * their ids are read at once.
     */
    public DialogData(DialogRecord dialog) {
        this.assignedAgentId = dialog.assignedAgentId;
        this.participants = dialog.participants;
        this.participantIds = this.participants.getAllIds();
        this.channelType = dialog.channelType;
        this.dialogType = dialog.type;
        this.convId = dialog.conversationId;
        this.dialogId = dialog.dialogId;
        this.closeReason = dialog.closeReason;
        this.endTs = dialog.endTimestamp;
        this.creationTs = dialog.startTimestamp;
        this.state = dialog.state;
        this.isOpen = this.state == DialogState.OPEN;
    }

    /**
     * Only reachable through the public constructor, which then resolves the conversation and
     * dialog ids.
     */
    private DialogData(JSONObject json) {
        super(json);
        JSONArray participantsJson = json.optJSONArray("participants");
        if (participantsJson == null) {
            participantsJson = new JSONArray();
        }
        // The id array keeps the JSON length, so empty entries leave null slots.
        this.participantIds = new String[participantsJson.length()];
        for (int i = 0; i < participantsJson.length(); i++) {
            String participantId = participantsJson.optString(i);
            if (!TextUtils.isEmpty(participantId)) {
                this.participantIds[i] = participantId;
            }
        }
        JSONArray detailsJson = json.optJSONArray("participantsDetails");
        // When participantsDetails is missing or empty, participants stays unset rather than
        // becoming an empty collection.
        if (detailsJson == null || detailsJson.length() <= 0) {
            MessagingLog.logError("DialogData", ErrorCode.ERR_0000005D, "The 'participantsDetails' is empty / missing, is the server's version too old?", null);
        } else {
            this.participants = new Participants();
            HashMap<Participants.ParticipantRole, ArrayList<String>> idsByRole = new HashMap<>();
            for (int i = 0; i < detailsJson.length(); i++) {
                JSONObject detailJson = detailsJson.optJSONObject(i);
                if (detailJson != null) {
                    String participantId = detailJson.optString("id");
                    // Roles are upper-cased before parsing; entries with no id or a role that
                    // parse rejects are dropped.
                    String roleName = detailJson.optString("role").toUpperCase();
                    if (!TextUtils.isEmpty(participantId)) {
                        Participants.ParticipantRole role = Participants.ParticipantRole.parse(roleName);
                        if (role != null) {
                            if (idsByRole.get(role) == null) {
                                idsByRole.put(role, new ArrayList<>());
                            }
                            idsByRole.get(role).add(participantId);
                        }
                    }
                }
            }
            // Ids are grouped first so that each role is added once with all its ids: two entries
            // sharing a role give one add call carrying both ids. Roles come out in HashMap order,
            // which is not fixed.
            for (Participants.ParticipantRole participantRole : idsByRole.keySet()) {
                this.participants.add(idsByRole.get(participantRole).toArray(new String[0]), participantRole);
            }
        }
        this.dialogId = json.optString("dialogId");
        // The close reason comes from the closedBy key; timestamps default to -1 when absent.
        this.closeReason = CloseReason.parse(json.optString("closedBy"));
        this.creationTs = json.optLong("creationTs", -1);
        this.endTs = json.optLong("endTs", -1);
        this.closedCause = json.optString("closedCause");
        this.dialogType = DialogType.parse(json.optString("dialogType"));
        this.channelType = ChannelType.parse(json.optString("channelType"));
        this.state = DialogState.parse(json.optString("state"));
        this.isOpen = this.state == DialogState.OPEN;
    }

    public DialogData(JSONObject json, String convId) {
        this(json);
        // The conversation id falls back from the argument to the JSON's convId, then to the
        // dialog id. The dialog id then falls back to the resolved conversation id. For example,
        // no convId anywhere and a dialogId of d1 give a convId of d1; if both are empty, both
        // stay empty.
        if (TextUtils.isEmpty(convId)) {
            String jsonConvId = json.optString("convId");
            convId = TextUtils.isEmpty(jsonConvId) ? this.dialogId : jsonConvId;
        }
        this.convId = convId;
        if (TextUtils.isEmpty(this.dialogId)) {
            this.dialogId = this.convId;
        }
    }

    @Deprecated
    private DialogData(ConversationData conversationData) {
        // Starts from an empty JSON object so every parsed field takes its default. It then
        // overrides them to make a single MAIN messaging dialog from the conversation's
        // participants, close reason and state; creationTs and endTs stay -1.
        this(new JSONObject(), conversationData.conversationId);
        this.participantIds = conversationData.participants.getAllIds();
        this.participants = conversationData.participants;
        this.dialogType = DialogType.MAIN;
        this.channelType = ChannelType.MESSAGING;
        this.closeReason = conversationData.closeReason;
        this.state = DialogState.parse(conversationData.state);
        this.isOpen = this.state == DialogState.OPEN;
        this.assignedAgentId = conversationData.getFirstParticipantName();
    }

    public static DialogData[] fromConversationData(ConversationData conversationData) {
        // A non-empty dialogs array is returned as is, not copied. Otherwise a one-element array
        // holding a synthesized dialog is returned, after logging whether the array was null or
        // empty.
        if (conversationData.dialogs != null && conversationData.dialogs.length != 0) {
            return conversationData.dialogs;
        }
        if (conversationData.dialogs == null) {
            MessagingLog.logError("DialogData", ErrorCode.ERR_0000005E, "Missing dialogs array! Creating a new one from the conversation's data.", null);
        } else {
            MessagingLog.logError("DialogData", ErrorCode.ERR_0000005F, "Dialogs array is empty! Creating a new one from the conversation's data.", null);
        }
        return new DialogData[]{new DialogData(conversationData)};
    }

    public static String resolveDialogId(ConversationData conversationData) {
        // Returns the first dialog's id, or the conversation id when there is no first dialog.
        return (conversationData.dialogs == null || conversationData.dialogs.length <= 0 || conversationData.dialogs[0] == null) ? conversationData.conversationId : conversationData.dialogs[0].dialogId;
    }

    @Override
    public String toString() {
        return "{ dialogId: " + this.dialogId + ", creationTs: " + this.creationTs + ", endTs: " + this.endTs + " }";
    }
}
