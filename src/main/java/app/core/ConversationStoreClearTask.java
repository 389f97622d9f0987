/*
 * An AsyncRequest background job: execute deletes the store's table rows whose brand_id matches
 * and boxes the delete's count as its result.
 */
package app.core;

/**
 * Deletes the brand's stored dialogs. Yields the number deleted.
 */
public final class ConversationStoreClearTask implements AsyncRequest.BackgroundJob<Integer> {
    private final ConversationStore store;
    private final String brandId;

    public ConversationStoreClearTask(ConversationStore store, String brandId) {
        this.store = store;
        this.brandId = brandId;
    }

    @Override
    public final Integer execute() {
        ConversationDatabase database = store.database;
        // Dialogs kept in memory stay; removeDialogsOfBrand drops those.
        return database.openHelper.getWritableDatabase().delete(database.tableName, "brand_id=?", new String[]{brandId});
    }
}
