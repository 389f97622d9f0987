/*
 * Contract for one chat backend. It takes setup attributes, a token, and callbacks for connection
 * state and message count. It exposes the IntentFilter and receiver registration for its
 * broadcasts, and it launches the chat in an Activity from launch attributes and a token response.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.dorrifen.banking.android.chat.base.domain.ChatLaunchAttributes;
import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse;

import org.json.JSONException;

public interface ChatHandler {
    void attachActivity(Activity activity);

    IntentFilter getIntentFilter();

    void init(LiveChatAttributes liveChatAttributes);

    void launch(Activity activity, ChatLaunchAttributes chatLaunchAttributes, ChatTokenResponse chatTokenResponse) throws JSONException;

    void registerReceiver(Context context);

    void setConnectionCallback(Callback<Boolean, Exception> callback);

    void setCountCallback(Callback<Integer, Exception> callback);

    void setToken(String token);

    void start();
}
