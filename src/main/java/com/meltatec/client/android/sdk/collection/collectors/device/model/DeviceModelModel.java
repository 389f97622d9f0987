/*
 * Immutable holder for the device model string from BuildInfo, serialized by buildStatic under the
 * DeviceModel collector's static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.model;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import app.core.DebugLog;

import org.json.JSONArray;

public final class DeviceModelModel extends StaticCollectionItem {
    /**
     * Set once in the constructor and never changed, so repeated serialization gives the same
     * output.
     */
    private final String model;

    public DeviceModelModel(String model) {
        DebugLog.checkNotNullParameter(model, "");
        this.model = model;
    }

    public final String getModel() {
        return this.model;
    }

    @Override
    public final JSONArray toJSONArray() {
        return buildStatic(CollectorID.DeviceModel.getStaticFieldName(), this.model);
    }
}
