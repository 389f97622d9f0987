/*
 * Holds a SIM type and a list of per-SIM data models and serializes them as a static item: the
 * type's value and a nested array of each SIM's own array go under the SimExtData static field
 * name through buildStatic.
 */
package com.meltatec.client.android.sdk.collection.collectors.simData;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import java.util.List;

import org.json.JSONArray;

public final class MultiSimDataModel extends StaticCollectionItem {
    private final SimType simType;
    private final List<SimDataModel> simDataList;

    public MultiSimDataModel(SimType simType, List<SimDataModel> simDataList) {
        this.simType = simType;
        this.simDataList = simDataList;
    }

    public final List<SimDataModel> getSimDataList() {
        return this.simDataList;
    }

    public final SimType getSimType() {
        return this.simType;
    }

    /**
     * Each entry is serialized by its own toJSONArray in list order; an empty list gives [] and a
     * null list throws NullPointerException.
     */
    public final JSONArray dataListToJsonArray() {
        JSONArray jsonArray = new JSONArray();
        for (SimDataModel simDataModel : this.simDataList) {
            jsonArray.put(simDataModel.toJSONArray());
        }

        return jsonArray;
    }

    @Override
    public final JSONArray toJSONArray() {
        JSONArray jsonArray = new JSONArray();
        // Index 0 holds the type value and index 1 the nested per-SIM array, so two SIMs give
        // [type, [[...],[...]]].
        jsonArray.put(this.simType.getValue());
        jsonArray.put(dataListToJsonArray());
        String staticFieldName = CollectorID.SimExtData.getStaticFieldName();

        return buildStatic(staticFieldName, jsonArray);
    }
}
