/*
 * Gathers device, telephony, network, location and integrity data into one DeviceDataCollector,
 * held in dataManager, at a level set by the builder's configuration. The constructor copies the
 * builder settings and creates the root, info and optional sensor collectors, and each of them
 * shares dataManager. collect() then fills dataManager in layers: mode 0 refreshes telephony and
 * identifiers, mode 1 adds build and hardware fields, and mode 2 also starts sensors, location
 * tracking, Wi-Fi and cell lookups. Play services attestation and app verification report back
 * later through the two listener fields, which write into dataManager. release() stops the
 * components and sets dataManager to null, so it has to be the last call.
 */
package app.core;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.rsa.mobilesdk.sdk.MobileAPI;
import com.rsa.mobilesdk.sdk.sensors.SensorType;
import com.rsa.mobilesdk.sdk.verifyapps.IVerifyApps;

import app.core.DeviceDataCollector.LocationSnapshot;
import app.core.DeviceDataCollector.WifiStationInfo;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class DeviceInfoCollector {
    /**
     * Uppercase hex digits, indexed by a nibble value from 0 to 15, used to render the
     * phone-number digest.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    public final Context context;
    /**
     * Selects how much collect() gathers; any value other than 0, 1 or 2 makes collect() do
     * nothing.
     */
    public final int mode;
    private final String apiKey;
    private final String apiSecret;
    private final String appId;
    private final boolean debugEnabled;
    private final String deviceToken;
    private final String region;
    private final boolean emulatorCheckEnabled;
    private final boolean hashPhoneNumber;
    private final boolean rootCheckEnabled;
    private final int locationUpdateMinutes;
    private final int locationIntervalMinutes;
    private final int locationAgeDays;
    private final int wifiScanIntervalDays;
    private final int locationRetryCount;
    private final TelephonyManager telephonyManager;
    /**
     * The listeners check this for null before use because release() sets it to null while
     * asynchronous replies may still arrive.
     */
    public volatile DeviceDataCollector dataManager;
    private RootDetector collectorSensors;
    private InfoCollector cellCollector;
    private SensorController sensorManager;
    private SafetyNetClient sensorTracker;
    private IVerifyApps verifier;
    private LocationTracker locationTracker;
    /**
     * First step of the app-verification chain: only a successful response whose value is true
     * calls fetchAttestation, which replies to locationCallback; any other response ends the chain
     * there.
     */
    private final SafetyResults.SuccessListener<SafetyResults.BooleanResult> verifyCallback = new SafetyResults.SuccessListener() {
        @Override
        public final void onSuccess(Object response) {
            SafetyResults.BooleanResult result = (SafetyResults.BooleanResult) response;
            if (result != null && result.result.status) {
                if (result.getValue()) {
                    if (verifier != null && locationCallback != null) {
                        verifier.fetchAttestation(locationCallback);
                    }
                }
            }
        }
    };
    /**
     * A non-empty app list sets the last element of sensorFlags to TRUE. An empty list leaves the
     * array untouched.
     */
    private final SafetyResults.SuccessListener<SafetyResults.ListResult> locationCallback = new SafetyResults.SuccessListener() {
        @Override
        public final void onSuccess(Object response) {
            SafetyResults.ListResult result = (SafetyResults.ListResult) response;
            if (result != null && result.result.status) {
                if (result.getApps() != null && dataManager != null) {
                    DeviceDataCollector collector = dataManager;
                    if (result.getApps().size() > 0) {
                        // Mark the last check result as positive
                        Boolean[] results = collector.sensorFlags;
                        // The length check guards against a zero-length array, where index -1
                        // would throw.
                        if (results != null && results.length - 1 >= 0) {
                            results[results.length - 1] = Boolean.TRUE;
                        }
                    }
                }
            }
        }
    };

    /**
     * Copies every builder setting before any collector is built, because the collectors created
     * below receive dataManager and the flags taken from the builder.
     */
    public DeviceInfoCollector(Context context, CollectDeviceDataBuilder builder, boolean debug) {
        release();
        this.context = context;
        this.mode = builder.configuration;
        this.emulatorCheckEnabled = builder.useSafetyNet;
        this.rootCheckEnabled = builder.useSafetyNetVerifyApps;
        this.apiKey = builder.safetyNetApiKey;
        this.apiSecret = builder.safetyNetServerValidationUrl;
        this.appId = builder.safetyNetServerValidationAccessKey;
        this.debugEnabled = builder.safetyNetServerValidationFallback;
        this.region = builder.tenantId;
        this.hashPhoneNumber = builder.hashPhoneNumber;
        this.deviceToken = builder.screenSize;
        this.locationIntervalMinutes = builder.locationTimeout;
        this.locationUpdateMinutes = builder.locationSilentPeriod;
        this.locationAgeDays = builder.locationBestAgeMinutes;
        this.wifiScanIntervalDays = builder.locationMaxAgeDays;
        this.locationRetryCount = builder.locationMaxAccuracy;
        this.telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        this.dataManager = new DeviceDataCollector(this.mode);
        DeviceDataCollector collector = this.dataManager;
        boolean encryptionEnabled = builder.enablePayloadEncryption;
        collector.debuggable = encryptionEnabled;
        collector.screenResolution = builder.publicKey;
        collector.sampleCount = builder.publicKeySize;
        collector.carrier = builder.publicKeyTransformation;
        collector.pendingLabel = builder.secretKeyTransformation;
        collector.sensorsEnabled = builder.enableSensorData;
        DeviceDataCollector sensorDataCollector = this.dataManager;
        // A sensor session is built only when sensors are enabled and collectionMode is 2; a null
        // identifier map is turned into an exception and swallowed, which leaves dataSession null.
        if (sensorDataCollector.sensorsEnabled && sensorDataCollector.collectionMode == 2) {
            try {
                Map<Integer, SensorType> allSensorsWithIdentifiers = SensorType.getAllSensorsWithIdentifiers();
                if (allSensorsWithIdentifiers != null) {
                    sensorDataCollector.dataSession = new SensorDataSession(allSensorsWithIdentifiers);
                } else {
                    throw new IllegalArgumentException("SensorDataManager : Sensors identifiers map shouldn't be null");
                }
            } catch (IllegalArgumentException e) {
            }
        }
        // The root detector and info collector are always created, so refreshTelephonyState can
        // call them without null checks.
        this.collectorSensors = new RootDetector(context, debug, builder.enableRootDetectionLogging, this.dataManager);
        this.cellCollector = new InfoCollector(this.context, this.dataManager, debug, builder.enableRootDetectionLogging);
        // Sensor collection also needs the dataSession from the step above and API 19 or later; a
        // missing system service or activity monitor, or a failing constructor, leaves
        // sensorManager null, and collect() then skips start().
        if (builder.enableSensorData && this.dataManager.dataSession != null && Build.VERSION.SDK_INT >= 19) {
            try {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                SensorDataThread sensorDataThread = new SensorDataThread(this.dataManager.dataSession);
                ActivityMonitor activityMonitor = ActivityLifecycleMonitor.getInstance(context);
                int samplingInterval = builder.sensorSamplingInterval;
                if (sensorManager == null || activityMonitor == null) {
                    throw new IllegalArgumentException("RsaSensorManager: Dependency shouldn't be null");
                }
                this.sensorManager = new SensorCollector(sensorManager, sensorDataThread, activityMonitor, samplingInterval);
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Mode 2 reuses the LocationTracker built on the first call, so calling collect() again resets
     * and restarts the same tracker.
     */
    public final void collect() {
        switch (mode) {
            case 0:
                refreshTelephonyState();
                return;
            case 1:
                refreshTelephonyState();
                fillDeviceFields();
                return;
            case 2:
                if (sensorManager != null) {
                    sensorManager.start();
                }
                refreshTelephonyState();
                fillDeviceFields();
                if (locationTracker == null) {
                    locationTracker = new LocationTracker();
                }
                LocationTracker tracker = locationTracker;
                Context context = this.context;
                // Widening to long keeps the multiplications below in 64-bit arithmetic, e.g. 30
                // days give 30*24*3600*1000 = 2,592,000,000 ms, which is above Integer.MAX_VALUE.
                long interval = (long) locationIntervalMinutes;
                long update = (long) locationUpdateMinutes;
                long age = (long) locationAgeDays;
                long scan = (long) wifiScanIntervalDays;
                int retry = locationRetryCount;
                LocationSnapshot locationModel = dataManager.location;
                LocationTracker.Observer autoCloseable = new LocationTracker.Observer() {
                    private DeviceInfoCollector owner = DeviceInfoCollector.this;
                };
                // Location setup runs only when dataManager has a location snapshot to report
                // into; each run resets the tracker to state 0 with both failure flags cleared.
                if (locationModel != null) {
                    tracker.state = 0;
                    tracker.gpsFailed = false;
                    tracker.networkFailed = false;
                    tracker.context = context;
                    tracker.callback = locationModel;
                    tracker.observer = autoCloseable;
                    tracker.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // Minutes become milliseconds, e.g. 5 gives 5*60*1000 = 300,000 ms.
                    tracker.initialDelayMs = interval * 60 * 1000;
                    tracker.restartDelayMs = update * 60 * 1000;
                    tracker.maxAgeMs = age * 60 * 1000;
                    // Days become milliseconds, e.g. 2 gives 2*24*3600*1000 = 172,800,000 ms.
                    tracker.maxStaleMs = scan * 24 * 3600 * 1000;
                    tracker.minAccuracy = retry;
                    // GPS is marked failed when reading the provider throws, when it is disabled,
                    // or when reading its last fix throws; a missing GPS provider sets state 4
                    // instead.
                    try {
                        tracker.gpsProvider = tracker.locationManager.getProvider(LocationManager.GPS_PROVIDER);
                    } catch (SecurityException e) {
                        tracker.gpsFailed = true;
                    }
                    if (tracker.gpsProvider != null) {
                        if (!tracker.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            tracker.gpsFailed = true;
                        }
                        try {
                            // A cached fix is handed to onNewLocation before live updates start,
                            // so the callback below can report a location at once.
                            tracker.onNewLocation(tracker.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                        } catch (SecurityException e) {
                            tracker.gpsFailed = true;
                        }
                    } else {
                        tracker.state = 4;
                    }
                    try {
                        tracker.networkProvider = tracker.locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
                        if (!tracker.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            tracker.networkFailed = true;
                        }
                        tracker.onNewLocation(tracker.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                    } catch (SecurityException e) {
                        tracker.networkFailed = true;
                    }
                    // State becomes 1 only when both providers failed, and this replaces a 4 set
                    // above.
                    if (tracker.gpsFailed && tracker.networkFailed) {
                        tracker.state = 1;
                    }
                    // The snapshot receives the best fix so far together with the state code
                    // before startUpdates begins listening.
                    if (tracker.callback != null) {
                        tracker.callback.fromLocation(tracker.lastLocation, tracker.state);
                    }
                    LocationTracker.Observer observer = tracker.observer;
                    tracker.startUpdates();
                }
                // Wi-Fi details are read only when dataManager has a station record; the station
                // name and channel are always cleared here.
                WifiStationInfo wifiStation = dataManager.wifi;
                if (wifiStation != null) {
                    try {
                        WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                        if (connectionInfo != null) {
                            wifiStation.stationName = null;
                            wifiStation.bssid = connectionInfo.getBSSID();
                            wifiStation.signalStrength = connectionInfo.getRssi();
                            wifiStation.channel = null;
                            String ssid = connectionInfo.getSSID();
                            wifiStation.ssid = ssid;
                            // An SSID containing angle brackets, or equal to "0x" in any case, is
                            // treated as unusable and stored as null.
                            if (ssid != null && (wifiStation.ssid.contains("<") || wifiStation.ssid.contains(">") || wifiStation.ssid.equalsIgnoreCase("0x"))) {
                                wifiStation.ssid = null;
                            }
                        }
                    } catch (SecurityException e) {
                        wifiStation.stationName = null;
                        wifiStation.bssid = null;
                        wifiStation.signalStrength = -1;
                        wifiStation.channel = null;
                        wifiStation.ssid = null;
                        wifiStation.stationName = null;
                        wifiStation.bssid = null;
                        wifiStation.signalStrength = 0;
                        wifiStation.channel = null;
                        wifiStation.ssid = null;
                    }
                }
                // Read only in mode 2; these four fields receive, in order, the MCC, MNC, cell id
                // and location area code, each null when unknown and the unavailable marker on a
                // SecurityException.
                dataManager.productName = getMobileCountryCode();
                dataManager.androidId = getMobileNetworkCode();
                dataManager.simState = getCellId();
                dataManager.locationAreaCode = getLocationAreaCode();
                return;
            default:
                return;
        }
    }

    /**
     * Runs in every mode: root detection, the optional Play services checks, device info, then the
     * time and identifier fields.
     */
    private void refreshTelephonyState() {
        collectorSensors.detect();
        try {
            // The Play services checks run only when availability returns 0
            // (ConnectionResult.SUCCESS).
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == 0) {
                if (this.emulatorCheckEnabled) {
                    // Any earlier client is released before a new one replaces it, so repeated
                    // collect() calls leave only one attestation client in use.
                    if (this.sensorTracker != null) {
                        this.sensorTracker.release();
                    }
                    this.sensorTracker = new SafetyNetClient(this.context, this.apiKey, this.apiSecret, this.appId, this.debugEnabled, this.region, this.dataManager);
                    this.sensorTracker.attest();
                }
                if (this.rootCheckEnabled) {
                    if (this.verifier != null) {
                        this.verifier.stop();
                    }
                    this.verifier = new SafetyNetVerifier(this.context);
                    this.verifier.fetchVerifyAppsStatus(this.verifyCallback);
                }
            }
        } catch (Throwable throwable) {
        }
        InfoCollector infoCollector = this.cellCollector;
        // With tracking enabled, device info and the advertising id are fetched on this thread;
        // otherwise a task is queued on the collector's executor and runs later.
        if (infoCollector.trackingEnabled) {
            infoCollector.collectDeviceInfo();
            infoCollector.fetchAdvertisingId();
        } else {
            infoCollector.executor.execute(new InfoCollectorTask(infoCollector));
        }
        this.dataManager.timestamp = new Date();
        // Offset of the default zone at the current instant, in hours as a decimal string, e.g.
        // 19,800,000 ms / 3,600,000 = "5.5".
        this.dataManager.timezoneOffset = String.valueOf(((double) TimeZone.getDefault().getOffset(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime().getTime())) / 3600000.0d);
        this.dataManager.deviceId = getImei();
        this.dataManager.subscriberId = getSubscriberId();
        this.dataManager.phoneNumber = getPhoneNumberHash();
        this.dataManager.instanceId = DeviceIdentifiers.getInstanceId(this.context);
    }

    /**
     * Used by modes 1 and 2 only, after refreshTelephonyState.
     */
    private void fillDeviceFields() {
        this.dataManager.model = Build.MODEL;
        this.dataManager.rooted = true;
        this.dataManager.deviceName = getBluetoothName();
        this.dataManager.ipAddress = "Android";
        // API level as a decimal string, e.g. 33 becomes "33".
        this.dataManager.bluetoothAddress = new StringBuilder().append(Build.VERSION.SDK_INT).toString();
        this.dataManager.buildTags = this.deviceToken;
        this.dataManager.language = getLanguage();
        this.dataManager.deviceFingerprint = getMacAddress();
        // Reads the ANDROID_ID secure setting directly from the content resolver.
        this.dataManager.fellowshipAuthHandle = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
    }

    /**
     * Stops the attestation client, the verifier, root detection, sensors, the executor and
     * location updates, clearing the fields as it goes; dataManager is cleared last because the
     * others write into it.
     */
    public final void release() {
        if (sensorTracker != null) {
            sensorTracker.release();
            sensorTracker = null;
        }
        if (verifier != null) {
            verifier.stop();
            verifier = null;
        }
        if (this.collectorSensors != null) {
            RootDetector rootDetector = this.collectorSensors;
            rootDetector.stop();
            this.collectorSensors = null;
        }
        if (this.sensorManager != null) {
            sensorManager.stop();
        }
        if (this.cellCollector != null) {
            this.cellCollector.shutdownExecutor();
            this.cellCollector = null;
        }
        if (this.locationTracker != null) {
            this.locationTracker.stopUpdates();
            this.locationTracker = null;
        }
        if (this.dataManager != null) {
            this.dataManager.clearSnapshot();
            this.dataManager = null;
        }
    }

    /**
     * Returns the unavailable marker when the permission check fails or a SecurityException or
     * NullPointerException is thrown.
     */
    private String getImei() {
        try {
            // From API 29 on, a fallback id from DeviceIdentifiers is used instead of telephony
            // identifiers.
            if (Build.VERSION.SDK_INT >= 29) {
                return DeviceIdentifiers.getFallbackId(this.context);
            }
            // The permission check must return 0 before telephony identifiers are read.
            if (BackgroundExecutors.checkPermission(this.context, "android.permission.READ_PHONE_STATE") == 0) {
                // From API 26 on, the IMEI is read first and the MEID is used when it is null;
                // older versions use getDeviceId.
                if (Build.VERSION.SDK_INT >= 26) {
                    String imei = this.telephonyManager.getImei();
                    if (imei == null) {
                        imei = this.telephonyManager.getMeid();
                    }
                    return imei;
                }
                return this.telephonyManager.getDeviceId();
            }
            return MobileAPI.unavailableValue;
        } catch (SecurityException | NullPointerException e) {
        }
        return MobileAPI.unavailableValue;

    }

    private String getSubscriberId() {
        try {
            return this.telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            return MobileAPI.unavailableValue;
        }
    }

    /**
     * With hashing on, returns the SHA-256 of the UTF-8 number as 64 uppercase hex characters;
     * with hashing off, the raw number.
     */
    private String getPhoneNumberHash() {
        try {
            String line1Number = this.telephonyManager.getLine1Number();
            // A null or empty number is returned unchanged and never hashed.
            if (line1Number == null || line1Number.equals("")) {
                return line1Number;
            }
            if (!this.hashPhoneNumber) {
                return line1Number;
            }
            byte[] bytes = line1Number.getBytes(StandardCharsets.UTF_8);
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
                char[] hexChars = new char[(digest.length << 1)];
                for (int i = 0; i < digest.length; i++) {
                    // Masking with 255 removes sign extension, e.g. byte -1 becomes 255 and
                    // renders as "FF"; 0x3F renders as "3F".
                    int value = digest[i] & 255;
                    hexChars[i << 1] = HEX_DIGITS[value >>> 4];
                    hexChars[(i << 1) + 1] = HEX_DIGITS[value & 15];
                }
                return new String(hexChars);
            } catch (NoSuchAlgorithmException e) {
                // Returns null if the runtime has no SHA-256 provider.
                return null;
            }
        } catch (SecurityException e) {
            return MobileAPI.unavailableValue;
        }
    }

    /**
     * Prefers the Bluetooth adapter name; otherwise returns Build.DEVICE only when it differs from
     * Build.MODEL, else null.
     */
    private static String getBluetoothName() {
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                String name = defaultAdapter.getName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        } catch (SecurityException e) {
        }
        return !Build.DEVICE.equals(Build.MODEL) ? Build.DEVICE : null;
    }

    /**
     * Lowercases the default locale's language and maps the legacy ISO codes iw, in and ji to he,
     * id and yi.
     */
    private static String getLanguage() {
        String language;
        try {
            language = Locale.getDefault().getLanguage().toLowerCase();
            if (language.equals("iw")) {
                language = "he";
            } else if (language.equals("in")) {
                language = "id";
            } else if (language.equals("ji")) {
                return "yi";
            }
        } catch (SecurityException e) {
            return MobileAPI.unavailableValue;
        }
        return language;
    }

    /**
     * Tries the Wi-Fi connection info first and falls back to the wlan0 interface; returns the
     * unavailable marker if either lookup throws.
     */
    private String getMacAddress() {
        try {
            String macAddress = ((WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            // An empty result or this fixed placeholder address counts as no address, so the
            // interface lookup runs.
            if (macAddress != null && macAddress.length() != 0 && !macAddress.equals("02:00:00:00:00:00")) {
                return macAddress;
            }
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                // Only the first interface named wlan0, in any case, is used; a null hardware
                // address returns null.
                for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress == null) {
                            return null;
                        }
                        StringBuilder hardwareMac = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            // Each byte becomes unpadded lowercase hex followed by a colon, e.g.
                            // 0xAC, 0x05 give "ac:5:"; the trailing colon is then removed.
                            hardwareMac.append(Integer.toHexString(b & 255) + ":");
                        }
                        if (hardwareMac.length() > 0) {
                            hardwareMac.deleteCharAt(hardwareMac.length() - 1);
                        }
                        return hardwareMac.toString();
                    }
                }
            }
            // Reached when no interface is named wlan0 or the interface list is null.
            return null;
        } catch (SocketException | SecurityException | NullPointerException e) {
            return MobileAPI.unavailableValue;
        }
    }

    /**
     * The first three characters of the operator string, e.g. "310260" gives "310"; otherwise the
     * configuration MCC, where 0 means unset and returns null.
     */
    private String getMobileCountryCode() {
        try {
            String networkOperator = this.telephonyManager.getNetworkOperator();
            if (networkOperator != null && networkOperator.length() >= 3) {
                return networkOperator.substring(0, 3);
            }
            int mcc = this.context.getResources().getConfiguration().mcc;
            if (mcc == 0) {
                return null;
            }
            return Integer.toString(mcc);
        } catch (SecurityException e) {
            return MobileAPI.unavailableValue;
        }
    }

    /**
     * Everything after the first three characters, e.g. "310260" gives "260" and a 3-character
     * operator gives ""; otherwise the configuration MNC, where 0 returns null.
     */
    private String getMobileNetworkCode() {
        try {
            String networkOperator = this.telephonyManager.getNetworkOperator();
            if (networkOperator != null && networkOperator.length() >= 3) {
                return networkOperator.substring(3);
            }
            int mnc = this.context.getResources().getConfiguration().mnc;
            if (mnc == 0) {
                return null;
            }
            return Integer.toString(mnc);
        } catch (SecurityException e) {
            return MobileAPI.unavailableValue;
        }
    }

    /**
     * GSM locations give the cell id and CDMA locations the base-station id; any other type,
     * including null, returns null.
     */
    private String getCellId() {
        int cellId;
        try {
            CellLocation cellLocation = this.telephonyManager.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                cellId = ((GsmCellLocation) cellLocation).getCid();
            } else if (!(cellLocation instanceof CdmaCellLocation)) {
                return null;
            } else {
                cellId = ((CdmaCellLocation) cellLocation).getBaseStationId();
            }
            return Integer.toString(cellId);
        } catch (SecurityException e) {
            return MobileAPI.unavailableValue;
        }
    }

    /**
     * Only a GSM location has an area code; every other location type returns null.
     */
    private String getLocationAreaCode() {
        String areaCode;
        try {
            CellLocation cellLocation = this.telephonyManager.getCellLocation();
            if (!(cellLocation instanceof GsmCellLocation)) {
                return null;
            }
            areaCode = Integer.toString(((GsmCellLocation) cellLocation).getLac());
            return areaCode;
        } catch (SecurityException e) {
            return MobileAPI.unavailableValue;
        }
    }
}
