package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Address;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.felix.enums.CallRegion;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The region a Connect call is placed from: domestic when any geocoded address is in the
 * bank's country, whatever its case; overseas otherwise; unknown with no address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectCallRegionTest {

    @Test
    public void anyDomesticAddressMakesTheCallDomestic() {
        assertEquals(CallRegion.DOMESTIC, ConnectCallHelper.resolveCallRegion(Arrays.asList(address("New Zealand"), address("AUSTRALIA"))));
        assertEquals(CallRegion.OVERSEAS, ConnectCallHelper.resolveCallRegion(Arrays.asList(address("New Zealand"))));
        assertEquals(CallRegion.UNKNOWN, ConnectCallHelper.resolveCallRegion(Collections.<Address>emptyList()));
    }

    private static Address address(String country) {
        Address address = new Address(Locale.ENGLISH);
        address.setCountryName(country);
        return address;
    }
}
