package app.core;

import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;

/**
 * Runnable that refreshes the connect fragment of the owner activity, so
 * the refresh can be posted and run later.
 */
public final class ConnectCategoriesRefreshTask implements Runnable {
    private ConnectCategoriesActivity owner;

    public ConnectCategoriesRefreshTask(ConnectCategoriesActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ConnectCategoriesActivity.refreshConnectFragment(this.owner);
    }
}
