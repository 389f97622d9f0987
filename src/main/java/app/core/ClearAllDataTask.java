package app.core;

import com.evdedex.messaging.model.AmsMessages;

/**
 * First step of clearing all of a brand's conversation data: its messages and their files, and the
 * cached quick replies. ClearDataCallback then clears the dialogs and conversations.
 */
public final class ClearAllDataTask implements AsyncRequest.BackgroundJob<Integer> {
    private final AmsMessages messages;
    private final String brandId;

    public ClearAllDataTask(AmsMessages messages, String brandId) {
        this.messages = messages;
        this.brandId = brandId;
    }

    @Override
    public final Integer execute() {
        PreferenceStore.remove(ConversationStorage.PREFS_KEY, brandId);
        messages.resetQuickReplies();
        return ClearHistoryTask.deleteMessagesOfBrand(messages, brandId);
    }
}
