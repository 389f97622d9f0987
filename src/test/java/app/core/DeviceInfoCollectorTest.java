/*
 * The test grants the phone-state permissions and gives the shadow telephony service a line-1
 * number. It then runs one DeviceInfoCollector with hashing switched on and reads the value the
 * collector left in its data manager.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device fingerprint's phone number: with hashPhoneNumber set, DeviceInfoCollector hands on the
 * upper-case SHA-256 hex of the line-1 number instead of the number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoCollectorTest {

    @Test
    public void aHashedPhoneNumberIsTheUpperCaseSha256OfTheLineNumber() {
        Application app = RuntimeEnvironment.getApplication();
        // Android guards the line number behind these permissions, so they are granted before the
        // collector reads it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+27115550100");
        CollectDeviceDataBuilder builder = new CollectDeviceDataBuilder();
        builder.hashPhoneNumber = true;

        DeviceInfoCollector collector = new DeviceInfoCollector(app, builder, true);
        collector.collect();

        // The expected text is 64 upper-case hex digits, two for each byte of a 32-byte SHA-256
        // digest, so any plain or lower-case number fails the match.
        assertEquals("F75104FD58CD49F3EB912AC7359A41B5292033CE77D3C3BB8BA15178857067D5", collector.dataManager.phoneNumber);
        collector.release();
    }
}
