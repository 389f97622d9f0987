package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The brands' connections, by brand id, their conversation subscriptions, and the receiver of the network broadcasts that reach them.
 */
public final class AgentStore {
    public final MessagingManager messagingManager;
    public final Map<String, BrandConnection> connections = new HashMap<>();
    /** The conversation subscriptions' ids, each with the brand it was made for. */
    public final Map<String, String> subscriptions = new HashMap<>();
    public BroadcastRegistrar receiver;

    public AgentStore(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    /** Adds the brand's connection if it has none; an existing one is kept. */
    public final void initConnection(String brandId) {
        if (!connections.containsKey(brandId)) {
            MessagingLog.debug("ConnectionsController", "Adding connection for brand " + brandId, null);
            connections.put(brandId, new BrandConnection(brandId));
        }
    }
}
