package app.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push receiver. The system starts it with the push transport's intents: a new
 * registration token ("com.google.firebase.messaging.NEW_TOKEN", the token in the "token" extra),
 * or a message ("com.google.android.c2dm.intent.RECEIVE" or "com.google.firebase.MESSAGING_EVENT",
 * the payload in the extras). Each intent is handed to onNewToken or onMessageReceived, and the
 * service stops itself once no intent is left to handle.
 */
public abstract class MessagingService extends Service {

    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Called when the transport issues a new registration token for this app. */
    public void onNewToken(String token) {
    }

    /** Called for each push message that arrives while the app is installed. */
    public void onMessageReceived(PushMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_NEW_TOKEN.equals(action)) {
                    onNewToken(intent.getStringExtra("token"));
                } else if (ACTION_RECEIVE.equals(action) || ACTION_MESSAGING_EVENT.equals(action)) {
                    onMessageReceived(new PushMessage(intent.getExtras()));
                }
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
