package com.meltatec.android.commonsdk.collection;

/**
 * The collectors the SDK knows. Static ones are gathered once per session and sent under their
 * static field name; continuous ones queue events while the SDK runs and have no static field name.
 */
public enum CollectorID {
    ApplicationName("application_name"),
    ApplicationVersion("application_version"),
    LibraryVersion("version_client"),
    DeviceSource("device_source"),
    ClientPlatform("client_platform"),
    OS("os"),
    MainLanguage("main_lang"),
    Language("languages"),
    Keyboards("keyboards"),
    Timezone("time_zone"),
    DeviceModel("device_model"),
    DeviceManufacturer("device_manufacturer"),
    DeviceProduct("device_product"),
    DeviceCores("cores"),
    DeviceMemory("device_memory"),
    Display("display"),
    Displays("displays"),
    SensorList("sensor_list"),
    SimData("sim_data"),
    SimExtData("sim_ext_data"),
    MUID("muid"),
    MACAddress("mac_address"),
    NetworkInterfaces("network_interfaces"),
    LocalIP("local_ip"),
    Imei("imei"),
    Imsi("imsi"),
    Bluetooth("bluetooth"),
    Jailbreak("jailbreak"),
    Emulator("emulator"),
    ApplicationEvents(null),
    AccelerometerEvents(null),
    LongPressEvents(null),
    MouseEvents(null);

    private final String staticFieldName;

    CollectorID(String staticFieldName) {
        this.staticFieldName = staticFieldName;
    }

    /** The name a static item is sent under; null for continuous collectors. */
    public final String getStaticFieldName() {
        return staticFieldName;
    }

    public final CollectionMode getCollectionMode() {
        return staticFieldName == null ? CollectionMode.Continuous : CollectionMode.Static;
    }
}
