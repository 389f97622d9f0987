/*
 * Static collection item holding the device product string, serialized through the inherited
 * buildStatic helper under the static field name of CollectorID.DeviceProduct, the same ID its
 * collector reports.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.product;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class DeviceProductModel extends StaticCollectionItem {
    private final String product;

    public DeviceProductModel(String product) {
        super();
        this.product = product;
    }

    public final String getProduct() {
        return this.product;
    }

    @Override
    public final JSONArray toJSONArray() {
        return buildStatic(CollectorID.DeviceProduct.getStaticFieldName(), this.product);
    }
}
