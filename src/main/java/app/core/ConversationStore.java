package app.core;

/**
 * The dialogs of each conversation: rows of the dialogs table of the messaging database.
 */
public final class ConversationStore extends ConversationContext {

    public ConversationStore() {
        super("dialogs");
    }
}
