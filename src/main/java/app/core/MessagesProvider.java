package app.core;

import com.evdedex.messaging.model.AmsMessages;

import java.util.ArrayList;

/**
 * What the conversation screen reads from the messages store: its listener, the messages of a
 * brand or dialog, the senders' names and profiles and the latest quick replies.
 */
public interface MessagesProvider {
    void registerListener(AmsMessages.MessagesListener listener, AmsMessages.MessagesSortedBy sortedBy, String extraInfo);

    void unregisterListener();

    boolean hasListener();

    AsyncRequest<ArrayList<ParticipantItem>> loadMessages(AmsMessages.MessagesSortedBy sortedBy, String targetId, int maxCount, long sinceTimestamp, long beforeTimestamp);

    String getNickname(String contactId);

    ParticipantInfo getProfile(String userProfileID);

    ConversationStorage getQuickReplies(String brandId);

    void resetQuickReplies();
}
