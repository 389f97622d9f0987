/*
 * Field-less CollectedData type whose toJSONArray throws Kotlin's NotImplementedError, an Error
 * rather than an Exception, on every call.
 */
package com.meltatec.client.android.sdk.collection.collectors.hybrid;

import kotlin.NotImplementedError;

import app.core.CollectedData;

import org.json.JSONArray;

public final class MouseEventModel extends CollectedData {

    @Override
    public final JSONArray toJSONArray() {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }
}
