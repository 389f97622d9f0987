package app.core;

/**
 * Stores a participant's profile in the profile store; posted on the SDK's queue.
 */
public final class AgentProfileUpdateEvent implements Runnable {
    private final AgentProfileStore store;
    private final ParticipantInfo profile;

    public AgentProfileUpdateEvent(AgentProfileStore store, ParticipantInfo profile) {
        this.store = store;
        this.profile = profile;
    }

    @Override
    public final void run() {
        store.putProfile(profile);
    }
}
