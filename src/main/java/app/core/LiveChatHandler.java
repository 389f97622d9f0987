package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrifen.banking.android.chat.base.domain.ChatLaunchAttributes;
import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse;
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatTokenResponse;
import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.Infra;
import com.evdedex.infra.LPConversationsHistoryStateToDisplay;
import com.evdedex.infra.auth.LPAuthenticationType;

import java.lang.ref.WeakReference;

/**
 * The live chat integration: opens the conversation screen with the chat JWT, closes it, and
 * passes the chat SDK's unread-count and connection broadcasts to the callbacks set on it.
 */
public final class LiveChatHandler implements ChatHandler {
    /** The conversation screen, declared in the manifest. */
    static final String CONVERSATION_ACTIVITY = "com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity";
    /** The value of the "conversation action" extra that makes the conversation screen close. */
    static final int ACTION_CLOSE = 17771;

    private static final String[] CHAT_ACTIONS = {
            "LP_ON_CONVERSATION_STARTED_INTENT_ACTION",
            "LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION",
            "LP_ON_CONVERSATION_RESUMED_INTENT_ACTION",
            "LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION",
            "LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION",
            "LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION",
            "LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION",
            "LP_ON_AGENT_TYPING_INTENT_ACTION",
            "LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION",
            "LP_ON_CONNECTION_CHANGED_INTENT_ACTION",
            "LP_ON_CSAT_LAUNCHED_INTENT_ACTION",
            "LP_ON_CSAT_DISMISSED_INTENT_ACTION",
            "LP_ON_CSAT_SKIPPED_INTENT_ACTION",
            "LP_ON_STRUCTURED_CONTENT_LINK_CLICKED",
            "LP_ON_TOKEN_EXPIRED_INTENT_ACTION",
            "LP_ON_UNAUTHENTICATED_USER_EXPIRED_INTENT_ACTION",
            "LP_ON_ERROR_TYPE_INTENT_ACTION",
            "ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_ACTION",
    };

    private final Application application;
    private LiveChatInitAttributes attributes;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private String token;
    private Callback<Boolean, Exception> connectionCallback;
    private Callback<Integer, Exception> countCallback;
    private BroadcastReceiver statusReceiver;

    public LiveChatHandler(Application application) {
        this.application = application;
    }

    @Override
    public final void init(LiveChatAttributes liveChatAttributes) {
        this.attributes = (LiveChatInitAttributes) liveChatAttributes;
        // The chat SDK knows the app from the start: the conversation screen's tool bar reads its
        // context before the screen has the SDK initialised.
        Infra.instance.setContext(application);
    }

    @Override
    public final void attachActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : CHAT_ACTIONS) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * Opens the conversation screen for the brand set at init, signed in with the token service's JWT.
     */
    @Override
    public final void launch(Activity activity, ChatLaunchAttributes chatLaunchAttributes, ChatTokenResponse chatTokenResponse) {
        attachActivity(activity);
        this.token = ((LiveChatTokenResponse) chatTokenResponse).getJwtToken();
        AuthenticationParams authentication = new AuthenticationParams(LPAuthenticationType.AUTH);
        authentication.userId = this.token; // the host app's JWT (ConsumerStorage keeps userId as host_app_jwt)
        Intent intent = new Intent()
                .setComponent(new ComponentName(activity, CONVERSATION_ACTIVITY))
                .putExtra("brand_id", attributes == null ? null : attributes.brandId)
                .putExtra("auth_key", authentication)
                .putExtra("view_params", new ConversationViewParams(false, LPConversationsHistoryStateToDisplay.ALL));
        activity.startActivity(intent);
    }

    /**
     * Listens for the unread-count and connection broadcasts and hands them to the callbacks.
     * Registers once.
     */
    @Override
    public final void registerReceiver(Context context) {
        if (statusReceiver != null) {
            return;
        }
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if ("ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_ACTION".equals(intent.getAction())) {
                    Callback<Integer, Exception> callback = countCallback;
                    if (callback != null) {
                        callback.onSuccess(intent.getIntExtra("ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_EXTRA", 0));
                    }
                } else {
                    Callback<Boolean, Exception> callback = connectionCallback;
                    if (callback != null) {
                        callback.onSuccess(intent.getBooleanExtra("LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA", false));
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_ACTION");
        filter.addAction("LP_ON_CONNECTION_CHANGED_INTENT_ACTION");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(statusReceiver, filter);
    }

    @Override
    public final void setConnectionCallback(Callback<Boolean, Exception> callback) {
        this.connectionCallback = callback;
    }

    @Override
    public final void setCountCallback(Callback<Integer, Exception> callback) {
        this.countCallback = callback;
    }

    /**
     * Keeps the refreshed JWT for the conversation screen opened next.
     */
    @Override
    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * Closes the conversation screen if it is open: it finishes when it gets the close action.
     */
    @Override
    public final void start() {
        Activity activity = activityRef.get();
        Context context = activity != null ? activity : application;
        Intent intent = new Intent()
                .setComponent(new ComponentName(context, CONVERSATION_ACTIVITY))
                .putExtra("conversation action", ACTION_CLOSE)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
