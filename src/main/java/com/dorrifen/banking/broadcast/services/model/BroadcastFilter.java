package com.dorrifen.banking.broadcast.services.model;

import com.dorrifen.banking.broadcast.services.constant.Brand;
import com.dorrifen.banking.broadcast.services.constant.Platform;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.util.Version;
import com.dorrifen.banking.commons.util.VersionSyntaxException;

import java.util.Arrays;
import java.util.List;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.StringUtils;

/**
 * {@link BroadcastFilter} evaluates broadcast message based on device properties and broadcast rules.
 * The {@link BroadcastFilter} initially applies mandatory rules. If mandatory rules are not met, it rejects the message,
 * no other checks or rules applied. The optional rules are evaluated, if mandatory rules are passed.
 * <p>
 * The {@link BroadcastFilter} iterates each broadcast message, returns on broadcast message that matches all rules.
 *
 */
public class BroadcastFilter {
    private static final String TAG = "BroadcastFilter";

    /**
     * Only messages whose type equals this exactly, case included, pass the mandatory check.
     */
    private static final String BROADCAST_MESSAGE_TYPE = "broadcast_message";

    private final String osVersion;
    private final String appVersion;
    private final DeviceType deviceType;
    private final Brand brand;
    private final Platform platform;

    /**
     * Escaped because split takes a regex, and a bare "|" would split between every character.
     */
    private static final String SPLIT_DEVICE_TYPE = "\\|";

    public static class Builder {
        private int osVersion;
        private String appVersion;
        private DeviceType deviceType;
        private Brand brand;
        private Platform platform;

        public Builder osVersion(int osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder deviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder brand(Brand brand) {
            this.brand = brand;
            return this;
        }

        public Builder platform(Platform platform) {
            this.platform = platform;
            return this;
        }

        public BroadcastFilter build() {
            return new BroadcastFilter(this);
        }
    }

    public BroadcastFilter(Builder builder) {
        // Stored as text so it can go through the same Version parsing as app versions; an unset
        // osVersion becomes "0".
        osVersion = String.valueOf(builder.osVersion);
        appVersion = builder.appVersion;
        deviceType = builder.deviceType;
        brand = builder.brand;
        platform = builder.platform;
    }

