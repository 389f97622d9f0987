/*
 * Reads the saved quick logon option and turns it into a list of alternative logon options, a
 * label string resource, or a QuickLogonSettingsItem. Secure preferences hold that option as the
 * string form of a CredentialType ordinal, and it defaults to FULL_CREDENTIALS. buildLogonOptions
 * and getLogonOptionLabel parse the same key the same way, so a stored value must be a valid
 * ordinal for both. The preferences store and the logger are looked up from CommonsRegistry on
 * first use and cached in static holders; the logger holder is also used by
 * SimpleNotificationsListener. returnSettingsResult finishes a settings activity with the chosen
 * item and any fallback message.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.logon.model.QuickLogonSettingsItem;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 * Utility class defined static functions for Quick Logon Activity.
 */

public final class QuickLogonUtil {
  private static final String TAG = "QuickLogonUtil";

  /**
   * Build a list of options that are allowed depending on the device and app settings.
   *
   * @param context the context.
   * @param listener the listener.
   * @return list of options.
   */
  public static final List<BaseAdapterItem> buildLogonOptions(final Context context, final CredentialView listener) {
    // Items are created up front so the switch below can remove one by identity, even if that item
    // was never added.
    final List<BaseAdapterItem> items = new ArrayList<>();
    final CredentialSelectItem itemPassword = new CredentialSelectItem(R.string.password, CredentialType.INTERNET_PASSWORD, listener);
    final CredentialSelectItem itemFingerprint;
    // The biometric entry is labelled face unlock when face authentication is available, otherwise
    // fingerprint.
    final int biometricString = FingerprintPolicy.support.isFaceAvailable(context) ? R.string.face_unlock : R.string.fingerprint;
    itemFingerprint = new CredentialSelectItem(biometricString, CredentialType.FINGERPRINT_PIN, listener);
    final CredentialSelectItem itemSecurityNumber = new CredentialSelectItem(R.string.security_number, CredentialType.SECURITY_NUMBER, listener);

    // On an untrusted device no option is added and the returned list is empty.
    if (DeviceInfo.isDeviceTrusted()) {
      // Biometrics are added only when usable and secure hardware is present; the list order is
      // biometric, security number, then password.
      if (FingerprintPolicy.support.isBiometricUsable(context) && SsiApi.SsiHelper.isSecureHardwareAvailable()){
        items.add(itemFingerprint);
      }
      items.add(itemSecurityNumber);
      items.add(itemPassword);
      if (PreferencesHolder.preferences == null) {
        PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
      }
      // The stored value must parse as an int and be a valid index into CredentialType.values();
      // otherwise parseInt or the array access below throws.
      final int quickLogonOptionIndex = Integer.parseInt(PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION, String.valueOf(CredentialType.FULL_CREDENTIALS.ordinal())));

      final CredentialType[] allValues = CredentialType.values();
      final CredentialType selectedOption = allValues[quickLogonOptionIndex];
      // The saved option is removed so the list offers only alternatives; for example, a saved
      // SECURITY_NUMBER on a trusted device with usable biometrics leaves fingerprint and
      // password. Removing the fingerprint item when it was never added leaves the list unchanged.
      switch(selectedOption){
        case INTERNET_PASSWORD:
          items.remove(itemPassword);
          break;
        case SECURITY_NUMBER:
          items.remove(itemSecurityNumber);
          break;
        case FINGERPRINT_PIN:
        case FINGERPRINT_PASSWORD:
          items.remove(itemFingerprint);
          break;
        // Reached for FULL_CREDENTIALS, the default when nothing is saved, and for any other
        // unmapped type; every added option stays in the list.
        default:
          if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
          }
          LoggerHolder.logger.warn(TAG, "Quick logon has not been setup yet");
          break;
      }
    }
    return items;
  }

  /**
   * Returns the label of the saved quick logon option.
   *
   * @param context the context.
   * @return string resource of the label.
   */
  public static final int getLogonOptionLabel(final Context context) {
    // Stays R.string.disabled unless the saved option is one of the four mapped types.
    int logon = R.string.disabled;
    final CredentialType[] allValues = CredentialType.values();
    if (PreferencesHolder.preferences == null) {
      PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
    }
    final int quickLogonOptionIndex = Integer.parseInt(PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION, String.valueOf(CredentialType.FULL_CREDENTIALS.ordinal())));
    final CredentialType selectedOption = allValues[quickLogonOptionIndex];
    switch(selectedOption){
      case INTERNET_PASSWORD:
        logon = R.string.password;
        break;
      case SECURITY_NUMBER:
        logon = R.string.security_number;
        break;
      case FINGERPRINT_PIN:
      case FINGERPRINT_PASSWORD:
        // Uses the same face-or-fingerprint choice as buildLogonOptions, so the label matches the
        // option entry.
        logon = FingerprintPolicy.support.isFaceAvailable(context) ? R.string.face_unlock : R.string.fingerprint;
        break;
      default:
        if (LoggerHolder.logger == null) {
          LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(TAG, "Quick logon has not been setup yet");
        break;
    }
    return logon;
  }

  /**
   * Converts Credential type into {@link QuickLogonSettingsItem}.
   * @param type type.
   * @return settings item.
   */
  public static final QuickLogonSettingsItem toSettingsItem(final CredentialType type) {
    // Stays null for a null type and for any type without a mapping, after a warning is logged.
    QuickLogonSettingsItem logonItem = null;
    if (type == null) {
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.warn(TAG, "Quick logon has not been setup yet");
    }
    else
    {
      switch (type){
        case FINGERPRINT_PIN:
          logonItem = QuickLogonSettingsItem.BIOMETRIC_PIN;
          break;
        case FINGERPRINT_PASSWORD:
          logonItem = QuickLogonSettingsItem.BIOMETRIC_PASSWORD;
          break;
        case SECURITY_NUMBER:
          logonItem = QuickLogonSettingsItem.SECURITY_NUMBER;
          break;
        case INTERNET_PASSWORD:
          logonItem = QuickLogonSettingsItem.INTERNET_PASSWORD;
          break;
        default:
          if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
          }
          LoggerHolder.logger.warn(TAG, "Quick logon has not been setup yet");
          break;
      }
    }
    return logonItem;
  }

  /**
   * Returns true if logon settings item instantiated.
   * @param responseData response data.
   * @return true if set or false otherwise.
   */
  public static final boolean hasLogonSettings(final LogonRequestData responseData) {
    return responseData != null && responseData.getQuickLogonSettingsItem() != null;
  }

  /**
   * Exits activity and returns extras including {@link QuickLogonSettingsItem} and fallback to setup message.
   * @param activity activity.
   * @param logonItem logon settings item.
   * @param fallbackToSetupMessage fallback to setup message.
   * @param error error.
   * @param resultCode result code.
   */
  public static final void returnSettingsResult(final BaseAppCompatActivity activity, final QuickLogonSettingsItem logonItem, final String fallbackToSetupMessage, final SBGError error, final int resultCode) {
    if (activity != null) {
      // The activity's own launching intent is reused as the result, so any extras it arrived with
      // go back to the caller alongside the new ones.
      Intent returnIntent = activity.getIntent();
      returnIntent.putExtra("QuickLogonSettingsItem", (Serializable) logonItem);
      // The message and error extras are added only for a non-empty message; an error that comes
      // without a message is not recorded.
      if (fallbackToSetupMessage != null && !fallbackToSetupMessage.isEmpty()) {
        returnIntent.putExtra("setup_status_message", fallbackToSetupMessage);
        if (error != null) {
          // Only a GenericError is recorded, by its name(); other SBGError kinds add no error
          // extra.
          if (error instanceof GenericError) {
            GenericError genericError = (GenericError) error;
            returnIntent.putExtra("setup_status_error", genericError.name());
          }
        }
      }
      // The result is set before finish so the caller receives it; with a null activity the whole
      // call does nothing.
      activity.setResult(resultCode, returnIntent);
      activity.finish();
    }

  }
}
