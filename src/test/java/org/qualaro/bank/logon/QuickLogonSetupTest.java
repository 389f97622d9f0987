/*
 * Drives the quick logon settings screen on a trusted device and reads back the logon request it
 * starts. The test turns the switch on, takes the dialog fragment the switch brings up, finds the
 * label matching the security number string with the recursive helper, climbs to the view that
 * takes clicks, clicks it, and unpacks the started intent through LogonPolicy. Each step idles the
 * main looper so posted work lands before the next step reads state.
 */
package org.qualaro.bank.logon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dorrifen.banking.android.wbc.trust.util.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.LogonType;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.QuickLogonSettingsActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.logon.model.QuickLogonSettingsItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.LogonPolicy;
import app.core.PreferencesStore;

/**
 * On a trusted device the quick logon switch offers the logon methods; choosing the
 * security number starts a QUICK_LOGON_SETUP logon carrying that choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class QuickLogonSetupTest {

    @Test
    public void choosingTheSecurityNumberStartsItsSetupLogon() {
        // The trust flag goes into the shared preferences store before the screen is built, so it
        // is already set when the activity starts.
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(Keys.PREF_IS_DEVICE_TRUSTED, true);
        QuickLogonSettingsActivity settings = Robolectric.buildActivity(QuickLogonSettingsActivity.class).setup().get();
        // Runs work that setup posted to the main looper before the switch is touched.
        shadowOf(Looper.getMainLooper()).idle();

        ((SwitchCompat) settings.findViewById(R.id.quick_logon_switch)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last DialogFragment in the manager's list; if none is shown, sheet stays null
        // and the next line fails with a NullPointerException.
        DialogFragment sheet = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                sheet = (DialogFragment) fragment;
            }
        }
        // Matching on getString keeps the lookup tied to the current resource text; a null result
        // from find makes the loop below throw.
        View option = find(sheet.getDialog().getWindow().getDecorView(), settings.getString(R.string.security_number));
        // the option's row takes the click
        while (!option.hasOnClickListeners() && option.getParent() instanceof View) {
            option = (View) option.getParent();
        }
        // If the climb reaches the root without finding a listener, this click does nothing and
        // the assertions below fail.
        option.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the first intent the settings activity started, which is the logon the chosen
        // option triggers.
        Intent started = shadowOf(settings).getNextStartedActivity();
        LogonRequestData request = LogonPolicy.getRequestData(started);
        assertEquals(LogonType.QUICK_LOGON_SETUP, request.getLogonType());
        assertEquals(QuickLogonSettingsItem.SECURITY_NUMBER, request.getQuickLogonSettingsItem());
    }

    /**
     * Depth-first, pre-order search: a view is tested before its children, and children in index
     * order, so the first match in that order wins. Text is compared with equals on toString, so
     * case and spacing must match exactly. Returns null when nothing in the tree matches;
     * non-TextView leaves and empty groups also give null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
