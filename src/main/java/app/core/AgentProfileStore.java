package app.core;

import com.evdedex.infra.Infra;

import java.util.HashMap;
import java.util.Map;

/**
 * The messaging SDK's participant profiles by user id, and the consumer id last announced per
 * brand. Profiles are put by AgentProfileUpdateEvent on the SDK's queue.
 */
public final class AgentProfileStore {
    public final Map<String, ParticipantInfo> profiles = new HashMap<>();
    public final Map<String, String> consumerIds = new HashMap<>();

    /** The stored profile of a user, null when none. */
    public final synchronized ParticipantInfo getProfile(String userId) {
        return userId == null ? null : profiles.get(userId);
    }

    /** The nickname of the participant with that id, or null when no profile is known. */
    public final synchronized String getNickname(String userId) {
        ParticipantInfo profile = getProfile(userId);
        return profile == null ? null : profile.nickname;
    }

    final synchronized void putProfile(ParticipantInfo profile) {
        if (profile.userId != null) {
            profiles.put(profile.userId, profile);
        }
    }

    /** The consumer id of the signed-in consumer, null before the consumer has a session. */
    public final String getConsumerId(String brandId) {
        Consumer session = Infra.instance.getConsumerManager().getSession();
        return session == null ? null : session.consumerId;
    }
}
