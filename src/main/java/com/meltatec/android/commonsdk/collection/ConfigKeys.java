package com.meltatec.android.commonsdk.collection;

/**
 * The server configuration switches that turn each collector on; every one is on until the
 * configuration says otherwise.
 */
public enum ConfigKeys {
    enablePlatformFeature,
    enableOSVersionFeature,
    enableMainLanguageFeature,
    enableTimeZoneFeature,
    enableDeviceModelFeature,
    enableDeviceManufacturerFeature,
    enableDeviceProductFeature,
    enableCoresFeature,
    enableMemoryFeature,
    enableDisplayFeature,
    enableSimDataFeature,
    enableMultiSimDataFeature,
    enableSourceFeature,
    enableVersionFeature,
    enableMouseEventsFeature,
    isSensorList,
    isApplicationEvents,
    isAccelerometerEvents,
    isLongPressEvents
}
