/*
 * Reacts to chat broadcast intents for the connect categories screen by turning each action name
 * into an index and running the matching step on the activity. Conversation start and fragment
 * close restart native chat. A structured-content link to the native webview path closes chat,
 * passes its ActionType and query parameters to ConnectCallHelper, and finishes the activity.
 * Resolution and unread-message events change the chat icon, session expiry shows a dialog, and
 * token expiry shows the heading using the activity's chatCode. Null intents and unknown actions
 * are ignored.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.dorrifen.banking.android.chat.ChatConstants;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.HashMap;

import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.qualaro.bank.felix.fragment.AbstractConnectFragment;

public final class ConnectCategoriesIntentHandler implements ChatEventsReceiver.ChatEventListener {
    private ConnectCategoriesActivity activity;

    public ConnectCategoriesIntentHandler(ConnectCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChatEvent(Intent intent) {
        ConnectCategoriesActivity activity = this.activity;
        if (intent != null) {
            String linkExtra;
            String actionType;
            Uri uri;
            String tag;
            String action = intent.getAction();
            // Maps the broadcast action to the handler index used below
            int actionIndex = -1;
            // Each case compares hashCode first and then equals. An action that only shares a hash
            // with a listed name therefore keeps index -1 and reaches the default branch.
            switch (action.hashCode()) {
                case -1442742447:
                    if (action.equals("LP_ON_STRUCTURED_CONTENT_LINK_CLICKED")) {
                        actionIndex = 1;
                        break;
                    }
                    break;
                case -790971095:
                    if (action.equals("LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION")) {
                        actionIndex = 3;
                        break;
                    }
                    break;
                case -229919295:
                    if (action.equals("lp_session_expired")) {
                        actionIndex = 4;
                        break;
                    }
                    break;
                case 226373380:
                    if (action.equals("LP_ON_CONVERSATION_STARTED_INTENT_ACTION")) {
                        actionIndex = 0;
                        break;
                    }
                    break;
                case 736799326:
                    if (action.equals("LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION")) {
                        actionIndex = 2;
                        break;
                    }
                    break;
                case 895551126:
                    if (action.equals("ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_ACTION")) {
                        actionIndex = 5;
                        break;
                    }
                    break;
                case 1945356116:
                    if (action.equals("LP_ON_TOKEN_EXPIRED_INTENT_ACTION")) {
                        actionIndex = 6;
                        break;
                    }
                    break;
                default:
                    break;
            }
            switch (actionIndex) {
                // The conversation-started and fragment-closed actions both restart native chat.
                case 0:
                case 2:
                    activity.startNativeChat();
                    return;
                case 1:
                    // Only links whose URL matches the app/native/webview path are handled. Other
                    // links fall through with no action.
                    if (ChatUrlMatcher.INSTANCE.matchesUrlPath(intent.getStringExtra("LP_LINK_URI_EXTRA"), "app/native/webview")) {
                        linkExtra = intent.getStringExtra("LP_LINK_URI_EXTRA");
                        if (!TextUtils.isEmpty(linkExtra)) {
                            new HashMap<>();
                            actionType = null;
                            uri = null;
                            try {
                                // A parse failure is logged as a warning and leaves actionType
                                // null, which skips the close-and-finish steps below.
                                uri = Uri.parse(linkExtra);
                                actionType = uri.getQueryParameter("ActionType");
                            } catch (Exception e) {
                                tag = ConnectCategoriesActivity.TAG;
                                String message = "Error while getting ActionType from provided Uri: ".concat(String.valueOf(linkExtra));
                                if (LoggerHolder.logger == null) {
                                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                }
                                LoggerHolder.logger.warn(tag, message);
                            }
                            // Chat is closed, and the ActionType plus every query parameter of the
                            // link are handed on, before the activity finishes.
                            if (!TextUtils.isEmpty(actionType)) {
                                ChatUtil.INSTANCE.closeChat();
                                ConnectCallHelper.addSessionHeaders(activity, actionType, UriQueryParams.getQueryParamMap(uri));
                                activity.finish();
                                break;
                            }
                        }
                    }
                    break;
                case 3:
                    // runOnUiThread makes the icon change run on the main thread, whichever thread
                    // delivers the event.
                    activity.runOnUiThread(new ChatIconUpdater(activity, ChatConstants.ChatIconState.CHAT_INACTIVE_STATE));
                    return;
                case 4:
                    activity.runOnUiThread(() -> ConnectCategoriesActivity.showSessionExpiredDialog(activity));
                    break;
                case 5:
                    // Notifications are cleared only while the activity is at least RESUMED. The
                    // icon switches to the unread state in either case.
                    if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        ChatUtil.cancelNotifications(activity);
                    }
                    activity.runOnUiThread(new ChatIconUpdater(activity, ChatConstants.ChatIconState.CHAT_ACTIVE_UNREAD_MESSAGES_STATE));
                    return;
                case 6:
                    // chatCode is filled on first need from the current fragment's tracking name.
                    // As with the chat button's click, the event is ignored when there is no
                    // fragment or it is not an AbstractConnectFragment.
                    if (activity.chatCode == null) {
                        Fragment currentFragment = activity.getCurrentFragment();
                        if (!(currentFragment instanceof AbstractConnectFragment)) {
                            break;
                        }
                        activity.chatCode = ((AbstractConnectFragment) currentFragment).getTrackingName();
                    }
                    // true shows the heading, the opposite of the chat button's click, which
                    // passes false.
                    activity.setHeadingVisible(activity.chatCode, true);
                    break;
                default:
                    break;
            }
        }
    }
}
