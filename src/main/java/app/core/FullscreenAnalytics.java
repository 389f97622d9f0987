/*
 * Builds analytics events for a chat message or for navigation and publishes them through
 * AnalyticsRegistry as AppTrackable.EVENT with a DefaultTrackableContext. Parameters go into an
 * insertion-ordered map under "${...}" placeholder keys. A null token, code, employee id or
 * nickname becomes an empty string, so the text never contains "null". The message variants also
 * build a colon-separated "fullscreen:" details string.
 */
package app.core;

import com.dorrifen.banking.android.chat.livechat.domain.LiveChatMessage;
import com.dorrifen.banking.commons.analytics.DefaultTrackableContext;
import com.dorrifen.banking.commons.analytics.trackable.AppTrackable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FullscreenAnalytics {
    public static final FullscreenAnalytics INSTANCE = new FullscreenAnalytics();

    private FullscreenAnalytics() {
    }

    public static void trackEvent(String eventName, LiveChatMessage liveChatMessage) {
        trackEventWithAgent(eventName, liveChatMessage, null);
    }

    /**
     * With token "t1", code "Menu" and an agent whose employee id is "E7" and nickname "N1",
     * details becomes "fullscreen:t1:t1:Menu::E7:N1"; with no agent it becomes
     * "fullscreen:t1:t1:Menu:::".
     */
    public static void trackEventWithAgent(String eventName, LiveChatMessage liveChatMessage, AgentDetails agentDetails) {
        DebugLog.checkNotNullParameter(eventName, "");
        DebugLog.checkNotNullParameter(liveChatMessage, "");
        String token = liveChatMessage.getToken();
        if (token == null) {
            token = "";
        }
        String rawToken = token;
        String code = liveChatMessage.getCode();
        if (code == null) {
            code = "";
        }
        String employeeId = agentDetails != null ? agentDetails.mEmployeeId : null;
        String employeeIdOrEmpty = employeeId == null ? "" : employeeId;
        String nickName = agentDetails != null ? agentDetails.mNickName : null;
        String nickNameOrEmpty = nickName == null ? "" : nickName;
        StringBuilder sb = new StringBuilder("fullscreen:");
        sb.append(token).append(':').append(rawToken).append(':').append(code).append(':').append(':').append(employeeIdOrEmpty).append(':').append(nickNameOrEmpty);
        String details = sb.toString();
        Map linkedHashMap = new LinkedHashMap();
        String navMenuKey = "${navMenu}";
        // The nav menu value is the code lowercased in the default locale, so "Menu" becomes
        // "menu".
        String lowerCase = code.toLowerCase();
        DebugLog.checkNotNullExpression(lowerCase, "");
        linkedHashMap.put(navMenuKey, lowerCase);
        linkedHashMap.put("${kDetails}", details);
        linkedHashMap.put("${chatid}", token);
        AnalyticsRegistry.notifyListeners(AppTrackable.EVENT, new DefaultTrackableContext(eventName, linkedHashMap));
    }

    /**
     * Unlike the message variants, this sends no details string; it uses the caller's chat id as
     * given and lowercases only the menu.
     */
    public static void trackNavigation(String eventName, String navMenu, String chatId) {
        DebugLog.checkNotNullParameter(eventName, "");
        DebugLog.checkNotNullParameter(navMenu, "");
        DebugLog.checkNotNullParameter(chatId, "");
        Map linkedHashMap = new LinkedHashMap();
        String navMenuKey = "${navMenu}";
        String lowerCase = navMenu.toLowerCase();
        DebugLog.checkNotNullExpression(lowerCase, "");
        linkedHashMap.put(navMenuKey, lowerCase);
        linkedHashMap.put("${chatid}", chatId);
        AnalyticsRegistry.notifyListeners(AppTrackable.EVENT, new DefaultTrackableContext(eventName, linkedHashMap));
    }

    /**
     * Always sends under the fixed name "liveChat-click" with no chat id entry; its details string
     * equals what trackEventWithAgent builds with a null agent.
     */
    public static void trackClick(LiveChatMessage liveChatMessage) {
        DebugLog.checkNotNullParameter(liveChatMessage, "");
        String token = liveChatMessage.getToken();
        if (token == null) {
            token = "";
        }
        String rawToken = token;
        String code = liveChatMessage.getCode();
        if (code == null) {
            code = "";
        }
        StringBuilder sb = new StringBuilder("fullscreen:");
        sb.append(token).append(':').append(rawToken).append(':').append(code).append(":::");
        String details = sb.toString();
        Map linkedHashMap = new LinkedHashMap();
        String navMenuKey = "${navMenu}";
        String lowerCase = code.toLowerCase();
        DebugLog.checkNotNullExpression(lowerCase, "");
        linkedHashMap.put(navMenuKey, lowerCase);
        linkedHashMap.put("${kDetails}", details);
        AnalyticsRegistry.notifyListeners(AppTrackable.EVENT, new DefaultTrackableContext("liveChat-click", linkedHashMap));
    }
}