    /**
     * Check whether the current {@link BroadcastMessageResult} is broadcast message, if it is then check mandatory and
     * optional rules.
     *
     * @param broadcastMessageResult {@link BroadcastMessageResult}
     * @return {@link BroadcastMessage} if all rules pass return {@link BroadcastMessage}, otherwise return null.
     */
    public BroadcastMessage getBroadcastMessage(BroadcastMessageResult broadcastMessageResult) {
        if (broadcastMessageResult != null && broadcastMessageResult.getData() != null) {

            final BroadcastMessageConfig broadcastMessageConfig = broadcastMessageResult.getData().getBroadcastConfig();
            if (broadcastMessageConfig != null && !broadcastMessageConfig.isDisabled()) {

                // The first message that passes every rule wins, so the order of contents decides
                // which one is shown; getContents never returns null.
                for (BroadcastMessage broadcastMessage : broadcastMessageConfig.getContents()) {
                    // Check broadcast message configuration, message is not disabled and passes all mandatory rules.
                    if (!broadcastMessage.isDisabled() && checkMandatoryField(broadcastMessage)) {
                        // Check optional rules for matching the message to current user/device/brand.
                        if (isMatch(broadcastMessage)) {
                            return broadcastMessage;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Check mandatory rules for broadcast message
     *
     * @param broadcastMessage {@link BroadcastMessage}
     * @return {@code true} only if {@link BroadcastMessage} passes all rules, otherwise {@code false}
     */
    private boolean checkMandatoryField(BroadcastMessage broadcastMessage) {
        String messageType = broadcastMessage.getType();
        // Both type and a non-empty body are required; a null type fails here without throwing.
        if (BROADCAST_MESSAGE_TYPE.equals(messageType)) {
            String messageBody = broadcastMessage.getMessageBody();
            return messageBody != null && !messageBody.isEmpty();
        }
        return false;
    }

    /**
     * Check optional broadcast rules to ensure the device currently satisfies all optional rules of
     * {@link BroadcastMessage}.
     *
     * @param broadcastMessage {@link BroadcastMessage}
     * @return {@code true} only if {@link BroadcastMessage} passes all rules, otherwise {@code false}.
     */
    private boolean isMatch(BroadcastMessage broadcastMessage) {
        // Each rule short-circuits the rest; a message with no brands, platforms, device types or
        // version bounds matches any device.
        return containBrand(broadcastMessage.getBrands()) &&
                containPlatform(broadcastMessage.getPlatforms()) &&
                containDeviceType(broadcastMessage.getDeviceTypes()) &&
                checkAppVersionRange(broadcastMessage.getAppVersionMin(), broadcastMessage.getAppVersionMax()) &&
                checkOsVersionRange(broadcastMessage.getOsVersionMin(), broadcastMessage.getOsVersionMax());
    }

    /**
     * Check whether the broadcast message matches the current brand.
     *
     * @param brands all brands for broadcast message
     * @return {@code true} only if current brand matches the message, otherwise return {@code false}
     */
    private boolean containBrand(String brands) {
        // brand must be set on the Builder, because it is dereferenced for every message that
        // reaches isMatch.
        return containValues(brands, brand.getBrand());
    }

    /**
     * Check whether the broadcast message matches the current platform.
     *
     * @param platforms all platforms for broadcast message
     * @return {@code true} only if current platform matches the message, otherwise return {@code false}
     */
    private boolean containPlatform(String platforms) {
        // platform must be set on the Builder for the same reason as brand.
        return containValues(platforms, platform.getPlatform());
    }

    /**
     * Check whether the broadcast message matches current device type.
     *
     * @param deviceTypes all device types for broadcast message split by "|", e.g. Galaxy S3,samsung| iPhone6S,apple|Nexus 5X,google
     *                    or contains wild char "*", e.g. "*"
     * @return {@code true}, if the list of device types is null or empty, or the message device types contains wild
     * char "*", or message device types contains current device type, otherwise {@code false}
     */
    private boolean containDeviceType(String deviceTypes) {
        if (isNoCondition(deviceTypes) || "*".equals(deviceTypes)) {
            return true;
        } else {
            // Only the whole string is trimmed, so a space next to a "|" stays part of that item
            // and must appear in the device string too.
            List<String> deviceTypeList = Arrays.asList(deviceTypes.trim().split(SPLIT_DEVICE_TYPE));
            for (String deviceTypeItem : deviceTypeList) {
                // Compared against "model,manufacturer", e.g. "Nexus 5X,google" matches the item
                // "Nexus 5X,Google".
                if (StringUtils.equalsIgnoreCase(deviceTypeItem, deviceType.getDeviceType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check whether the app version matches the range specified in the broadcast message.
     *
     * @param appVersionMin min app version, if the version is empty or null, then do not check.
     * @param appVersionMax max app version, if the version is empty or null, then do not check.
     * @return {@code true} only if the current app version is between min app version and max app version. if both version
     * is empty or null, return true.
     */
    private boolean checkAppVersionRange(String appVersionMin, String appVersionMax) {
        // Both bounds are inclusive; e.g. min "5.0" and max "5.2" accept "5.0", "5.1" and "5.2".
        return checkVersionRange(appVersionMin, appVersion, true, true) &&
                checkVersionRange(appVersionMax, appVersion, false, true);
    }

    /**
     * Check whether the OS version matches the range specified in the broadcast message.
     *
     * @param osVersionMin min OS version, if the version is empty or null, then do not check.
     * @param osVersionMax max OS version, if the version is empty or null, then do not check.
     * @return {@code true} only if the current OS version is between min OS version and max OS version. if both version
     * is empty or null, return true.
     */
    private boolean checkOsVersionRange(String osVersionMin, String osVersionMax) {
        // Checked with the general version syntax, not the app version syntax, against the integer
        // given to Builder.osVersion.
        return checkVersionRange(osVersionMin, osVersion, true, false) &&
                checkVersionRange(osVersionMax, osVersion, false, false);
    }

    /**
     * Check whether the current values contain the compareValue, ignoring case consideration.
     *
     * @param values       values to be checked
     * @param compareValue value to be compared
     * @return {@code true} only if current values contains the compareValue, otherwise return {@code false}
     */
    private boolean containValues(String values, String compareValue) {
        // Matching is by substring, not by list item; e.g. brands "wbc|stg" contains "wbc", so WBC
        // matches.
        return isNoCondition(values) || StringUtils.containsIgnoreCase(values, compareValue);
    }

    private boolean isNoCondition(String value) {
        // Null, empty and "*" all mean the rule does not restrict the message.
        return value == null || value.isEmpty() || "*".equals(value);
    }

    private boolean isValidVersionString(final boolean isAppVersion, final String version) {
        return isAppVersion ? Version.isAppVersionString(version) : Version.isVersionString(version);
    }

    /**
     * Check whether the compared version is within the given range defined by minimum or maximum version.
     * The minimum version is before or equal to compared version, and maximum version is after or equal to
     * compared version. if the version is empty or null, it is treated as no condition can apply.
     *
     * @param version         version range defined the in the server side broadcast message.
     * @param comparedVersion current app/OS version in the current device.
     * @param isMinVersion    version is min version or max version.
     * @param isAppVersion    is checking for App version, otherwise it is OS version.
     * @return {@code true} only if compared version is within the range specified by the defined version, the
     * defined versin can be either min version or max version.
     */
    private boolean checkVersionRange(String version, String comparedVersion, boolean isMinVersion,
                                      boolean isAppVersion) {
        if (isNoCondition(version)) {
            return true;
        } else if (!isValidVersionString(isAppVersion, version)) {
            // A malformed bound in the message rejects the message rather than being ignored.
            return false;
        } else if (!isValidVersionString(isAppVersion, comparedVersion)) {
            // A device version that does not parse also rejects any message carrying that bound.
            return false;
        }

        try {
            Version configVersion = new Version(version);
            Version currentVersion = new Version(comparedVersion);

            // Equal versions pass either check, which makes both bounds inclusive.
            return isMinVersion ? !configVersion.isAfter(currentVersion) : !configVersion.isBefore(currentVersion);
        } catch (VersionSyntaxException e) {
            // Lazily resolve the shared logger from the registry.
            if (LoggerHolder.logger == null) {
                // lookup throws IllegalStateException if no Logger is registered; the registry
                // registers one at start-up unless it is removed or cleared.
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e);
            // A parse failure rejects the message instead of letting it through.
            return false;
        }
    }
}
