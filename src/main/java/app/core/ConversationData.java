/*
 * Holds one conversation as in-memory data, built from one of three sources. The first is a stored
 * ConversationRecord with its DialogRecords. The second is a BasicConversationDetails, tagged
 * INCA. The third is a ConversationResult plus an explicit state, tagged UMS. The two server paths
 * take the consumer id from the first listed consumer and use the server's dialogs as they come.
 * The UMS path rebuilds dialogs through DialogData.fromConversationData when none arrive, or when
 * a closed conversation carries a single open dialog. compareTo sorts by lastActivityTime, newest
 * first, so sorted lists start with the most recently active conversation.
 */
package app.core;

import com.evdedex.api.response.model.Participants;
import com.evdedex.api.response.types.CSAT;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.TTRType;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.messaging.commands.tasks.FetchConversationManager;

import java.util.ArrayList;
import java.util.Arrays;

public final class ConversationData implements Comparable {
  public String conversationId;
  public String brandId;
  public String consumerName;
  public int index;
  public ConversationState state;
  /**
   * Stays null when built from a record with an empty dialog list, and may also be null on the
   * INCA path.
   */
  public DialogData[] dialogs;
  /**
   * Indication of the dialog history's origin from which we got here this data
   */
  public FetchConversationManager.DATA_SOURCE dataSource;
  public Participants participants;
  private String consumerId;
  public long createdTime;
  public long lastActivityTime;
  public long startTime;
  public long lastSequence;
  public TTRType ttrType;
  public CSAT csat;
  public CloseReason closeReason;
  public long ttrMillis;
  /**
   * Set to -1 on the INCA path; on the UMS path it stays 0 unless the details carry a delay.
   */
  public long transferTime;

  /**
   * Passes an empty list, so setDialogs leaves dialogs null for this constructor.
   */
  public ConversationData(String userId, ConversationRecord conversationRecord) {
    this(userId, conversationRecord, new ArrayList<DialogRecord>());
  }

  /**
   * Copies the record's id, name, state, close reason and creation time. ttrType is fixed to
   * NORMAL and lastSequence to -1. participants, consumerId and dataSource are left unset here.
   */
  public ConversationData(String userId, ConversationRecord conversationRecord, ArrayList<DialogRecord> dialogs) {
    this.brandId = userId;
    this.conversationId = conversationRecord.conversationId;
    this.consumerName = conversationRecord.consumerName;
    this.ttrType = TTRType.NORMAL;
    this.state = conversationRecord.state;
    this.lastSequence = -1;
    this.closeReason = conversationRecord.closeReason;
    this.createdTime = conversationRecord.createdTime;
    setDialogs(dialogs);
  }

  public ConversationData() {
  }

  /**
   * Converts the basic message enquiry results to internal data
   */
  public ConversationData(BasicConversationDetails conversationDetails, String userId) {
    this.conversationId = conversationDetails.conversationId;
    this.brandId = userId;
    // consumerName is filled with the brand id rather than a participant name.
    this.consumerName = userId;
    // extractConsumerId reads participants.consumers directly, so null participants throws a
    // NullPointerException. With no consumers it logs an error and yields "".
    this.consumerId = ConversationData.extractConsumerId(conversationDetails.participants);
    this.ttrType = TTRType.NORMAL;
    this.state = conversationDetails.getConversationState();
    this.participants = conversationDetails.participants;
    this.lastSequence = -1;
    this.csat = conversationDetails.csat;
    this.closeReason = conversationDetails.closeReason;
    this.createdTime = conversationDetails.endTs;
    this.lastActivityTime = conversationDetails.startTs;
    this.transferTime = -1;
    this.index = 0;
    this.dataSource = FetchConversationManager.DATA_SOURCE.INCA;
    // Used as-is with no fallback, so dialogs may be null on this path.
    this.dialogs = conversationDetails.dialogs;
  }

