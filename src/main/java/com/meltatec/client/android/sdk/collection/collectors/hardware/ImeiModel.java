/*
 * Carries a single IMEI string, stored without a null check, and passes it directly to the String
 * overload of buildStatic under the Imei static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class ImeiModel extends StaticCollectionItem {

    private final String imei;

    public ImeiModel(String imei) {
        this.imei = imei;
    }

    public final String getImei() {
        return imei;
    }

    @Override
    public final JSONArray toJSONArray() {
        return buildStatic(CollectorID.Imei.getStaticFieldName(), imei);
    }
}
