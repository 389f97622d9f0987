/*
 * Deletes a brand's stored messages and their file rows and returns the number of messages
 * deleted; ClearAllDataTask reuses deleteMessagesOfBrand for the same work.
 */
package app.core;

import com.evdedex.messaging.model.AmsMessages;

/**
 * Deletes the stored messages of the brand's dialogs, with the files they carry. Yields the number
 * of messages deleted.
 */
public final class ClearHistoryTask implements AsyncRequest.BackgroundJob<Integer> {
    /**
     * Picks out messages that belong to any dialog whose brand_id equals the single bound
     * argument.
     */
    static final String BRAND_MESSAGES = "dialogId IN (SELECT dialog_id FROM dialogs WHERE brand_id=?)";

    private final AmsMessages messages;
    private final String brandId;

    public ClearHistoryTask(AmsMessages messages, String brandId) {
        this.messages = messages;
        this.brandId = brandId;
    }

    @Override
    public final Integer execute() {
        return deleteMessagesOfBrand(messages, brandId);
    }

    static int deleteMessagesOfBrand(AmsMessages messages, String brandId) {
        ConversationDatabase database = messages.database;
        android.database.sqlite.SQLiteDatabase db = database.openHelper.getWritableDatabase();
        // File rows go first because they are found through the messages subquery; once the
        // messages are deleted it would match nothing and the file rows would remain.
        db.delete("files", "relatedMessageRowID IN (SELECT _id FROM messages WHERE " + BRAND_MESSAGES + ")", new String[]{brandId});
        return db.delete(database.tableName, BRAND_MESSAGES, new String[]{brandId});
    }
}
