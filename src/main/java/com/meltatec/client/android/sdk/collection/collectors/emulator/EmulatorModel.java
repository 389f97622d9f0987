/*
 * Holds one emulator flag and serializes it as a static collection entry, keyed by the Emulator
 * collector's static field name, through the inherited buildStatic helper.
 */
package com.meltatec.client.android.sdk.collection.collectors.emulator;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class EmulatorModel extends StaticCollectionItem {
    private final boolean isEmulator;

    public EmulatorModel(boolean isEmulator) {
        this.isEmulator = isEmulator;
    }

    public final boolean isEmulator() {
        return isEmulator;
    }

    @Override
    public final JSONArray toJSONArray() {
        // The JSON shape comes from buildStatic; this method supplies only the key and the boolean
        // value.
        return buildStatic(CollectorID.Emulator.getStaticFieldName(), isEmulator);
    }
}
