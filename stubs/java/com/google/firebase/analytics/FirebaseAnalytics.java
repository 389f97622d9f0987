// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry the
// build reaches serves: only the members the app calls. It keeps whether collection is enabled.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    /** Whether collection is enabled; the stand-in's own accessor, so the app's setting can be seen. */
    public boolean isAnalyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
