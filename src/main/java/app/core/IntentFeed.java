/*
 * Entry point for loading a region's intent menu categories asynchronously.
 */
package app.core;

import android.content.Context;

import org.qualaro.bank.felix.enums.CallRegion;

public interface IntentFeed extends ServiceHandle {
    void fetchFeed(Context context, CallRegion region, CategoriesCallback callback);
}
