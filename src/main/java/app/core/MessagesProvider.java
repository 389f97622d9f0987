package app.core;

import com.evdedex.messaging.model.AmsMessages;

import java.util.ArrayList;

/**
 * What the conversation screen reads from the messages store: its listener, the messages of a
 * brand or dialog, the senders' names and profiles and the latest quick replies.
 */
public interface MessagesProvider {
    void d(AmsMessages.MessagesListener listener, AmsMessages.MessagesSortedBy sortedBy, String extraInfo);

    void e();

    boolean b();

    AsyncRequest<ArrayList<ParticipantItem>> d(AmsMessages.MessagesSortedBy sortedBy, String targetId, int maxCount, long sinceTimestamp, long beforeTimestamp);

    String a(String contactId);

    ParticipantInfo m(String userProfileID);

    ConversationStorage i(String brandId);

    void j();
}