  public ConversationData(ConversationState state, ConversationResult item, String userId) {
    this.conversationId = item.convId;
    this.brandId = userId;
    this.consumerName = userId;
    this.consumerId = ConversationData.extractConsumerId(item.conversationDetails.participants);
    // TTRType.valueOf throws IllegalArgumentException when the server string names no constant,
    // and NullPointerException when it is null. It defaults to NORMAL only when the whole ttr
    // object is absent.
    this.ttrType = item.conversationDetails.ttr != null ? TTRType.valueOf(item.conversationDetails.ttr.ttrType) : TTRType.NORMAL;
    this.state = state;
    this.participants = item.conversationDetails.participants;
    this.lastSequence = -1;
    this.csat = item.conversationDetails.csat;
    this.closeReason = item.conversationDetails.closeReason;
    this.createdTime = item.conversationDetails.endTs;
    this.lastActivityTime = item.conversationDetails.startTs;
    if (item.conversationDetails.ttr != null) {
      // Multiplies by 1000, so a ttr value of 30 gives ttrMillis 30000. ttrMillis stays 0 without
      // ttr.
      this.ttrMillis = item.conversationDetails.ttr.value * 1000;
    }
    this.startTime = item.conversationDetails.startTs;
    // transferTime keeps its default of 0 when the details carry no delay.
    if (item.conversationDetails.delay != null) {
      this.transferTime = item.conversationDetails.delay.tillWhen;
    }
    this.dataSource = FetchConversationManager.DATA_SOURCE.UMS;
    this.dialogs = item.conversationDetails.dialogs;
    // This fallback comes after every other field is set, because fromConversationData receives
    // this object and builds dialogs from its state and timestamps.
    if (this.dialogs == null) {
      ErrorCode errorCode = ErrorCode.ERR_00000061;
      String message = "The data from server did not include any dialog, injecting an inducted dialog from the conversation's data";
      MessagingLog.error("ConversationData", errorCode, message, null);

      this.dialogs = DialogData.fromConversationData(this);
    }

    // A single open dialog on a closed conversation is replaced by dialogs built from the conversation's data
    if (this.dialogs.length == 1 && this.dialogs[0].state == DialogState.OPEN && this.state == ConversationState.CLOSE) {
      this.dialogs = DialogData.fromConversationData(this);
    }
  }

  /**
   * Returns the first consumer id, or "" with a logged error when the array is null or empty;
   * participants itself must be non-null.
   */
  private static String extractConsumerId(Participants participants) {
    String result = "";
    if (participants.consumers != null && participants.consumers.length > 0) {
      result = participants.consumers[0];
    } else {
      ErrorCode errorCode = ErrorCode.ERR_00000062;
      String message = "Failed to retrieve the consumer id for conversation: " + MessagingLog.describe(participants);
      MessagingLog.error("ConversationData", errorCode, message, null);
    }
    return result;
  }

  @Override
  public final int compareTo(Object compResult) {
    // Any argument that is not a ConversationData throws ClassCastException. Comparing signs
    // instead of casting the long difference to int avoids overflow. For example, this=200 and
    // other=100 gives an offset of 100, so this returns -1 and sorts first.
    ConversationData conversationData = (ConversationData) compResult;
    long timeOffset = this.lastActivityTime - conversationData.lastActivityTime;
    if (timeOffset < 0) {
      return 1;
    }

    if (timeOffset > 0) {
      return -1;
    }

    return 0;
  }

  /**
   * Prefers the first assigned agent, then the first agent, else "". Both arrays must be non-null
   * whenever participants is set.
   */
  public final String getFirstParticipantName() {
    if (participants != null && participants.assignedAgents.length > 0) {
      return participants.assignedAgents[0];
    } else if (participants != null && participants.agents.length > 0) {
      return participants.agents[0];
    } else {
      return "";
    }
  }

  @Override
  public final String toString() {
    return "{ data: " + "{conversationId: " + conversationId + ", state: " + state + ", dialogs: " + Arrays.toString(dialogs) + "} }";
  }

  /**
   * A null or empty list leaves dialogs as it was. Otherwise each record is wrapped in a
   * DialogData in the same order.
   */
  public final void setDialogs(ArrayList<DialogRecord> dialogs) {
    if (dialogs != null && dialogs.size() > 0) {
      int dialogsSize = dialogs.size();
      DialogData[] dialogsArray = new DialogData[dialogsSize];

      for (int index = 0; index < dialogsSize; index++) {
        dialogsArray[index] = new DialogData(dialogs.get(index));
      }

      this.dialogs = dialogsArray;
    }
  }
}
