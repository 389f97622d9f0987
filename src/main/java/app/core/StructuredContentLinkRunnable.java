/*
 * Relays a clicked link to the delegate's onTextReceived, then broadcasts the
 * structured-content-link action with the URI string.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

public final class StructuredContentLinkRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private String uri;

    @Override
    public final void run() {
        dispatcher.delegate.onTextReceived(uri);
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        Intent intent = new Intent("LP_ON_STRUCTURED_CONTENT_LINK_CLICKED");
        // Receivers read the link as a plain String under this key.
        intent.putExtra("LP_LINK_URI_EXTRA", uri);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public StructuredContentLinkRunnable(ConversationEventNotifier dispatcher, String uri) {
        this.dispatcher = dispatcher;
        this.uri = uri;
    }
}
