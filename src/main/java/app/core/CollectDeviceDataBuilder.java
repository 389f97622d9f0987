/*
 * Holds settings for device data collection as public fields that callers assign directly, with no
 * validation, so any mix of values, including nulls and zeros, is accepted; toString is its only
 * behaviour and renders the whole configuration.
 */
package app.core;

public final class CollectDeviceDataBuilder {
    /**
     * Only configuration and four of the boolean flags have explicit initial values; every other
     * field starts at Java's default of 0, false or null until a caller assigns it.
     */
    public int configuration = 0;
    public boolean useSafetyNet;
    public boolean useSafetyNetVerifyApps;
    public String safetyNetServerValidationUrl;
    public String safetyNetServerValidationAccessKey;
    public boolean safetyNetServerValidationFallback;
    public String tenantId;
    public boolean useNativeRootDetection = false;
    public String safetyNetApiKey;
    public boolean hashPhoneNumber;
    public int safetyNetPollTime;
    public int safetyNetPollInterval;
    public String screenSize;
    public int locationTimeout;
    public int locationSilentPeriod;
    public int locationBestAgeMinutes;
    public int locationMaxAgeDays;
    public int locationMaxAccuracy;
    public boolean enablePayloadEncryption = false;
    public String publicKey;
    public int publicKeySize;
    public String publicKeyTransformation;
    public String secretKeyTransformation;
    public boolean enableRootDetectionLogging = false;
    /**
     * Sensor data is the only flag that starts enabled, yet sensorSamplingInterval still starts at
     * 0 unless set.
     */
    public boolean enableSensorData = true;
    public int sensorSamplingInterval;

    @Override
    public String toString() {
        // Renders every field in declaration order inside "CollectDeviceDataBuilder:{...}" and
        // wraps string values in single quotes, e.g. an unset tenantId prints as tenantId='null'
        // while an unset int prints as locationTimeout=0.
        return "CollectDeviceDataBuilder:{" +
                "configuration=" + configuration +
                ", useSafetyNet=" + useSafetyNet +
                ", useSafetyNetVerifyApps=" + useSafetyNetVerifyApps +
                ", safetyNetServerValidationUrl='" + safetyNetServerValidationUrl + '\'' +
                ", safetyNetServerValidationAccessKey='" + safetyNetServerValidationAccessKey + '\'' +
                ", safetyNetServerValidationFallback=" + safetyNetServerValidationFallback +
                ", tenantId='" + tenantId + '\'' +
                ", useNativeRootDetection=" + useNativeRootDetection +
                ", safetyNetApiKey='" + safetyNetApiKey + '\'' +
                ", hashPhoneNumber=" + hashPhoneNumber +
                ", safetyNetPollTime=" + safetyNetPollTime +
                ", safetyNetPollInterval=" + safetyNetPollInterval +
                ", screenSize='" + screenSize + '\'' +
                ", locationTimeout=" + locationTimeout +
                ", locationSilentPeriod=" + locationSilentPeriod +
                ", locationBestAgeMinutes=" + locationBestAgeMinutes +
                ", locationMaxAgeDays=" + locationMaxAgeDays +
                ", locationMaxAccuracy=" + locationMaxAccuracy +
                ", enablePayloadEncryption=" + enablePayloadEncryption +
                ", publicKey='" + publicKey + '\'' +
                ", publicKeySize=" + publicKeySize +
                ", publicKeyTransformation='" + publicKeyTransformation + '\'' +
                ", secretKeyTransformation='" + secretKeyTransformation + '\'' +
                ", enableRootDetectionLogging=" + enableRootDetectionLogging +
                ", enableSensorData=" + enableSensorData +
                ", sensorSamplingInterval=" + sensorSamplingInterval +
                '}';
    }
}
