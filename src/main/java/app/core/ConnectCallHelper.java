/*
 * Starts a Connect session and manages its calls. startConnect stores the session ID in secure
 * preferences and opens the categories screen; placeCall, cancelCall and addSessionHeaders later
 * read that stored ID, so without startConnect they send an empty string. Requests go through a
 * ConnectService taken from the ServiceLocator, or a default one that is registered on first use.
 * The URL helpers build the Connect service address from a shared EnvironmentSetting.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.sgb.connect.services.model.PhoneCancelRequest;
import com.dorrifen.banking.sgb.connect.services.model.PlaceCallRequest;
import com.dorrifen.banking.sgb.connect.services.model.PlaceCallResponse;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.telratro.morello.util.EnvironmentSetting;
import org.telratro.morello.util.PList;
import org.qualaro.bank.dev.AEMConsumerType;
import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.qualaro.bank.felix.enums.CallRegion;
import org.qualaro.bank.felix.model.CallIntentMenuItemDMO;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 * Utility class for Connect call management (place/cancel) calls and
 * session start.
 */
public final class ConnectCallHelper extends HelperBase {

    static {
        new ConnectCallHelper();
    }

    private ConnectCallHelper() {
    }

    /**
     * Shared across calls; getConnectUrl overwrites its env and brand each time before reading the
     * URL from it.
     */
    private static final EnvironmentSetting environmentSetting = new EnvironmentSetting(AEMConsumerType.CONNECT);

    private static final ConnectService service = new ConnectServiceImpl();

    /**
     * Prefers a service already registered in the ServiceLocator; otherwise it registers the
     * default instance, so every later lookup returns that same object.
     */
    private static ConnectService getService() {
        final ConnectService service;

        if (ServiceLocator.INSTANCE.isRegistered(ConnectService.class)) {
            service = (ConnectService) ServiceLocator.INSTANCE.lookup(ConnectService.class);

            DebugLog.checkValue(service, ""); //$NON-NLS-1$
        } else {
            service = ConnectCallHelper.service;

            ServiceLocator.INSTANCE.register(ConnectService.class, service);
        }

        return service;
    }

    /**
     * exclusionFlags is a bit mask: 0x4 drops lpSessionId, 0x8 drops uri, and 0x10 forces
     * is_from_dashboard to true instead of taking fromDashboard. For example, flags 0x14 with
     * fromDashboard false send a null lp_session_id, keep the uri, and mark the launch as coming
     * from the dashboard.
     */
    public static void startConnect(Context context, String sessionId, String lpSessionId, Uri uri, boolean fromDashboard, int exclusionFlags) {
        if ((exclusionFlags & 0x4) != 0) {
            lpSessionId = null;
        }

        if ((exclusionFlags & 0x8) != 0) {
            uri = null;
        }

        boolean fromMB = true;

        if ((exclusionFlags & 0x10) == 0) {
            fromMB = fromDashboard;
        }
        
        DebugLog.checkParameter(context, ""); //$NON-NLS-1$

        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }

        final PreferencesStore preferencesStore = PreferencesHolder.preferences;

        //remove the connect call region
        preferencesStore.remove(SBGSecurePreferenceConstants.KEY_CONNECT_CALL_REGION);

        //persist the current session_id
        preferencesStore.putString(SBGSecurePreferenceConstants.KEY_CONNECT_SESSION_ID, sessionId);

        final Intent intent = new Intent(context, ConnectCategoriesActivity.class);

        if (uri != null) {
            intent.setData(uri);
        }

        intent.putExtra("lp_session_id", lpSessionId); //$NON-NLS-1$

        intent.putExtra("is_from_dashboard", fromMB); //$NON-NLS-1$

        intent.putExtra("region", CallRegion.UNKNOWN.country); //$NON-NLS-1$

        final String currentDateTime = (new Date(System.currentTimeMillis())).toString();

        DebugLog.checkValue(currentDateTime, ""); //$NON-NLS-1$

        intent.putExtra("current_date_time", currentDateTime); //$NON-NLS-1$

