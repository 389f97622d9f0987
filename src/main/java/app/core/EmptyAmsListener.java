/*
 * Implements every MessagesListener callback with an empty body. It can be passed wherever a
 * messages listener is required but no reaction is wanted, and it holds no state.
 */
package app.core;

import com.evdedex.messaging.model.AmsMessages;

import java.util.ArrayList;

/**
 * Messages listener that ignores every event.
 */
public final class EmptyAmsListener implements AmsMessages.MessagesListener {

    @Override
    public final void onAddWelcomeMessage() {
    }

    @Override
    public final void onUpdateMessages(long first, long second) {
    }

    @Override
    public final void onMessageUpdated(ParticipantItem item) {
    }

    /**
     * The single-letter callbacks, like the named ones, ignore their arguments and return at once.
     */
    @Override
    public final void a(boolean value) {
    }

    @Override
    public final void b(String text) {
    }

    @Override
    public final void onMessagesLoaded(ArrayList<ParticipantItem> items) {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void onQueryMessagesResult(long first, long second) {
    }

    @Override
    public final void onMessageAdded(ParticipantItem item) {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void e(String text) {
    }
}
