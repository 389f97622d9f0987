package org.qualaro.bank.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AppInfo;
import app.core.Cookie;
import app.core.SessionManager;

/**
 * The RSA device fingerprint: when the logon screen opens, its device data request reaches the trust
 * sources AppInitializer registered, DeviceInfoCollector gathers the device's data, and the fingerprint
 * is stored (read back through the registered AppInfo) and set as the session's pm_dp cookie for the
 * brand's domain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class DeviceFingerprintTest {

    @Test
    public void openingTheLogonScreenStoresTheDeviceFingerprintAndSetsItsCookie() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().build());
        Robolectric.buildActivity(LogonActivity.class, intent).setup();

        // The screen may ask more than once; each answer is stored and then set as the cookie.
        AppInfo appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        String domain = RuntimeEnvironment.getApplication().getString(R.string.BRAND_DOMAIN);
        long deadline = System.currentTimeMillis() + 10000;
        while (!(!appInfo.getDeviceType().isEmpty() && appInfo.getDeviceType().equals(cookie(domain)))
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        String stored = appInfo.getDeviceType();
        JSONObject fingerprint = new JSONObject(new String(Base64.decode(stored, Base64.NO_WRAP)));
        assertTrue(fingerprint.has("instanceId"));
        assertTrue(fingerprint.has("timezoneOffset"));
        assertEquals(stored, cookie(domain));
    }

    private static String cookie(String domain) {
        Cookie cookie = SessionManager.getActiveSession().cookies().getCookie(domain, "pm_dp");
        return cookie == null ? null : cookie.getValue();
    }
}
