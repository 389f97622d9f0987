/*
 * Resolves the consumer id for one brand and records it in the store's consumerIds map. The id
 * passed in wins; a null or empty one falls back to the store's own lookup. The map is written,
 * and a local broadcast carrying the brand id is sent, only when the resolved id differs from the
 * cached one. All inputs are fixed at construction, and run does the work.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Runnable to add a new consumer ID to the agentProfileCache.
 */
public final class ConsumerIdUpdater implements Runnable {
  private String userId;
  private AgentProfileStore users;
  private String consumerId;

  public ConsumerIdUpdater(AgentProfileStore users, String userId) {
    this(users, userId, null);
  }

  /** With the consumer id the messaging service answered; none (or empty) takes the session's. */
  public ConsumerIdUpdater(AgentProfileStore users, String userId, String consumerId) {
    this.users = users;
    this.userId = userId;
    this.consumerId = consumerId;
  }

  @Override
  public final void run() {
    // TextUtils.isEmpty treats null and "" alike, so both make users.getConsumerId(userId) supply
    // the id.
    String newConsumerId = TextUtils.isEmpty(consumerId) ? users.getConsumerId(userId) : consumerId;
    String cacheConsumerId = users.consumerIds.get(userId);
    String message = "Adding consumer Id " + MessagingLog.describe(newConsumerId) + " for brand " + userId;
    MessagingLog.debug("AmsUsers", message, null);
    // TextUtils.equals is null-safe, so a missing cache entry against a non-null id counts as a
    // change. A second run with the same id writes nothing and sends no broadcast.
    if (!TextUtils.equals(cacheConsumerId, newConsumerId)) {
      users.consumerIds.put(userId, newConsumerId);
      Bundle bundle = new Bundle();
      bundle.putString("BRAND_ID_EXTRA", userId);
      LocalBroadcastSender.sendBroadcastWithExtras("BROADCAST_CONSUMER_ID_ACTION", bundle);
    }
  }
}
