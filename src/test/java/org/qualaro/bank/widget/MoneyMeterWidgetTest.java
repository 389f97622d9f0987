/*
 * Checks the tap path from the home-screen widget to the launch screen. Two preferences are set,
 * then Robolectric's widget manager creates the widget and inflates its layout into a real view. A
 * tap on its bottom button is read from the application's started activities. That intent must
 * carry the SETUP value under "param_widget", and it is replayed into the widget link activity.
 * That activity must start the launch screen with the same extra.
 */
package org.qualaro.bank.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.PreferencesStore;

/**
 * Before quick balance is set up the home-screen widget offers set-up; its button opens the
 * widget link screen, which hands the set-up link on to the launch screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class MoneyMeterWidgetTest {

    @Test
    public void theSetUpButtonHandsTheSetUpLinkToTheLaunchScreen() {
        PreferencesStore store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        // These values are written before createWidget, so any code that reads them while the
        // widget is built sees them.
        store.putBoolean(SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN, true);
        store.putString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION, "SECURITY_NUMBER");
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // createWidget makes the provider build the widget with the given layout and returns the
        // id used to fetch its view.
        int id = shadowOf(manager).createWidget(MoneyMeterWidgetProvider.class, R.layout.layout_widget);
        View widget = shadowOf(manager).getViewFor(id);

        // The widget is not inside an activity, so the start caused by the tap is recorded on the
        // application's shadow and read there.
        widget.findViewById(R.id.bottom_btn).performClick();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The same key, "param_widget", is checked again on the second leg. The value must stay
        // SETUP across both starts.
        assertEquals(WidgetDeepLink.SETUP, tapped.getSerializableExtra("param_widget"));

        // The tapped intent itself is passed in, so the link activity reads the exact extras the
        // widget sent.
        WidgetExternalLinkActivity link = Robolectric.buildActivity(WidgetExternalLinkActivity.class, tapped).setup().get();
        // Runs posted work, so a start that the link activity makes after setup has been recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WidgetDeepLink.SETUP, next.getSerializableExtra("param_widget"));
    }
}
