package org.qualaro.bank.felix.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The bank's contact numbers; choosing one opens the dialer with that number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class BankContactNumbersActivityTest {

    @Test
    public void choosingANumberOpensTheDialerWithIt() {
        BankContactNumbersActivity activity = Robolectric.buildActivity(BankContactNumbersActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.lv_contact_numbers);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals("Lost or stolen cards", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(activity.getString(R.string.lost_stolen_cards_number_bom), dial.getData().getSchemeSpecificPart());
    }
}
