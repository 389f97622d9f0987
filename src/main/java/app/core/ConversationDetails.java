/*
 * Base parser for a conversation's details from JSON: timestamps, stage and state, CSAT,
 * participants, close reason and dialogs. Subclasses pass either a known conversation id or null
 * to have the id read from the JSON. Each dialog is parsed and inherits the conversation's close
 * reason and state when it has none of its own. The dialogs are then sorted by start time, and
 * each dialog's end is clamped to fall before the next dialog starts. getConversationState prefers
 * stage over state.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.exception.BadConversationException;
import com.evdedex.api.response.model.MultiDialog;
import com.evdedex.api.response.model.Participants;
import com.evdedex.api.response.types.CSAT;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.infra.errors.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConversationDetails {
    public long endTs;
    public CSAT csat;
    public String conversationId;
    public long startTs;

    protected ConversationState stage;
    @Deprecated
    private ConversationState state;

    public CloseReason closeReason;
    public DialogData[] dialogs;
    public Participants participants;

    public ConversationDetails(JSONObject json, String convId) throws BadConversationException, JSONException {
        // Absent timestamps default to -1; only an explicit 0 is rejected below.
        this.endTs = json.optLong("endTs", -1);
        this.startTs = json.optLong("startTs", -1);
        // Only a null id falls back to the JSON. An empty id passed in is kept and then rejected
        // at the empty-id check.
        if (convId == null) {
            convId = json.optString("convId");
        }
        this.conversationId = convId;
        if (this.startTs == 0 || this.endTs == 0) {
            throw new BadConversationException("Bad startTs/endTs " + this.startTs + " / " + this.endTs);
        }
        // stage stays null when the key is absent, and the multi-dialog subclass reads that null
        // as a signal.
        if (json.has("stage")) {
            this.stage = ConversationState.parse(json.optString("stage"));
            MessagingLog.log("ConversationHistoryDetails", "This JSON has stage field! JSON: " + json, null);
        } else {
            MessagingLog.logError("ConversationHistoryDetails", ErrorCode.ERR_0000006A, "This JSON has NO stage field!", null);
        }
        // An unknown state name makes valueOf throw IllegalArgumentException, which escapes the
        // constructor. A missing state falls back to stage, then to CLOSE.
        String stateValue = json.optString("state");
        if (!TextUtils.isEmpty(stateValue)) {
            this.state = ConversationState.valueOf(stateValue);
        } else {
            MessagingLog.logError("ConversationHistoryDetails", ErrorCode.ERR_0000006B, "parseStage: JSON does not have 'state' value.", null);
            ConversationState stageValue = this.stage;
            if (stageValue != null) {
                this.state = stageValue;
                MessagingLog.log("ConversationHistoryDetails", "parseStage: setting state to stage value (" + this.stage + ")", null);
            } else {
                MessagingLog.logThrowable("ConversationHistoryDetails", "parseStage: setting state CLOSE", null);
                this.state = ConversationState.CLOSE;
            }
        }
        this.csat = new CSAT(json);
        // Participants are built only when the array is present. An entry that is not an object or
        // fails to parse is logged and skipped, and entries whose role does not resolve are
        // ignored.
        JSONArray participantsJson = json.optJSONArray("participants");
        if (participantsJson != null) {
            this.participants = new Participants();
            for (int i = 0; i < participantsJson.length(); i++) {
                try {
                    JSONObject participantJson = (JSONObject) participantsJson.get(i);
                    String participantId = participantJson.optString("id");
                    Participants.ParticipantRole participantRole = Participants.ParticipantRole.getParticipantRole(participantJson.optString("role"));
                    if (participantRole != null && participantId != null) {
                        this.participants.add(new String[]{participantId}, participantRole);
                    }
                } catch (Exception e) {
                    MessagingLog.logError("ConversationHistoryDetails", ErrorCode.ERR_00000069, "Failed to parse participants list.", e);
                }
            }
        }
        // The close reason defaults to CONSUMER. An empty value or the literal text "null" keeps
        // the default, and an unknown name throws IllegalArgumentException.
        this.closeReason = CloseReason.CONSUMER;
        String closeReasonValue = json.optString("closeReason");
        if (closeReasonValue != null && !TextUtils.isEmpty(closeReasonValue) && !closeReasonValue.equals("null")) {
            this.closeReason = CloseReason.valueOf(closeReasonValue);
        }
        JSONArray dialogsJson = json.optJSONArray("dialogs");
        if (dialogsJson == null) {
            dialogsJson = new JSONArray();
        }
        // An empty id is rejected here, before any dialog is parsed with it.
        if (TextUtils.isEmpty(convId)) {
            throw new BadConversationException("Empty conversation id");
        }
        this.dialogs = new DialogData[dialogsJson.length()];
        for (int i = 0; i < dialogsJson.length(); i++) {
            DialogData dialogData = MultiDialog.parseDialog(dialogsJson.getJSONObject(i), convId);
            // A dialog with no close reason or state inherits the conversation's, with stage
            // taking precedence over state, and isOpen is recomputed to match.
            if (dialogData.closeReason == null) {
                dialogData.closeReason = this.closeReason;
            }
            if (dialogData.state == null) {
                ConversationState conversationState = this.stage;
                if (conversationState == null) {
                    conversationState = this.state;
                }
                dialogData.state = DialogState.parse(conversationState);
                dialogData.isOpen = dialogData.state == DialogState.OPEN;
            }
            this.dialogs[i] = dialogData;
        }
        // With zero or one dialog there is nothing to order or clamp.
        DialogData[] sortedDialogs = this.dialogs;
        if (!(sortedDialogs.length == 0 || sortedDialogs.length == 1)) {
            Arrays.sort(sortedDialogs, new DialogStartComparator());
            // Each dialog must end before the next one starts.
            for (int i = 1; i < sortedDialogs.length; i++) {
                long creationTs = sortedDialogs[i].creationTs;
                int previous = i - 1;
                long previousEndTs = sortedDialogs[previous].endTs;
                // When a dialog starts at or before the previous one ends, the previous end
                // becomes one less than the next start. An end of 500 and a start of 500 give a
                // gap of 0 and a new end of 499; a start of 480 gives a gap of -20 and an end of
                // 479. This changes the dialog objects held in the array.
                long gap = creationTs - previousEndTs;
                if (gap < 1) {
                    sortedDialogs[previous].endTs = (previousEndTs + gap) - 1;
                }
            }
        }
    }

    public final ConversationState getConversationState() {
        // Returns stage when it is present, otherwise state, which the constructor sets on every
        // path that does not throw.
        ConversationState conversationState = this.stage;
        return conversationState == null ? this.state : conversationState;
    }
}
