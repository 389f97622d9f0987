package app.core;

import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.qualaro.bank.felix.activity.ConnectCategoriesActivity$7;

/**
 * Runnable that refreshes the connect fragment of the activity reached through owner's this$0, so
 * the refresh can be posted and run later.
 */
public final class ConnectCategoriesRefreshTask implements Runnable {
    private ConnectCategoriesActivity$7 owner;

    public ConnectCategoriesRefreshTask(ConnectCategoriesActivity$7 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ConnectCategoriesActivity.refreshConnectFragment(this.owner.this$0);
    }
}
