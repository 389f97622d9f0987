/*
 * Contract for setup with the application context and for returning the consent handler for a
 * script id.
 */
package app.core;

import android.content.Context;

public interface ConsentHandlerProvider {
    void init(Context appContext);

    ConsentHandler handlerFor(String scriptId);
}
