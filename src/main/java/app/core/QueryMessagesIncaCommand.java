/*
 * Fetches the message events of one conversation from the message-history service, groups them by
 * dialog ID, and stores each group through the dialogs manager. A ThreadSafeCollector gathers one
 * Boolean per group through MessageUpdateCallback and reports the result to MessagesCallback. The
 * conversation's in-progress request count is raised once the HTTP request has been handed off.
 * Parse and transport failures go through onQueryFailed, which tells the conversation repository
 * and the listener.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.log.FlowTags;
import com.evdedex.infra.network.http.request.HttpRequest;
import com.evdedex.messaging.SocketTaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QueryMessagesIncaCommand extends BaseCommand {
    public QueryMessagesIncaCommand(MessagingManager controller, String accountId, String conversationId,
                                    String consumerId, boolean retryOnFailure) {
        super(controller, conversationId, accountId, consumerId, retryOnFailure);
    }

    @Override
    public final void execute() {
        // Without a msgHist host, nothing is sent and the in-progress count below is not raised.
        String host = session.brandRegistry.getAccountProperty(this.accountId, "msgHist");
        if (!TextUtils.isEmpty(host)) {
            Uri uri;
            // conversationId is encoded by the Uri builder, while the search path segment is
            // fixed.
            uri = Uri.parse(String.format("https://%s/messaging_history/api/account/%s/conversations/conversation/content/%s", host, this.accountId, "search")).buildUpon().
                    appendQueryParameter("conversationId", this.conversationId).
                    appendQueryParameter("source", "SDK_Android_History").build();

            String message = "Getting inca messages url " + uri.toString();
            MessagingLog.d("QueryMessagesINCACommand", message, null);
            HttpRequest request = new GetHttpRequest(uri.toString());

            // and the bearer
            String token = "";
            // Precondition: accountId must be present in accounts, as get is dereferenced
            // directly. Without a session the token part is empty.
            Consumer tokenData = session.brandRegistry.accounts.get(this.accountId).consumerManager.getSession();
            if (tokenData != null) {
                token = tokenData.lpToken;
            }
            request.addHeader("Authorization", "Bearer " + token);

            // and the extra headers
            List<String> extraHeaders = null;
            Account account = session.brandRegistry.accounts.get(this.accountId);
            if (account != null) {
                extraHeaders = account.getUserIds();
            }
            // The account's user IDs are assigned to certificatePins.
            request.certificatePins = extraHeaders;

            // timeout
            request.timeoutMs = 30000;

            QueryMessagesIncaCommand self = this;
            // execute
            request.setCallback(new MessagingCallback<String, Exception>() {
                @Override
                public final void onSuccess(String response) {
                    String resultString = response;
                    JSONArray jsonArray;
                    ArrayList<MessagingEvent> contentEvents;
                    Map<String, ArrayList<MessagingEvent>> grouper;

                    String message = "onSuccess with INCA history response details " + resultString;
                    MessagingLog.d("QueryMessagesINCACommand", message, null);
                    // An empty body is only logged: onQueryFailed, the dialog updates and the
                    // collector are all skipped.
                    if (!TextUtils.isEmpty(resultString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultString);

                            // optJSONArray returns null when messageEventRecords is absent, and
                            // the parser is handed whatever comes back.
                            jsonArray = jsonObject.optJSONArray("messageEventRecords");
                            contentEvents = new MessageParsers.MessageListParser(jsonArray).events;
                            grouper = new HashMap<>();

                            // create a slot for consumer messages, and one for any other dialog with messages
                            grouper.put(self.consumerId, new ArrayList<MessagingEvent>());
                            {
                                // For example, with consumer ID u and conversation ID c, events
                                // tagged d1, d1 and an empty dialog ID give three groups: u with
                                // none, d1 with two and c with one. The empty ID is replaced by c
                                // before grouping.
                                for (MessagingEvent contentEvent : contentEvents) {
                                    // the dialog ID may be missing; fall back to the conversation ID
                                    if (TextUtils.isEmpty(contentEvent.dialogId)) {
                                        MessagingLog.errorInFlow("QueryMessagesINCACommand", FlowTags.DIALOGS, ErrorCode.ERR_000000CD, "Dialog ID of message is empty after fetching from INCA", null);
                                        contentEvent.dialogId = self.conversationId;
                                    }

                                    // An event whose dialog ID equals the consumer ID falls into
                                    // the consumer's slot instead of a new one.
                                    if (!grouper.containsKey(contentEvent.dialogId)) {
                                        grouper.put(contentEvent.dialogId, new ArrayList<MessagingEvent>());
                                    }
                                    grouper.get(contentEvent.dialogId).add(contentEvent);
                                }
                            }
                            // MessagesCallback, built on this command, is handed to the collector
                            // before the loop registers any group.
                            MessagesCallback callback = new MessagesCallback(self);
                            // and now we update the dialogs one by one
                            final ThreadSafeCollector collector = new ThreadSafeCollector(callback);

                            // One collector slot per group; a consumer slot plus two dialogs gives
                            // pendingCount 3 and three updateMessages calls, each reporting
                            // through its own MessageUpdateCallback.
                            for (Map.Entry<String, ArrayList<MessagingEvent>> contentEvent2 : grouper.entrySet()) {
                                collector.pendingCount++;
                                ThreadSafeCollector.Contributor slot = collector.new Contributor();

                                ArrayList<MessagingEvent> events = contentEvent2.getValue();
                                // An empty group is logged but still passed to updateMessages. One
                                // example is the consumer slot when no event carries the consumer
                                // ID as its dialog ID.
                                if (events.isEmpty()) {
                                    MessagingLog.errorInFlow("QueryMessagesINCACommand", FlowTags.DIALOGS, ErrorCode.ERR_000000CE, "Received empty messages list.", null);
                                }
                                // Each group is written with the flag true and the command's
                                // retryOnFailure. Its MessageUpdateCallback fills the slot created
                                // for it in this iteration.
                                self.session.dialogsManager.updateMessages(contentEvent2.getKey(), events, true, self.retryOnFailure, new MessageUpdateCallback(self, slot));
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged and reported through onQueryFailed.
                            MessagingLog.e("QueryMessagesINCACommand", ErrorCode.ERR_000000CB, "JSONException while parsing " + resultString, e);
                            self.onQueryFailed();
                        }
                    }
                }

                @Override
                public final void onFailure(Exception e) {
                    Exception ex = e;
                    // Transport failures are logged and then handled the same way as a parse
                    // error.
                    MessagingLog.e("QueryMessagesINCACommand", ErrorCode.ERR_000000CC, "Exception", ex);
                    self.onQueryFailed();
                }
            });

            MessagingHttpExecutor.execute(request);

            // The count is raised after MessagingHttpExecutor.execute returns, for example from 0
            // to 1. The in-memory counter changes only if getCurrentConversation finds a record,
            // while the +1 update event is posted regardless.
            if (!TextUtils.isEmpty(this.conversationId)) {
                ConversationRepository repository = this.session.conversationsManager;
                String conversationId = this.conversationId;
                ConversationRecord record = repository.getCurrentConversation(conversationId);
                if (record != null) {
                    int requestsCounter = record.concurrentRequestsCounter;
                    int updatedRequestsCounter = requestsCounter + 1;
                    String logMsg = "adding update request in progress for conversation: "
                            + conversationId + ", requests in progress: " + updatedRequestsCounter;
                    MessagingLog.d("AmsConversations", logMsg, null);
                    record.concurrentRequestsCounter = updatedRequestsCounter;
                }

                DatabaseQueue.post(new ConversationUpdateEvent(repository, conversationId, 1));
            }
        }
    }

    /**
     * Called from the response handler on a JSON parse error or a transport failure. A blank
     * conversationId skips the repository, and the listener, when set, gets a QUERY_MESSAGES
     * error.
     */
    final void onQueryFailed() {
        if (!TextUtils.isEmpty(this.conversationId)) {
            ConversationRepository repository = this.session.conversationsManager;
            String conversationId = this.conversationId;
            repository.onQueryMessagesFailed(conversationId);
        }

        if (this.listener != null) {
            QueryListener taskListener = this.listener;
            SocketTaskType taskType = SocketTaskType.QUERY_MESSAGES;
            taskListener.onError(taskType, new Exception("unexpected QueryMessages"));
        }
    }
}
