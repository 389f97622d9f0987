package app.core;

import android.database.Cursor;

/**
 * Posted when the conversation screen's connection comes up: the brand's latest stored
 * conversation becomes its current one again when memory holds none.
 */
public final class ConnectedEvent implements Runnable {
    private final ConversationRepository repository;
    private final String brandId;

    public ConnectedEvent(ConversationRepository repository, String brandId) {
        this.repository = repository;
        this.brandId = brandId;
    }

    @Override
    public final void run() {
        if (repository.getCurrentConversation(brandId) != null) {
            return;
        }
        Cursor cursor = repository.database.rawQuery("SELECT * FROM conversations WHERE target_id =? ORDER BY start_timestamp DESC LIMIT 1", brandId);
        ConversationRecord record = ConversationRepository.toRecord(cursor);
        if (record != null) {
            repository.setCurrentConversation(brandId, record);
        }
    }
}
