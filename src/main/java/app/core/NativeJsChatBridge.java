package app.core;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.dorrifen.banking.android.commons.webview.RefreshDataType;

/**
 * The handler RefreshHandlerRegistry gives for a ChatStatus refresh (only while "chat.native" is
 * on): asks the chat bridge whether the conversation is connected and sends the answer to the page
 * as a ChatStatus message, as NativeJsChatPlugin sends chat events. Nothing to set up at start.
 */
public final class NativeJsChatBridge implements ConsentHandler {

    @Override
    public void applyConsent(final WebView webView, String json) {
        ChatUtil.queryOnlineStatus(new Callback<Boolean, Exception>() {
            @Override
            public void onSuccess(final Boolean connected) {
                webView.post(() -> {
                    WebViewUtils.beforeLoadUrl(webView);
                    webView.loadUrl(String.format("javascript:NativeJSInterface.sendMessageFromNative('%s', '%s');",
                            RefreshDataType.CHAT_STATUS.getType(), connected));
                });
            }

            @Override
            public void onError(Exception e) {
                Log.w("NativeJsChatBridge", "Chat online status query failed", e);
                onSuccess(false);
            }
        });
    }

    @Override
    public void revokeConsent(Context appContext) {
    }
}
