/*
 * Keeps one in-memory list of application metadata that callers read, replace as a whole, or empty
 * in place.
 */
package com.meltatec.client.android.sdk.collection.collectors.application;

import java.util.ArrayList;
import java.util.List;

public final class InstalledApplicationsRepository {
    private List<ApplicationMetadata> applications = new ArrayList<>();

    public final List<ApplicationMetadata> getAll() {
        return applications;
    }

    /**
     * The caller's list object is stored as given, so a later clear empties that same list.
     */
    public final void set(List<ApplicationMetadata> list) {
        applications = list;
    }

    public final void clear() {
        applications.clear();
    }
}
