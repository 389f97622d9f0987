package app.core;

/**
 * Base of the messaging SDK's stores: each keeps its rows in one table of the messaging database.
 */
public class ConversationContext {
    public final ConversationDatabase database;

    public ConversationContext(String tableName) {
        this.database = new ConversationDatabase(tableName);
    }
}
