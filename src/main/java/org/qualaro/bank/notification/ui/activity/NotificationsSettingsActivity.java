/*
 * Settings screen with a row that opens the banking notifications prompt and a switch for travel
 * notifications. On creation the switch shows the stored overseas travel preference, which
 * defaults to on. The toggle listener is attached only after that state is set, so the initial
 * state is not written back. Toggling writes the new state to both the overseas and the airport
 * travel keys, then asks the travel helper to update. Views that are found are cached by id.
 */
package org.qualaro.bank.notification.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.BaseAppCompatActivity;
import app.core.NotificationsPolicy;
import app.core.NotificationsSettingsClickListener;
import app.core.NotificationsSettingsToggleListener;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.TravelNotificationUtil;
import app.core.WebViewUtils;

import org.bom.bank.R;

public final class NotificationsSettingsActivity extends BaseAppCompatActivity {
    /**
     * Views looked up by id, kept in insertion order. Only non-null results are stored, so an id
     * with no view is searched again on each call.
     */
    private Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public final void configureToolbar(boolean canNavigateBack) {
        super.configureToolbar(true);
        setTitle(R.string.notification_settings);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notifications_settings);
        WebViewUtils.attachListener((RelativeLayout) findCachedView(R.id.bankingNotificationsLayout), new NotificationsSettingsClickListener(this));
        SwitchCompat switchCompat = (SwitchCompat) findCachedView(R.id.travelNotificationsSwitch);
        Key key = (Key) NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS;
        PreferencesStore preferencesStore = PreferencesHolder.provider;
        if (preferencesStore == null) {
            preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.provider = preferencesStore;
        }
        // Default true means the switch starts on when nothing has been stored.
        switchCompat.setChecked(preferencesStore.getBoolean(key, true));
        ((SwitchCompat) findCachedView(R.id.travelNotificationsSwitch)).setOnCheckedChangeListener(new NotificationsSettingsToggleListener(this));
    }

    public static void onBankingNotificationsClicked(NotificationsSettingsActivity activity) {
        // Delegates to NotificationsPolicy, with the activity as the context for the prompt.
        NotificationsPolicy.promptEnableNotifications(activity);
    }

    public static void onTravelNotificationsToggled(NotificationsSettingsActivity activity, CompoundButton compoundButton) {
        // The state is read from the button itself, which must be a SwitchCompat for this cast to
        // succeed.
        SwitchCompat switchCompat = (SwitchCompat) compoundButton;
        boolean isChecked = switchCompat.isChecked();
        NotificationsKey overseasKey = NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS;
        PreferencesStore preferencesStore = PreferencesHolder.provider;
        if (preferencesStore == null) {
            preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.provider = preferencesStore;
        }
        // The overseas key is written before the sync call and the airport key after it.
        preferencesStore.putBoolean(overseasKey, isChecked);
        NotificationsKey airportKey = NotificationsKey.USER_AIRPORT_TRAVEL_NOTIFICATIONS;
        PreferencesStore airportStore = PreferencesHolder.provider;
        if (airportStore == null) {
            airportStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.provider = airportStore;
        }
        // Compares the switch with the stored setting before the new value is stored.
        TravelNotificationUtil.syncSwitches(switchCompat, null);
        airportStore.putBoolean(airportKey, isChecked);
        // Called last, once both travel keys hold the new state.
        TravelNotificationsHelper.INSTANCE.updateTravelNotificationsIfRequired(activity);
    }

    /**
     * Returns null when the layout has no view with this id. Callers above cast the result without
     * checking for null.
     */
    private View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                cache.put(Integer.valueOf(id), view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
