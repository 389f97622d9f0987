/*
 * Handles the broadcast a QueryMessagesCommand waits for. It unregisters the command's receiver,
 * logs, and reports to the command's listener: success when the intent's error-retry extra is
 * true, and otherwise an error carrying the intent's error message.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.evdedex.messaging.SocketTaskType;

public final class MessageEventReceiver implements BroadcastRegistrar.BroadcastListener {

    // ********    Members    ******** //

    private QueryMessagesCommand command;

    // ********    C'tor & Initialization    ******** //

    public MessageEventReceiver(QueryMessagesCommand command) {
        this.command = command;
    }

    // ********    Implementation    ******** //

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {

        // unregister the receiver
        BroadcastRegistrar receiver = command.receiver;
        // Cleared before unregistering; QueryMessagesCommand.setListener sets it back to true when
        // it registers again.
        receiver.registered = false;
        BroadcastRegistrar.Receiver registration = receiver.receiver;
        registration.manager.unregisterReceiver(registration);
        MessagingLog.logInfo("QueryMessagesUMSCommand", "Got Message Event notification for dialog id: " + command.consumerId +
                " conversation ID: " + command.accountId + ". Sending callback finished successfully", null);

        // A missing extra defaults to false, so an intent without it goes to onError.
        if (intent.getBooleanExtra(IntentExtras.getErrorRetryKey(), false)) {
            command.listener.onConnected();
            return;
        }

        command.listener.onError(SocketTaskType.QUERY_MESSAGES,
                new Exception(intent.getStringExtra(IntentExtras.getErrorMessageKey())));
    }

}
