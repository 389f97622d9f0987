/*
 * Broadcast receiver that logs the action of each intent it receives and hands the intent to the
 * ChatEventListener given at construction. The listener may be null, in which case intents are
 * only logged.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.commons.CommonsRegistry;

public final class ChatEventsReceiver extends BroadcastReceiver {
    private static final String TAG = "ChatEventsBroadcastReceiver";
    private final ChatEventListener listener;

    static {
        new ConstructorMarker((byte) 0);
    }

    public interface ChatEventListener {
        void onChatEvent(Intent intent);
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public ChatEventsReceiver(ChatEventListener chatEventListener) {
        this.listener = chatEventListener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String tag = TAG;
        // With a null intent the logged text ends in "null", because the null action is appended
        // as is.
        StringBuilder sb = new StringBuilder("Got LP intent event with action ");
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        String message = sb.append(action).toString();
        // The shared logger is looked up from CommonsRegistry on first use and cached in
        // LoggerHolder for later calls.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        Logger logger = LoggerHolder.logger;
        logger.debug(tag, message);
        DebugLog.checkNotNull(intent);
        ChatEventListener chatEventListener = this.listener;
        if (chatEventListener != null) {
            chatEventListener.onChatEvent(intent);
        }
    }
}
