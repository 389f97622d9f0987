package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse;

import org.json.JSONException;

/**
 * Receives a ChatTokenResponse once it is obtained; handling it may throw JSONException.
 */
public interface TokenListener {
    void onTokenReceived(ChatTokenResponse chatTokenResponse) throws JSONException;
}
