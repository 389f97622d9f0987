/*
 * Holds the offset in minutes from TimeZoneCollector and serializes it as an int with buildStatic,
 * keyed by the static field name of CollectorID.Timezone.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.timezone;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class TimeZoneModel extends StaticCollectionItem {
    private final int timezoneOffset;

    public TimeZoneModel(int timezoneOffset) {
        // Unlike the string models, this one has no null check, because a primitive int cannot be
        // null.
        this.timezoneOffset = timezoneOffset;
    }

    public final int getTimezoneOffset() {
        return this.timezoneOffset;
    }

    @Override
    public JSONArray toJSONArray() {
        return buildStatic(CollectorID.Timezone.getStaticFieldName(), this.timezoneOffset);
    }
}