        context.startActivity(intent);
    }

    /**
     * A null or empty list gives UNKNOWN. Otherwise the first address whose country name matches
     * the DOMESTIC country, ignoring case, gives DOMESTIC, and if none match the result is
     * OVERSEAS. For example, two addresses where only the second matches still give DOMESTIC.
     */
    public static final CallRegion resolveCallRegion(final List<? extends Address> addresses) {
        DebugLog.checkParameter(addresses, ""); //$NON-NLS-1$

        final CallRegion region;

        if ((addresses == null) || addresses.isEmpty()) {
            region = CallRegion.UNKNOWN;
        } else {
            boolean domesticCall = false;

            for (final Address address : addresses) {
                DebugLog.checkNotNull(address);

                if (KotlinStrings.equals(CallRegion.DOMESTIC.country, address.getCountryName(), true)) {
                    domesticCall = true;

                    break;
                }
            }

            region = domesticCall ? CallRegion.DOMESTIC : CallRegion.OVERSEAS;
        }

        return region;
    }

    /**
     * Launches mobile banking with a null URL and a fresh header map that holds only
     * ConnectSessionID.
     */
    public static final void clearSession(final BaseAppCompatActivity activity) {
    	DebugLog.checkParameter(activity, ""); //$NON-NLS-1$

        addSessionHeaders(activity, null, new LinkedHashMap<String, String>());
    }

    /**
     * Writes the stored Connect session ID into the caller's header map, replacing any
     * ConnectSessionID entry already there, then launches mobile banking with that map. The ID is
     * an empty string when no session was started.
     */
    public static final void addSessionHeaders(final BaseAppCompatActivity activity, final String url, final Map<String, String> headers) {
        DebugLog.checkParameter(activity, ""); //$NON-NLS-1$
        DebugLog.checkParameter(headers, ""); //$NON-NLS-1$

        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }

        final PreferencesStore preferencesStore = PreferencesHolder.preferences;
        final String sessionId = preferencesStore.getStringOrDefault(SBGSecurePreferenceConstants.KEY_CONNECT_SESSION_ID, ""); //$NON-NLS-1$

        DebugLog.checkValue(sessionId, ""); //$NON-NLS-1$

        headers.put("ConnectSessionID", sessionId); //$NON-NLS-1$

        MobileBankingLauncher.launch(activity, url, headers);
    }

    /**
     * Each call reads the current Connect environment and the brand name, writes both into the
     * shared setting, and resolves the service URL from it, so the result follows the environment
     * in force at call time.
     */
    public static final String getConnectUrl() {
        final EnvironmentSetting.Env env = EnvironmentSetting.getConnectEnv();

        DebugLog.checkParameter(env, ""); //$NON-NLS-1$

        environmentSetting.env = env;

        final String brandName = AppStrings.BRAND_NAME;

        DebugLog.checkValue(brandName, ""); //$NON-NLS-1$

        environmentSetting.setBrand(brandName);

        final String connectUrl = PList.getConnectServiceUrl(environmentSetting);

        DebugLog.checkValue(connectUrl, ""); //$NON-NLS-1$

        return connectUrl;
    }

    /**
     * Keeps only the scheme and authority of the Connect URL. For a URL made of scheme, host,
     * port, path and query, only the scheme, host and port remain.
     */
    public static final String getBaseUrl() {
        final Uri connectUri = Uri.parse(getConnectUrl());
        final String baseUrl;

        if (connectUri != null) {
            final Uri.Builder builder = new Uri.Builder();

            builder.scheme(connectUri.getScheme());

            builder.authority(connectUri.getAuthority());

            baseUrl = builder.build().toString();
        } else {
            baseUrl = null;
        }

        return baseUrl;
    }

    /**
     * getDir creates the private "cits" directory if needed; the csints.obj file inside it is only
     * referenced here, not created.
     */
    public static final File getCitsFile(final Context context) {
        DebugLog.checkParameter(context, ""); //$NON-NLS-1$

        final File citsDir = context.getDir("cits", Context.MODE_PRIVATE); //$NON-NLS-1$

        return (citsDir != null) ? new File(citsDir, "csints.obj") : null; //$NON-NLS-1$
    }

    /**
     * Builds the request from the device ID, the stored Connect session ID (empty when there is
     * none), the menu item's code and the region. isOverseas carries the region's ordinal as
     * decimal text, so its value depends on the declaration order of CallRegion.
     */
    public static final void placeCall(final CallIntentMenuItemDMO menuItemDMO, final CallRegion region,
            final ServiceCallback<PlaceCallResponse> callback) {
        
    	DebugLog.checkParameter(menuItemDMO, ""); //$NON-NLS-1$
        
    	DebugLog.checkParameter(region, ""); //$NON-NLS-1$

        final ConnectService service = getService();

        final PlaceCallRequest.Builder builder = new PlaceCallRequest.Builder();

        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }

        final AppInfo appInfo = AppInfoHolder.appInfo;

        builder.deviceID(appInfo.getDeviceId());

        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }

        final PreferencesStore preferencesStore = PreferencesHolder.preferences;

        final String sessionId = preferencesStore.getStringOrDefault(SBGSecurePreferenceConstants.KEY_CONNECT_SESSION_ID, ""); //$NON-NLS-1$

        builder.sessionID(sessionId);

        builder.callIntent(menuItemDMO.getItemCode());

        builder.isOverseas(String.valueOf(region.ordinal()));

        service.placeCall(builder.build(), callback);
    }

    /**
     * Cancels by session ID alone and passes no callback, so the caller gets no result here.
     */
    public static final void cancelCall() {
        final ConnectService service = getService();

        final PhoneCancelRequest.Builder builder = new PhoneCancelRequest.Builder();

        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }

        final PreferencesStore preferencesStore = PreferencesHolder.preferences;

        final String sessionId = preferencesStore.getStringOrDefault(SBGSecurePreferenceConstants.KEY_CONNECT_SESSION_ID, ""); //$NON-NLS-1$

        builder.sessionID(sessionId);

        service.cancelCall(builder.build());
    }
}
