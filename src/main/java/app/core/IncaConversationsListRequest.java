/*
 * Collects the account's closed conversations from the message-history service within a time
 * window, following next-page links until none remain. The constructor clamps the window and
 * builds the first URL. When nothing can be in range, it answers the callback at once with an
 * empty list instead. Execute then sends pages one after another and adds each page to one shared
 * list, keeping controller.isActive true until the last page, a transport error or a parse
 * failure.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.network.http.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class IncaConversationsListRequest implements ApiRequest {

    /**
     * This list grows across every page of one run and is handed whole to the callback. It is also
     * the partial result returned when a later page fails.
     */
    private ArrayList<BasicConversationDetails> conversations = new ArrayList<>();
    private String accountId;
    private String requestUrl;
    private MessagingCallback<ArrayList<BasicConversationDetails>, Exception> callback;
    protected final MessagingManager controller;

    public IncaConversationsListRequest(MessagingManager controller, String accountId,
                                         long startFrom, long startTo,
                                         MessagingCallback<ArrayList<BasicConversationDetails>, Exception> callback) {

        this.accountId = accountId;
        this.controller = controller;
        this.callback = callback;

        // fetch the data - starting from 13 months ago, even if better was asked
        long maxHistoryDate = System.currentTimeMillis() - 34070400000L;
        // For example, if the cut-off is T and startFrom is T-5000, startFrom becomes T. The clamp
        // happens before the equality check below, so a startTo of exactly T then also ends with
        // an empty result.
        if (startFrom < maxHistoryDate) {
            startFrom = maxHistoryDate;
        }

        this.startFrom = startFrom;
        this.startTo = startTo;

        // Returning here, or in the equality case, leaves requestUrl null, so a later execute only
        // logs and returns without calling the callback again.
        if (startTo < maxHistoryDate) {
            this.startTo = maxHistoryDate;

            // Quickly respond that we have 0 records over here..
            String message = "Got startTo that is older than 13 months ago. aborting...";

            MessagingLog.i(IncaConversationsListRequest.TAG, message, null);
            callback.onSuccess(new ArrayList<BasicConversationDetails>() {
            });
            return;
        }

        // if it did happen to send us ss == se, no need to bring anything.
        if (startTo == startFrom) {
            String message = "start to == start from , no need to bring data";
            MessagingLog.i(IncaConversationsListRequest.TAG, message, null);
            callback.onSuccess(new ArrayList<BasicConversationDetails>() {
            });
            return;
        }

        // host to contact
        String host = controller.brandRegistry.getAccountProperty(this.accountId, "msgHist");
        // With no msgHist host the URL stays unset, and execute does nothing.
        if (!TextUtils.isEmpty(host)) {
            Uri uri;

            // The first page asks for closed conversations, newest start first, 100 at a time from
            // offset 0. Later pages use the nextPageUrl the server returns, exactly as it comes
            // back.
            uri = Uri.parse(String.format("https://%s/messaging_history/api/account/%s/conversations/%s/metadata/%s", host, this.accountId, "consumer", "search")).buildUpon().
                    appendQueryParameter("state", "close").
                    appendQueryParameter("startFrom", String.valueOf(startFrom)).
                    appendQueryParameter("startTo", String.valueOf(this.startTo)).
                    appendQueryParameter("offset", "0").
                    appendQueryParameter("limit", String.valueOf(100)).
                    appendQueryParameter("sort", "start:desc").
                    appendQueryParameter("source", "SDK_Android_History").build();

            requestUrl = uri.toString();
        }
    }

    private static final String TAG = "IncaGetConversationsListRequest";
    private final long startFrom;
    private long startTo;

    @Override
    public final void execute() {

        // Both checks run before isActive is set, and both end without calling the callback.
        if (TextUtils.isEmpty(this.requestUrl)) {
            String message = "mRequestUrl is empty";
            MessagingLog.d(TAG, message, null);

            return;
        }

        Account account = controller.brandRegistry.accounts.get(this.accountId);
        if (account == null) {
            String message = "mAccountsController is empty";
            MessagingLog.d(TAG, message, null);

            return;
        }

        // mark that a query is in progress
        this.controller.isActive = true;
        String message = "Getting inca conversation list url " + this.requestUrl;

        MessagingLog.d(TAG, message, null);
        HttpRequest request = new GetHttpRequest(this.requestUrl);
        String token = "";
        // Without a session the header is sent as "Bearer " with an empty token.
        Consumer tokenData = account.consumerManager.getSession();
        if (tokenData != null) {
            token = tokenData.lpToken;
        }

        request.addHeader("Authorization", "Bearer " + token);
        List<String> userIds = null;
        Account accountRef = controller.brandRegistry.accounts.get(this.accountId);
        if (accountRef != null) {
            userIds = accountRef.getUserIds();
        }
        // The account's user IDs are placed in certificatePins, as in the other history requests.
        request.certificatePins = userIds;

        request.timeoutMs = 30000;
        IncaConversationsListRequest self = this;

        // request
        request.setCallback(new MessagingCallback<String, Exception>() {
            @Override
            public final void onSuccess(String response) {
                String responseString = response;
                try {
                    String message = "onSuccess with INCA history response details " + responseString;
                    MessagingLog.d(IncaConversationsListRequest.TAG, message, null);

                    // An empty body, or a response without a conversation list, fails the whole
                    // run even if earlier pages already added conversations.
                    if (TextUtils.isEmpty(responseString)) {
                        self.controller.isActive = false;
                        self.callback.onFailure(new Exception("Empty response"));
                    } else {
                        ConversationsListResponse cr = new ConversationsListResponse(responseString);
                        if (cr.conversations == null) {
                            self.controller.isActive = false;
                            self.callback.onFailure(new Exception("Empty conversation list from INCA"));
                        } else {

                            String pageMessage = "onSuccess with INCA history: got " + cr.conversations.size() + " num of total conversations: " + cr.totalCount;

                            MessagingLog.d(IncaConversationsListRequest.TAG, pageMessage, null);

                            self.conversations.addAll(cr.conversations);

                            // A non-empty nextPageUrl replaces requestUrl, and execute sends it
                            // with a fresh header and callback, so isActive stays true between
                            // pages.
                            if (!TextUtils.isEmpty(cr.nextPageUrl)) {

                                self.requestUrl = cr.nextPageUrl;

                                pageMessage = "More results available, sending next request...";
                                MessagingLog.d(IncaConversationsListRequest.TAG, pageMessage, null);

                                self.execute();
                            } else {

                                self.controller.isActive = false;
                                self.callback.onSuccess(self.conversations);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception thrown while handling a page ends here and is reported as a
                    // failure. This includes an exception from the callback itself or from the
                    // nested execute.
                    self.controller.isActive = false;
                    MessagingLog.e(IncaConversationsListRequest.TAG, ErrorCode.ERR_000000C4, "Error parsing inca conversation list.", ex);
                    self.callback.onFailure(ex);
                }

            }

            @Override
            public final void onFailure(Exception exception) {
                Exception ex = exception;
                MessagingLog.e(IncaConversationsListRequest.TAG, ErrorCode.ERR_000000C5, "Exception running inca conversation list.", ex);
                self.controller.isActive = false;
                // A network failure on a later page still succeeds with the pages gathered so far.
                // Only a failure before any conversation arrived is reported through onFailure.
                if (self.conversations.isEmpty()) {
                    self.callback.onFailure(ex);
                } else {
                    self.callback.onSuccess(self.conversations);
                }
            }});

        MessagingHttpExecutor.execute(request);
    }
}
