/*
 * Wraps a version string and serializes it as a static collection entry keyed by the
 * LibraryVersion field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.library;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import app.core.DebugLog;

import org.json.JSONArray;

public final class LibraryVersionModel extends StaticCollectionItem {

    private final String libraryVersion;

    public LibraryVersionModel(final String libraryVersion) {
        DebugLog.checkNotNull(libraryVersion, "");
        this.libraryVersion = libraryVersion;
    }

    public final CollectorID getCollectorID() {
        return CollectorID.LibraryVersion;
    }

    public final String getLibraryVersion() {
        return libraryVersion;
    }

    @Override
    public final JSONArray toJSONArray() {
        // The plain string goes to buildStatic directly, unlike the list models, which wrap their
        // data in a JSONArray first.
        return buildStatic(CollectorID.LibraryVersion.getStaticFieldName(), this.libraryVersion);
    }
}
