/*
 * Keeps the chosen login security type and biometric type in a process-wide singleton and persists
 * both, by enum name, through setSecurity. loadSecurity reads them back, then checks biometric
 * availability, the stored customer id and the SilverFuel password uuid. Where that state no
 * longer holds, it calls resetSecurityState to downgrade or wipe it before reporting through
 * LoadCallback. isSecurityAvailable, removeSecurity and checkOutstandingRequests hand SilverFuel
 * work to SilverFuelUtil. Password encryption joins the device ANDROID_ID with an app password and
 * passes the PASSWORD_ENCRYPTION keys and EncryptionUtil's new-encryption flag to Crypto.
 */
package com.dorrifen.banking.android.logon.util;

import app.core.AppInfoHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.dorrifen.banking.android.logon.biometric.base.Biometrics;
import com.dorrifen.banking.android.logon.biometric.model.BiometricType;
import com.dorrifen.banking.android.logon.preferences.SimplifiedLoginKeys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.security.Crypto;

import app.core.AppInfo;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

/**
 * For storing and retrieving the security options and biometric options.
 * {@link LoadCallback} acts as a callback for completion of <b>loadSecurity</b> method
 */
public enum AppSecurity {

    INSTANCE;

    /**
     * Both fields start null and are changed only by loadSecurity and setSecurity, which
     * resetSecurityState also calls. The getters return whatever was last set.
     */
    private SecurityType enabledSecurityType = null;
    private BiometricType enabledBiometricType = null;

    /**
     * Load security type options.
     * @param callback completion callback see {@link LoadCallback}
     */
    public final void loadSecurity(Context context, LoadCallback callback) {
        // The store is looked up lazily from CommonsRegistry while PreferencesHolder.store is
        // null, and every store access in this enum repeats that check first.
        if (PreferencesHolder.store == null)
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        final String securityType = PreferencesHolder.store.getString(SimplifiedLoginKeys.PREF_SECURITY_TYPE);
        if (PreferencesHolder.store == null)
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        final String biometricType = PreferencesHolder.store.getString(SimplifiedLoginKeys.PREF_BIOMETRIC_TYPE);

        // valueOf needs an exact constant name, as setSecurity writes it, and throws
        // IllegalArgumentException otherwise. A missing stored value leaves the field as an
        // earlier load or setSecurity left it.
        if (securityType != null)
            enabledSecurityType = SecurityType.valueOf(securityType);
        // When a stored biometric is no longer usable, resetSecurityState(true) runs. With a
        // stored customer id this drops to PASSWORD with no biometric; without one it wipes the id
        // and both types.
        if (biometricType != null) {
            enabledBiometricType = BiometricType.valueOf(biometricType);

            // A usable but unregistered biometric ends the load here when a callback is given: the
            // callback gets the stored type, onLoadComplete is not called and the customer-id
            // checks are skipped. With a null callback the load carries on.
            if (Biometrics.INSTANCE.isBiometricAvailable(context)) {
                if (!Biometrics.INSTANCE.isBiometricRegistered(context) && callback != null) {
                    callback.onBiometricRegistrationNeeded(enabledBiometricType);
                    return;
                }
            }
            else
                resetSecurityState(true);
        }

        // This reads the field after any reset above. For example, an unusable biometric with a
        // stored customer id has already become PASSWORD here and is checked again as PASSWORD.
        if (enabledSecurityType != null) {
            if (PreferencesHolder.store == null)
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            // A type with no stored customer id is wiped via resetSecurityState(false). A
            // SilverFuel type with an id but no SILVER_FUEL_PASSWORD_UUID goes through
            // resetSecurityState(true), which keeps the id and falls back to PASSWORD.
            if (!PreferencesHolder.store.contains(SimplifiedLoginKeys.CUSTOMER_ID))
                resetSecurityState(false);
            else if (this.enabledSecurityType.isSilverFuelEnabled()) {
                // No stored SilverFuel password uuid, reset the security state
                if (PreferencesHolder.store == null)
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                if(!PreferencesHolder.store.contains(SimplifiedLoginKeys.SILVER_FUEL_PASSWORD_UUID)) {
                    resetSecurityState(true);
                }
            }
        }

        // Reached whenever no registration was requested; a null callback is skipped.
        if (callback != null)
            callback.onLoadComplete();
    }

