/*
 * Collects extended SIM data as one static item by delegating to the multi-SIM service supplied at
 * construction, returning whatever MultiSimDataModel that service builds. The other overrides
 * return fixed identifiers, and the config key names the multi-SIM data feature.
 */
package com.meltatec.client.android.sdk.collection.collectors.simData;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import app.core.SingleItemCollector;

public final class MultiSimDataCollector
        extends SingleItemCollector<StaticCollectionItem> {
    private final MultiSimService multiSimService;

    public MultiSimDataCollector(MultiSimService multiSimService) {
        this.multiSimService = multiSimService;
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.SimExtData;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.enableMultiSimDataFeature;
    }

    @Override
    public final String getFriendlyName() {
        return "sim_ext_data";
    }

    /**
     * Narrowing the return type from the StaticCollectionItem type parameter to MultiSimDataModel
     * is allowed because overrides may have covariant returns.
     */
    @Override
    public final MultiSimDataModel runCollection() {
        return this.multiSimService.collectMultiSimDataModel();
    }
}
