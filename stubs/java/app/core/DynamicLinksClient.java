// Stand-in for the Firebase Dynamic Links client, which no registry serves: only the members the app
// calls. It reads the link the way the service hands it on: the data URI of the intent that opened
// the app; an intent without data has no pending link.
package app.core;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLinksClient {

    private static final DynamicLinksClient INSTANCE = new DynamicLinksClient();

    private DynamicLinksClient() {
    }

    public static DynamicLinksClient getInstance() {
        return INSTANCE;
    }

    /** Completes with the intent's link, or with null when the intent carries none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        PendingDynamicLinkData data = new PendingDynamicLinkData();
        data.dynamicLink = new DynamicLink();
        data.dynamicLink.url = intent.getData().toString();
        return Tasks.forResult(data);
    }
}
