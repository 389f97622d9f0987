/*
 * An AsyncRequest background job: execute gets a writable database from the repository's helper
 * and deletes its table's rows whose brand_id matches.
 */
package app.core;

/**
 * Deletes the brand's stored conversations. Yields the number deleted.
 */
public final class ConversationRepositoryClearTask implements AsyncRequest.BackgroundJob<Integer> {
    private final ConversationRepository repository;
    private final String brandId;

    public ConversationRepositoryClearTask(ConversationRepository repository, String brandId) {
        this.repository = repository;
        this.brandId = brandId;
    }

    @Override
    public final Integer execute() {
        ConversationDatabase database = repository.database;
        // Records held in the repository's map stay; removeConversationsOfBrand drops those.
        return database.openHelper.getWritableDatabase().delete(database.tableName, "brand_id=?", new String[]{brandId});
    }
}
