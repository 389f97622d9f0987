package com.meltatec.client.android.sdk.web;

import com.meltatec.android.commonsdk.collection.CollectorID;

/**
 * Maps the group name an external module (such as the web view's script) gives its data to the
 * collector the data belongs to: the collector's name or its static field name.
 */
public final class GroupNameToCollectorIDMapper {

    /** The collector for the group; IllegalArgumentException for a group no collector has. */
    public final CollectorID getCollectorID(String groupName) {
        for (CollectorID id : CollectorID.values()) {
            if (id.name().equalsIgnoreCase(groupName) || groupName.equals(id.getStaticFieldName())) {
                return id;
            }
        }
        throw new IllegalArgumentException("No collector for group " + groupName);
    }
}
