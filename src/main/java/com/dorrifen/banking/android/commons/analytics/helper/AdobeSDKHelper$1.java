package com.dorrifen.banking.android.commons.analytics.helper;

import android.content.Context;

import com.adobe.marketing.mobile.AdobeCallback;
import com.dorrifen.banking.android.commons.analytics.model.OmnitureCommonTrackingParams;
import com.dorrifen.banking.android.commons.preferences.Keys;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.PreferencesHolder;
import app.core.PreferencesStore;

/**
 * Visitor-ID callback; it writes into the common tracking params object that the helper's
 * configuration holds, so every later read of that object sees these values.
 */
final class AdobeSDKHelper$1 implements AdobeCallback {

    private AdobeSDKHelper helper;
    private Context context;

    AdobeSDKHelper$1(AdobeSDKHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public final void call(Object value) {
        // The callback value must be a String; any other type throws ClassCastException.
        String visitorId = (String) value;
        OmnitureCommonTrackingParams trackingParams = this.helper.configuration.getOmnitureCommonTrackingParams();
        trackingParams.setDdVisitorID(visitorId);
        trackingParams.setDdConnxType(NetworkCheck.getConnectionType(context).displayName);

        trackingParams.setDdDayTime(AdobeSDKHelper.access$100(this.helper));
        String currentDeviceId = trackingParams.getDdDeviceId();
        boolean deviceIdEmpty = currentDeviceId == null || currentDeviceId.isEmpty();
        // Substitution runs only when a device ID is already set.
        if (!deviceIdEmpty) {
            String deviceId = trackingParams.getDdDeviceId();
            CharSequence placeholder = "%@";

            Keys keyName = Keys.ADVERTISING_IDENTIFIER;
            String advertId;

            // Looks up the preferences store once, then reuses the static holder on later calls.
            if (PreferencesHolder.provider == null)
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);

            // A missing identifier yields "", so the placeholder is removed rather than left in.
            // For example, "abc-%@" with stored "X1" becomes "abc-X1".
            advertId = PreferencesHolder.provider.getStringOrDefault(keyName, "");

            // Replace the "%@" placeholder with the stored advertising identifier
            trackingParams.setDdDeviceId(deviceId.replace(placeholder, advertId));

        }

    }
}
