/*
 * Sends a delivery status for one or more message sequence numbers of a dialog. When no status is
 * given, execute decides it from whether the message id is among the foreground registry's target
 * ids. Nothing is sent while the conversation view is in CLOSE history state. The request carries
 * the sequence list, the status and the optional JSON array holder, and goes out through
 * RequestDispatcher.
 */
package app.core;

import com.evdedex.api.response.types.DeliveryStatus;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;

import java.util.Arrays;
import java.util.List;

public final class DeliveryStatusUpdateCommand implements ApiRequest {

    // ********    Members    ******** //

    private String conversationId;

    private String messageId;

    private String consumerId;

    private String dialogId;

    /**
     * The single-sequence constructors wrap their one value in a fixed-size list of one element.
     */
    private List<Integer> sequenceList;

    /**
     * Null means the status is decided in execute, which writes the decided value back here.
     */
    private DeliveryStatus status;

    /**
     * Set only by the seven-argument constructor; otherwise it is null and passed on as such.
     */
    private JsonArrayHolder listener;

    // ********    C'tor & Initialization    ******** //

    public DeliveryStatusUpdateCommand(String conversationId, String messageId, String consumerId, String dialogId,
                                       List<Integer> sequenceList) {
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.consumerId = consumerId;
        this.dialogId = dialogId;
        this.sequenceList = sequenceList;
    }

    public DeliveryStatusUpdateCommand(String conversationId, String messageId, String consumerId, String dialogId,
                                       int sequence, DeliveryStatus status) {
        // Arrays.asList(sequence) boxes the int into a one-element List<Integer>.
        this(conversationId, messageId, consumerId, dialogId, Arrays.asList(sequence));
        this.status = status;
    }

    public DeliveryStatusUpdateCommand(String conversationId, String messageId, String consumerId, String dialogId,
                                       int sequence, DeliveryStatus status, JsonArrayHolder listener) {
        this(conversationId, messageId, consumerId, dialogId, sequence, status);
        this.listener = listener;
    }

    // ********    Implementation    ******** //

    @Override
    public final void execute() {

        // Returns before any status decision, so the status field stays as it was.
        if (AppController.getInstance().messagingManager.conversationViewParams.state == LPConversationsHistoryStateToDisplay.CLOSE) {
            return;
        }

        // Update User delivery and read status if needed
        if (this.status == null) {

            // With no message id the status becomes ACCEPT and the method returns, so no request
            // is sent on this path.
            if (this.messageId == null) {
                this.status = DeliveryStatus.ACCEPT;
                return;
            }

            boolean isAppInForeground = ForegroundRegistry.getInstance().targetIds.contains(this.messageId);
            // Likewise, a message id not in targetIds sets ACCEPT and returns without dispatching.
            // Only the READ case and an explicitly given status reach the request below.
            if (!isAppInForeground) {
                this.status = DeliveryStatus.ACCEPT;
                return;
            }
            this.status = DeliveryStatus.READ;
        }

        // Example: sequence 7 given with status ACCEPT skips the block above and sends ACCEPT for
        // [7].
        DeliveryStatusRequest r = new DeliveryStatusRequest(this.conversationId, this.consumerId, this.dialogId,
                this.status, this.sequenceList);
        r.listener = this.listener;

        MessagingLog.logInfo("DeliveryStatusUpdateCommand", String.format("Sending status update request to the agent. Sequence: %s, Status: %s"
                , this.sequenceList, status), null);
        RequestDispatcher.getInstance().dispatch(r);
    }

}
