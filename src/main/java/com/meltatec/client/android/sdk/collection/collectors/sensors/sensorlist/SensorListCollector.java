/*
 * Collects the device's supported sensor names as a single static item: each runCollection call
 * asks the sensor service given to the constructor for the names and wraps them in a
 * SensorListModel. The other overrides return fixed identifiers.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.sensorlist;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.collection.SensorService;

import app.core.SingleItemCollector;

public final class SensorListCollector extends SingleItemCollector<SensorListModel> {
    /**
     * Not null-checked here; a null service fails only when runCollection dereferences it.
     */
    private SensorService sensorService;

    public SensorListCollector(SensorService sensorService) {
        this.sensorService = sensorService;
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.SensorList;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.isSensorList;
    }

    @Override
    public final String getFriendlyName() {
        return "sensor_list";
    }

    @Override
    public final SensorListModel runCollection() {
        return new SensorListModel(this.sensorService.getSupportedSensors());
    }
}
