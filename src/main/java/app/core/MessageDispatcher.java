package app.core;

import android.os.Message;

/**
 * Handles the messages a DispatchQueue receives, on the queue's own thread.
 */
public interface MessageDispatcher {
    void dispatch(Message message);

    /**
     * The queue's dispatcher until one is posted: a message that carries a callback is run.
     */
    final class DefaultMessageDispatcher implements MessageDispatcher {
        @Override
        public final void dispatch(Message message) {
            if (message.getCallback() != null) {
                message.getCallback().run();
            }
        }
    }
}
