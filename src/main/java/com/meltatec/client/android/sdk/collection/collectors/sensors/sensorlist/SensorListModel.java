/*
 * Holds a list of sensor names and serializes it as a static item, passing the SensorList static
 * field name and the names as a JSON array to the parent's buildStatic.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.sensorlist;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import java.util.List;

import org.json.JSONArray;

public final class SensorListModel extends StaticCollectionItem {
    private final List<String> sensorList;

    public SensorListModel(List<String> sensorList) {
        this.sensorList = sensorList;
    }

    public final List<String> getSensorList() {
        return this.sensorList;
    }

    @Override
    public final JSONArray toJSONArray() {
        String staticFieldName = CollectorID.SensorList.getStaticFieldName();
        // The JSONArray is built from the list at serialization time, so it reflects the list's
        // contents at that moment.
        return buildStatic(staticFieldName, new JSONArray(sensorList));
    }
}
