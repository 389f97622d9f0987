/*
 * Carries a single IMSI string, stored without a null check, and passes it directly to the String
 * overload of buildStatic under the Imsi static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.imsi;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class ImsiModel extends StaticCollectionItem {

    private final String imsi;

    public ImsiModel(final String imsi) {
        this.imsi = imsi;
    }

    public final String getImsi() {
        return imsi;
    }

    @Override
    public final JSONArray toJSONArray() {
        return buildStatic(CollectorID.Imsi.getStaticFieldName(), this.imsi);
    }
}