    /**
     * If the enabled security type uses SilverFuel, checks that the SilverFuel service is available
     * and reports the result to the callback.
     */
    public final void isSecurityAvailable(final SecurityCallback callback) {

        // Expects a non-null enabled type, set by loadSecurity or setSecurity, because
        // isSilverFuelEnabled is called on it directly. Types without SilverFuel report available
        // at once.
        if (enabledSecurityType.isSilverFuelEnabled()) {

            if (AppInfoHolder.appInfo == null)
                AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            // On a tablet the SilverFuel setup is torn down rather than checked. The device is
            // deregistered, security is reset to PASSWORD if a customer id is stored, and only
            // onSecurityRemoved is called.
            if(AppInfoHolder.appInfo.isTablet()) {
                SilverFuelUtil.INSTANCE.deregisterDevice();
                removeSecurity(true);
                callback.onSecurityRemoved();
                return;
            }

            // The boolean from StatusCallback maps to one of onSecurityAvailable or
            // onSecurityUnavailable.
            SilverFuelUtil.INSTANCE.isServiceAvailable(new SilverFuelUtil.StatusCallback() {
                @Override
                public void onStatus(boolean available) {
                    if(available) {
                        callback.onSecurityAvailable();
                    } else {
                        callback.onSecurityUnavailable();
                    }
                }
            });
        } else {
            callback.onSecurityAvailable();
        }
    }

    /**
     * The flag is narrowed to whether a customer id is actually stored. True with a stored id
     * keeps the id and sets PASSWORD with no biometric. False, or true with nothing stored, takes
     * the other branch: it removes the id, marks no old id saved, deletes the customer-id
     * encryption values and the fingerprint flag, and nulls both types. Example:
     * resetSecurityState(true) with no CUSTOMER_ID takes that branch.
     */
    private void resetSecurityState(boolean clearCustomerId) {

        if (clearCustomerId) {
            if (PreferencesHolder.store == null)
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            clearCustomerId = PreferencesHolder.store.contains(SimplifiedLoginKeys.CUSTOMER_ID);
        }

        if (clearCustomerId)
            setSecurity(SecurityType.PASSWORD, null);
        else {
            //reset customer id
            if (PreferencesHolder.store == null)
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.store.remove(SimplifiedLoginKeys.CUSTOMER_ID);
            if (PreferencesHolder.store == null)
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.store.putBoolean(SimplifiedLoginKeys.OLD_CUSTOMER_ID_SAVED, false);

            //reset encryption values
            if (PreferencesHolder.store == null)
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.store.remove(SimplifiedLoginKeys.CUSTOMER_ID_ENCRYPTION_SALT);
            if (PreferencesHolder.store == null)
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.store.remove(SimplifiedLoginKeys.CUSTOMER_ID_ENCRYPTION_IV);
            if (PreferencesHolder.store == null)
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.store.remove(SimplifiedLoginKeys.CUSTOMER_ID_ENCRYPTION_ITERATIONS);
            if (PreferencesHolder.store == null)
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.store.remove(SimplifiedLoginKeys.CUSTOMER_ID_ENCRYPTION_AES_LENGTH);

            //clear fingerprint stored data
            if (PreferencesHolder.store == null)
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            // EncryptionUtil reads this flag with a default of false, so after removal
            // canEncryptFingerprint can return true again.
            PreferencesHolder.store.remove(SimplifiedLoginKeys.FINGERPRINT_ENCRYPTION);

            setSecurity(null, null);
        }
    }

    public final void removeSecurity(boolean clearCustomerId) {

        // A SilverFuel type is deregistered before the local reset; other types and a null type
        // get only the reset.
        if(enabledSecurityType != null && enabledSecurityType.isSilverFuelEnabled())
            SilverFuelUtil.INSTANCE.deregisterDevice();

        resetSecurityState(clearCustomerId);
    }

    public final void checkOutstandingRequests(Context context) {
        boolean connected = false;

        // With no active network getActiveNetworkInfo returns null, and the method returns without
        // contacting SilverFuel.
        ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            connected = true;
        }

        if(!connected) {
            return;
        }

