package app.core;

/**
 * A push unregistration left pending for the brand (CONSUMER_UNREGISTER_PUSHER_PREFERENCE_KEY),
 * meant for the brand's pusher service. The pusher's unregister request (its address and form) is
 * in no file, so the unregistration stays pending.
 */
public final class UnregisterPusherTask {
    private final MessagingManager manager;
    private final AccountsController accounts;
    private final String brandId;
    private final String pending;

    public UnregisterPusherTask(MessagingManager manager, AccountsController accounts, String brandId, String pending) {
        this.manager = manager;
        this.accounts = accounts;
        this.brandId = brandId;
        this.pending = pending;
    }

    public final void execute() {
        MessagingLog.logDebug("UnregisterPusherTask", "unregistration for " + brandId + " stays pending: no pusher request", null);
    }
}
