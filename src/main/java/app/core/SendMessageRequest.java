/*
 * Builds and handles a publish-event request that sends a message into a conversation over the
 * websocket URL resolved for a service id. setText and setContentType configure the payload, and
 * toJson wraps it in a PublishEvent frame tagged with the request id, with the consumer as
 * originator. On a response, the handler queues a ServerSequenceEvent, advances the dialog's last
 * server sequence while buffering out-of-order ones, cancels the request's timeout entry and may
 * schedule the time-to-response task. A lost request only logs and cancels the timeout entry.
 */
package app.core;

import android.os.Handler;

import com.evdedex.api.request.PublishEvent;
import com.evdedex.api.request.message.BasePublishMessage;
import com.evdedex.api.response.model.ContentType;
import com.evdedex.api.response.model.Event;
import com.evdedex.infra.Infra;

import java.util.AbstractCollection;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequest extends NamedRequest<PublishEvent.Response, SendMessageRequest>
{
	/**
	 * Stays null until setText runs; toJson passes whatever is here straight into the
	 * PublishEvent.
	 */
	protected BasePublishMessage content;
	private Event.Type eventType = Event.Type.ContentEvent;
    private ContentType contentType = ContentType.text_plain;

    public String conversationId;

	MessagingManager conversation;
	public String sender;
	/**
	 * Sent in the frame and later paired with the server sequence in ServerSequenceEvent.
	 */
	public final String eventId;
	final String consumerId;

	/**
	 * Null unless a caller assigns it; passed unchanged into the PublishEvent.
	 */
	public JsonArrayHolder attachment = null;


	public SendMessageRequest(MessagingManager conversation, String eventId, final String consumerId, String serviceId, String conversationId, String sender)
	{
		// The URL is looked up before any field is set, so conversation must be non-null here or
		// construction fails.
		super(conversation.brandRegistry.getWebSocketUrl(serviceId));
		this.conversation = conversation;
		this.conversationId = conversationId;
		this.sender = sender;
		this.consumerId = consumerId;
		this.eventId = eventId;
	}

	public void setText(String text)
	{
		// Each call replaces any earlier content.
		content = new TextPublishMessage(text);
	}

    /**
     * Returns this so calls can be chained.
     */
    public final SendMessageRequest setContentType(ContentType contentType) {
        this.contentType = contentType;
        return this;
    }


	@Override
	public String toJson()
	{
		// All fields are read at serialization time, so setText, setContentType and attachment
		// must be set before toJson is called.
		PublishEvent event = new PublishEvent(conversationId, sender, content, eventType, contentType, eventId, attachment);
		event.originatorId = consumerId;
		// The frame carries requestId, the same id the response handler uses to cancel the timeout
		// entry.
		return event.toFrame(requestId);
	}

    @Override
    public final ResponseHandler<PublishEvent.Response, SendMessageRequest> createResponseHandler()
	{
		// Captured so the anonymous handler can reach this request's fields.
		final SendMessageRequest request = this;
		return new ResponseHandler()
		{
			@Override
			public void onRequestLost()
			{
				// Runs the same call on amsMessages.timeoutQueue as a successful response does.
				super.onRequestLost();
				String message = request.requestId + ": Request lost (socket closed) for send message request.";
				MessagingLog.info("SendMessageRequest", message, null);

				request.conversation.amsMessages.timeoutQueue.cancel((int) request.requestId);
			}

			@Override
            public boolean onResponse(Object response)
			{

				// Relies on response being the PublishEvent.Response built by parseResponse.
				int sequence = ((PublishEvent.Response) response).sequence.value;

				String message = "Got send message response eventId = " + request.eventId + ", with sequence = " + sequence;
				MessagingLog.info("SendMessageRequest", message, null);

				long newSequence = sequence;
				// The write is queued on DatabaseQueue rather than done here, pairing eventId with
				// the sequence the server assigned.
				DatabaseQueue.post(new ServerSequenceEvent(request.conversation.amsMessages, newSequence, request.eventId));

				// Track the dialog's last server sequence, filling gaps from sequences received out of order.
				ConversationStore dialogs = request.conversation.dialogsManager;
				DialogRecord dialog = dialogs.dialogs.get(request.conversationId);
				// Nothing is tracked when the dialog is unknown or the sequence equals the current
				// last one, so a repeat of the last sequence is ignored.
				if (dialog != null && dialog.lastServerSequence != sequence) {
					boolean updated = false;
					long lastSequence = dialog.lastServerSequence;
					// Example: with last 5, a new sequence 6 becomes the last; a new 8 instead
					// goes to pendingSequences and last stays 5.
					if (1L + lastSequence == newSequence) {
						if (sequence > dialog.lastServerSequence) {
							dialog.lastServerSequence = sequence;
						}
						MessagingLog.debug("AmsDialogs", "Got an expected sequence!! last sequence = " + lastSequence
								+ " (1) , new current sequence : " + sequence, null);
						updated = true;
					} else {
						MessagingLog.debug("AmsDialogs", "Failed! Got an unexpected sequence!! last sequence = " + lastSequence
								+ " (1),  new unexpected sequence : " + sequence, null);
						// Out-of-order sequences wait here until the gap before them is filled.
						dialogs.pendingSequences.add(sequence);
					}
					// Drains pending sequences that now continue the run: with last 6 and pending
					// {7, 8, 10}, last becomes 8, 7 and 8 are removed, and 10 stays pending.
					int nextSequence = dialog.lastServerSequence + 1;
					// Drained values are collected here and removed after the loop instead of
					// inside it.
					AbstractCollection<Integer> receivedSequences = new HashSet<>();
					while (dialogs.pendingSequences.contains(nextSequence)) {
						MessagingLog.debug("AmsDialogs", "Waited sequence " + nextSequence
								+ " this is the new last server sequence!", null);
						receivedSequences.add(nextSequence);
						if (nextSequence > dialog.lastServerSequence) {
							dialog.lastServerSequence = nextSequence;
						}
						nextSequence++;
						updated = true;
					}
					if (!receivedSequences.isEmpty()) {
						dialogs.pendingSequences.removeAll(receivedSequences);
					}
					// A database update is queued only when the last server sequence moved, either
					// directly or by draining.
					if (updated) {
						MessagingLog.debug("AmsDialogs", "Running update last server sequence in db command. new last sequence = "
								+ dialog.lastServerSequence, null);
						DatabaseQueue.post(new UpdateLastSequenceCommand(dialogs, dialog));
					}
				}

				// Runs for every response, whether or not a dialog was found.
				request.conversation.amsMessages.timeoutQueue.cancel((int) request.requestId);

				// Show the time-to-response indicator unless it is suppressed or it is off hours.
				MessagingManager messaging = request.conversation;
				String consumerId = request.consumerId;
				// No time-to-response work happens when the consumer has no current conversation.
				ConversationRecord consumerConversation = messaging.conversationsManager.getCurrentConversation(consumerId);
				if (consumerConversation != null) {
					TtrManager ttrManager = consumerConversation.ttrManager;
					MessagingLog.debug("TTRManager", "showTTR: start", null);
					// Both the per-consumer and the global suppression must be off before anything
					// is shown.
					if (!TtrManager.isSuppressedFor(consumerId) && !TtrManager.isGloballySuppressed()) {
						if (ttrManager.isOffHours(consumerId, ttrManager.workingHours)) {
							MessagingLog.debug("TTRManager", "showTTR: we're in off hours", null);
						} else {
							MessagingLog.debug("TTRManager", "showTTR: showing TTR", null);
							// A non-positive effectiveTtr counts as unset and is recalculated
							// once; if it is still non-positive, nothing is scheduled.
							if (ttrManager.effectiveTtr <= 0L) {
								MessagingLog.debug("TTRManager", "showTTR: effectiveTTR is < 0. Recalculate", null);
								ttrManager.effectiveTtr = ttrManager.calculateEffectiveTtr();
							}
							MessagingLog.debug("TTRManager", "showTTR: effectiveTTR = " + ttrManager.effectiveTtr, null);
							if (ttrManager.effectiveTtr > 0L) {
								long displayDelay = ttrManager.getDisplayDelay();
								MessagingLog.debug("TTRManager", "ttrDisplayDelay ".concat(String.valueOf(displayDelay)), null);
								// A negative display delay skips scheduling entirely.
								if (displayDelay >= 0L) {
									Handler applicationHandler = Infra.instance.getApplicationHandler();
									if (applicationHandler != null) {
										// The earlier task is removed first so only the newest one
										// stays pending on the handler.
										applicationHandler.removeCallbacks(ttrManager.showTtrTask);
									}
									// The new task captures effectiveTtr, ttrState and consumerId
									// as they are now; if the handler is null it is stored but
									// never posted.
									ttrManager.showTtrTask = ttrManager.new ShowTtrTask(ttrManager.effectiveTtr, ttrManager.ttrState, consumerId);
									if (applicationHandler != null) {
										applicationHandler.postDelayed(ttrManager.showTtrTask, displayDelay);
									}
								}
							}
						}
					}
				}

				// Every path through this method ends here and returns true.
				return true;
			}

			@Override
			public Object parseResponse(JSONObject json) throws JSONException {return new PublishEvent.Response(json);}

            @Override
            public String getResponseType()
			{
				return "ms.PublishEventResponse";
			}

		};
	}

	@Override
	public String getRequestName()
	{
		return "SendMessageRequest";
	}
}
