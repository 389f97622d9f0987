/*
 * Backs the notification settings screen, which holds an airport travel switch, an overseas switch
 * and a test-data switch; the test-data switch is shown only when `AppInfo.isRooted()` returns
 * false. Switch states are read from the shared preferences store during `afterCreate`, and every
 * later toggle goes through `onCheckedChanged`. Turning a switch on while the GPS provider is off
 * is undone at once. In that case the switch id is kept in `pendingViewId` and a location dialog
 * is opened with request code 9001. `onActivityResult` turns that switch back on once GPS reports
 * enabled. `onResume` disables the two travel switches, and offers a snackbar link to app
 * settings, whenever location permission is missing.
 */
package com.dorrifen.banking.android.notifications.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrifen.banking.android.commons.ui.snackbar.SnackbarMessage;
import com.dorrifen.banking.android.commons.util.WBCDialog;
import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.AppInfo;
import app.core.DialogDisplayTask;
import app.core.AppInfoHolder;
import app.core.DialogOptions;
import app.core.LocationDialogFactory;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PermissionUtils;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.SnackbarHelper;
import app.core.ToolbarSetupActivity;
import app.core.TravelNotificationUtil;

import org.bom.bank.R;

public class NotificationsSettingsActivity extends ToolbarSetupActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned only in the non-rooted branch of `afterCreate`, so it stays null when `isRooted()`
     * returns true; `syncSwitches` is still passed this field in that case.
     */
    private SwitchCompat testDataSwitch;
    private SwitchCompat travelSwitch;
    private SwitchCompat overseasSwitch;

    /**
     * Id of the switch the user tried to turn on while GPS was off. It is saved in
     * `onSaveInstanceState` and restored in `afterCreate`, so it survives recreation while the
     * location dialog or settings screen is open. It stays 0 if no attempt has been made.
     */
    private int pendingViewId;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_notification_settings;
    }

    @Override
    public final void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingViewId = savedInstanceState.getInt("pendingViewId");
        }

        travelSwitch = findViewById(R.id.switch_travelNotifications);
        // Each access to the static preferences holder first fills it from `CommonsRegistry` if it
        // is still null, so the lookup happens at most once while the holder stays set.
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The switch is set before its listener is attached, so loading the stored value does not
        // run `onCheckedChanged`. A missing key shows the switch on.
        travelSwitch.setChecked(PreferencesHolder.store.getBoolean(
                NotificationsKey.USER_AIRPORT_TRAVEL_NOTIFICATIONS, true));
        travelSwitch.setOnCheckedChangeListener(this);

        overseasSwitch = findViewById(R.id.switch_overseas_notifications);
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        overseasSwitch.setChecked(PreferencesHolder.store.getBoolean(
                NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, true));
        overseasSwitch.setOnCheckedChangeListener(this);

        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        if (!AppInfoHolder.appInfo.isRooted()) {
            findViewById(R.id.container_testData).setVisibility(View.VISIBLE);

            testDataSwitch = findViewById(R.id.switch_testData);
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            testDataSwitch.setChecked(PreferencesHolder.store.getBoolean(
                    NotificationsKey.USE_TEST_DATA, false));
            testDataSwitch.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingViewId", pendingViewId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both coarse and fine location permissions are passed. The check runs on every resume, so
        // returning from the system settings page re-enables the switches once permission has been
        // granted.
        boolean hasLocationPermission = PermissionUtils.hasSelfPermissions(this,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        travelSwitch.setEnabled(hasLocationPermission);
        overseasSwitch.setEnabled(hasLocationPermission);

        if (!hasLocationPermission) {
            SnackbarMessage.Builder builder = new SnackbarMessage.Builder();
            builder.messageResId = R.string.permission_enable_location_message;
            builder.actionResId = R.string.btn_settings;
            // indefinite duration
            builder.duration = -2;
            builder.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this app's details page in system settings, identified by a "package"
                    // URI built from the package name, where the user can grant the location
                    // permission.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            };

            SnackbarMessage message = builder.build();

            SnackbarHelper.show(findViewById(android.R.id.content), message);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();

        String logMessage = "onCheckedChanged. viewId: " + viewId + ", isChecked: " + isChecked;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug("NotificationsSettingsActivity", logMessage);

        // Only turning a switch on requires GPS; turning one off always goes straight to the
        // per-switch handling below.
        if (isChecked) {
            boolean gpsEnabled = false;
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A missing `LocationManager` is treated the same as a disabled GPS provider.
            if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsEnabled = true;
            }

            if (!gpsEnabled) {
                // This activity is the switch's listener, so reverting a switch that was on calls
                // `onCheckedChanged` again with false. That nested call takes the normal off path
                // for the switch; for example, the overseas switch stores false.
                buttonView.setChecked(false);

                // Only inform the user if GPS is disabled and we were about to turn something on.
                if (!isDialogShowing("gps_dialog")) {
                    // Recorded only when no "gps_dialog" is already showing, so a second attempt
                    // made while the dialog is open keeps the first switch's id.
                    pendingViewId = viewId;

                    // 9001 is the request code checked in onActivityResult
                    WBCDialog.DialogBuilder builder = LocationDialogFactory.createLocationDialog(this, 9001);

                    // The dialog gets the same click listener that the factory put on the builder.
                    WBCDialog dialog = WBCDialog.newInstance(builder);
                    dialog.listener = builder.listener;

                    DialogOptions options = new DialogOptions();
                    // Posted with the tag "gps_dialog", which is the tag `isDialogShowing` checks,
                    // so repeated toggles do not stack dialogs.
                    runOnUiThread(new DialogDisplayTask(this, "gps_dialog", options, dialog));
                }

                // Returns without touching preferences, so the failed attempt leaves no stored
                // change.
                return;
            }
        }

        // No preference is written here for the airport switch;
        // `updateTravelNotificationsIfRequired` stores `USER_AIRPORT_TRAVEL_NOTIFICATIONS` itself,
        // based on the pending-change code.
        if (viewId == R.id.switch_travelNotifications) {
            TravelNotificationUtil.syncSwitches(travelSwitch, testDataSwitch);

            TravelNotificationsHelper.INSTANCE.updateTravelNotificationsIfRequired(this);
        } else if (viewId == R.id.switch_overseas_notifications) {
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // This is true when the new state differs from the stored one, with a missing key
            // counting as true. For example, stored true and the user turns the switch off gives
            // `toggleUpdated` = true. It must be read before the write below, or it would compare
            // against the new value.
            boolean toggleUpdated = PreferencesHolder.store.getBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS,
                    true) == isChecked ? false : true;
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.putBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_TOGGLE_UPDATE, toggleUpdated);
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.putBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS,
                    isChecked);
        } else if (viewId == R.id.switch_testData) {
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The new value is stored before the switches are synced.
            PreferencesHolder.store.putBoolean(NotificationsKey.USE_TEST_DATA, isChecked);
            TravelNotificationUtil.syncSwitches(travelSwitch, testDataSwitch);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the location dialog's request code is handled; other results fall through
        // untouched.
        switch(requestCode) {
            case 9001: {
                boolean gpsEnabled = false;
                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    gpsEnabled = true;
                }

                // The result code is ignored, and the GPS provider is queried directly instead. If
                // GPS is still off, the switch stays off and nothing else happens.
                if (gpsEnabled) {
                    // Checking the remembered switch calls `onCheckedChanged` again. This time the
                    // GPS check passes, so that switch's normal on-path runs.
                    CompoundButton button = findViewById(pendingViewId);
                    button.setChecked(true);
                }

                break;
            }
        }
    }
}
