/*
 * Links one setup task back to its InitAmsSessionCommand. Success runs the command again to start
 * the next task; an error logs the task type and fails the command's callback, which ends the
 * chain.
 */
package app.core;

import com.evdedex.messaging.SocketTaskType;

final class InitAmsSessionListener implements QueryListener {

    private InitAmsSessionCommand command;

    InitAmsSessionListener(InitAmsSessionCommand command) {
        this.command = command;
    }

    @Override
    public final void onConnected() {
        // Re-entering execute advances the chain; with no tasks left, it reports success.
        this.command.execute();
    }

    @Override
    public final void onError(SocketTaskType type, Throwable throwable) {
        MessagingLog.logInfo("InitAmsSessionCommand", type.name() + " failed", null);
        this.command.callback.onFailure(throwable);
    }

}