        SilverFuelUtil.INSTANCE.checkOutstandingRequests();
    }

    public final SecurityType getEnabledSecurityType() {
        return enabledSecurityType;
    }

    public final BiometricType getEnabledBiometricType() {
        return enabledBiometricType;
    }

    public final void setSecurity(SecurityType security) {
        setSecurity(security, null);
    }

    /**
     * The fields change first, then both names are written to the store, with a null type passed
     * as a null string. loadSecurity turns the stored names back into constants with valueOf. The
     * one-argument overload always clears the biometric type.
     */
    public final void setSecurity(SecurityType security, BiometricType biometricType) {
        enabledSecurityType = security;
        enabledBiometricType = biometricType;
        String securityTypeStr = null;
        String biometricTypeStr = null;
        if (security != null) {
            securityTypeStr = security.name();
        }
        if (biometricType != null) {
            biometricTypeStr = biometricType.name();
        }
        if (PreferencesHolder.store == null)
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        PreferencesHolder.store.putString(SimplifiedLoginKeys.PREF_SECURITY_TYPE, securityTypeStr);
        if (PreferencesHolder.store == null)
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        PreferencesHolder.store.putString(SimplifiedLoginKeys.PREF_BIOMETRIC_TYPE, biometricTypeStr);
    }

    /**
     * Encrypt a value.
     * @param context application context
     * @param value input
     * @return encrypted output
     * @throws Crypto.CryptoException
     */
    public final byte[] encryptPassword(Context context, byte[] value, String appPassword) throws Crypto.CryptoException {
        // The secret is the ANDROID_ID followed directly by the app password. decryptPassword
        // builds it the same way and reads the new-encryption flag fresh on each call.
        String macAddress = getEncryptionKey(context);
        return Crypto.encrypt(macAddress + appPassword, value,
                SimplifiedLoginKeys.PASSWORD_ENCRYPTION_SALT, SimplifiedLoginKeys.PASSWORD_ENCRYPTION_ITERATIONS, SimplifiedLoginKeys.PASSWORD_ENCRYPTION_IV, SimplifiedLoginKeys.PASSWORD_ENCRYPTION_AES_LENGTH, EncryptionUtil.INSTANCE.isNewEncryptionEnabled());
    }

    public final byte[] decryptPassword(Context context, byte[] value, String appPassword) throws Crypto.CryptoException {
        String macAddress = getEncryptionKey(context);
        return Crypto.decrypt(macAddress + appPassword, value,
                SimplifiedLoginKeys.PASSWORD_ENCRYPTION_SALT, SimplifiedLoginKeys.PASSWORD_ENCRYPTION_ITERATIONS, SimplifiedLoginKeys.PASSWORD_ENCRYPTION_IV, SimplifiedLoginKeys.PASSWORD_ENCRYPTION_AES_LENGTH, EncryptionUtil.INSTANCE.isNewEncryptionEnabled());
    }

    /** @deprecated do not use
     * legacy compatibility */
    @Deprecated
    public final byte[] decryptWithMacPassword(Context context, byte[] value, String appPassword) throws Crypto.CryptoException {
        // Same inputs as decryptPassword, except that the secret starts with the Wi-Fi MAC address
        // from getMac instead of the ANDROID_ID.
        String macAddress = getMac(context);
        return Crypto.decrypt(macAddress + appPassword, value,
                SimplifiedLoginKeys.PASSWORD_ENCRYPTION_SALT, SimplifiedLoginKeys.PASSWORD_ENCRYPTION_ITERATIONS, SimplifiedLoginKeys.PASSWORD_ENCRYPTION_IV, SimplifiedLoginKeys.PASSWORD_ENCRYPTION_AES_LENGTH, EncryptionUtil.INSTANCE.isNewEncryptionEnabled());
    }

    /**
     * @return mac address of the device
     */
    @Deprecated
    public static String getMac(Context c) {
        // Returns the MAC address from the current Wi-Fi connection info unchanged.
        WifiManager wifiMan = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();

        String mac = wifiInf.getMacAddress();
        return mac;
    }

    /**
     * @param context application context
     * @return Android Id which is the encryption key.
     */
    @SuppressLint("HardwareIds")
    public static String getEncryptionKey(Context context){
        // The ANDROID_ID string returned here is prefixed to the app password by encryptPassword
        // and decryptPassword.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * With a non-null callback, each loadSecurity run that finishes without an exception calls
     * exactly one of these methods.
     */
    public interface LoadCallback {

        /**
         * Called when biometric manager needs to register with the application as it is not already registered.
         *
         * @param biometricType unregistered biometric type
         */
        void onBiometricRegistrationNeeded(BiometricType biometricType);

        /**
         * Called when the load of the simple login security is complete
         */
        void onLoadComplete();
    }

    /**
     * Reports the result of {@link #isSecurityAvailable(SecurityCallback)}.
     */
    public interface SecurityCallback {
        /**
         * onSecurityRemoved comes only from the tablet path with a SilverFuel type. The other two
         * come from the type check or the SilverFuel status.
         */
        void onSecurityUnavailable();
        void onSecurityAvailable();
        void onSecurityRemoved();
    }
}
