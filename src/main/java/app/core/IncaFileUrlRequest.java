/*
 * Asks the message-history service for the download URL of one file shared in a conversation and
 * passes it to the callback as a Uri. The request carries the consumer session token and the
 * account's user IDs. The reply's urlForDownload field is the only value read from it.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.network.http.request.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class IncaFileUrlRequest implements ApiRequest {
    final MessagingCallback<Uri, Exception> callback;
    private final MessagingManager controller;
    private final String accountId;
    private final String conversationId;
    private final String fileId;
    public IncaFileUrlRequest(MessagingManager controller, String accountId, String conversationId,
                              String fileId, MessagingCallback<Uri, Exception> callback) {
        this.controller = controller;
        this.accountId = accountId;
        this.conversationId = conversationId;
        this.fileId = fileId;
        this.callback = callback;
    }

    private static final String TAG = "IncaGetFileUrlRequest";
    @Override
    public final void execute() {
        String host = controller.brandRegistry.getAccountProperty(this.accountId, "msgHist");
        Uri requestUrl;

        // conversationId and fileId are placed into the query by String.format without encoding,
        // while source is added through the Uri builder, which encodes it.
        requestUrl = Uri.parse(String.format("https://%s/messaging_history/api/account/%s/conversations/%s/file-sharing?conversationId=%s&fileId=%s",
                host, this.accountId, "consumer", this.conversationId, fileId)).buildUpon().
                appendQueryParameter("source", "SDK_Android_History").build();

        String message = "Getting inca messages url " + requestUrl.toString();
        MessagingLog.d(TAG, message, null);
        HttpRequest request = new GetHttpRequest(requestUrl.toString());
        
        String token = "";
        // Precondition: accountId must be present in accounts, because the result of get is
        // dereferenced directly. The null check below guards only the user-ID lookup.
        Consumer tokenData = controller.brandRegistry.accounts.get(this.accountId).consumerManager.getSession();
        if (tokenData != null) {
            token = tokenData.lpToken;
        }

        // Without a session the token part is empty.
        request.addHeader("Authorization", "Bearer " + token);
        List<String> userIds = null;
        Account account = controller.brandRegistry.accounts.get(this.accountId);
        if (account != null) {
            userIds = account.getUserIds();
        }

        // The account's user IDs are passed as certificatePins, the same way the other history
        // requests do.
        request.certificatePins = userIds;
        request.timeoutMs = 30000;

        IncaFileUrlRequest self = this;
        request.setCallback(new MessagingCallback<String, Exception>() {
            @Override
            public final void onSuccess(String response) {
                String responseString = response;
                Uri fileUrl;
                String message = "onSuccess with INCA file response details " + responseString;
                MessagingLog.d(TAG, message, null);
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        // optString yields an empty string when urlForDownload is missing, so that
                        // case reaches onSuccess with an empty Uri rather than failing.
                        fileUrl = Uri.parse(new JSONObject(responseString).optString("urlForDownload"));
                        self.callback.onSuccess(fileUrl);
                    } catch (JSONException jsonException) {
                        // Besides an empty body, only a body that is not a JSON object ends in onFailure.
                        self.callback.onFailure(jsonException);
                    }
                } else {
                    // An empty body is reported as a failure without any attempt to parse it.
                    self.callback.onFailure(new Exception("Empty response for file URL request"));
                }
            }

            @Override
            public final void onFailure(Exception e) {
                // Transport errors are logged with their own error code and passed through
                // unchanged.
                Exception ex = e;
                MessagingLog.e(TAG, ErrorCode.ERR_000000CF, "Exception", ex);
                self.callback.onFailure(ex);
            }});

        MessagingHttpExecutor.execute(request);
    }
}
