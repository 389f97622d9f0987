/*
 * Checks the Connect "call us" flow end to end and the saving of a services step. The first test
 * grants permissions, points the Connect host at the local server, logs on as CONNECT, then walks
 * region, category, service and the "Call us" option in that order, with each tap followed by
 * looper idling so the next view or sheet exists before it is found. It then asserts on the
 * ACTION_CALL intent and on the fragment shown after a simulated return. The second test recreates
 * a host activity and checks that a ConnectServicesFragment still reports the tracking name built
 * from its category.
 */
package org.qualaro.bank.felix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.qualaro.bank.quickbalance.QuickBalanceSteps.texts;
import static org.qualaro.bank.quickbalance.QuickBalanceSteps.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.LogonType;


import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.felix.fragment.ConnectCallFinishedFragment;
import org.qualaro.bank.felix.fragment.ConnectServicesFragment;
import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.more.AboutActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.core.PreferencesStore;
import app.core.WbgBottomSheetFragment;

/**
 * After the CONNECT logon, with the region chosen, a service's "Call us" has the stand-in
 * place the call; the app dials the number it answered with, and coming back shows the finished step.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the session statics its logon sets stay out of the other tests that start the app
@Config(application = InstalledApp.class, instrumentedPackages = "org.bom.bank.connect.call")
public class ConnectCallTest {

    @Test
    public void aServicePlacesTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ACTION_CALL needs CALL_PHONE, so granting it here lets the app start the call intent
        // directly.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CALL_PHONE");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // the Connect feed host set to the stand-in, as the environment selection screen sets it
        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        preferences.putString(DefaultSharedPrefConstants.KEY_CONNECT_ENV, "CUSTOM");
        preferences.putString(DefaultSharedPrefConstants.KEY_CONNECT_SERVICES_CUSTOM_HOST, InstalledApp.server.tlsHost());
        Intent intent = new Intent(app, LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.CONNECT)
                .logonBtnTextRes(R.string.logon_to_connect).build());
        // The logon starts the next screen; the following step takes that intent from the
        // application's queue of started activities.
        FullCredentialLogonTest.logOn(intent, "12345678", "1234", "secret123");

        // Building the activity from the logon's own intent keeps its extras, and setup runs
        // create, start and resume before anything is tapped.
        ActivityController<ConnectCategoriesActivity> controller = Robolectric.buildActivity(ConnectCategoriesActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ConnectCategoriesActivity connect = controller.get();
        // Runs the tasks queued on the main looper so the region dialog has been shown before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // GPS is off, so the customer says where they call from
        ShadowDialog.getLatestDialog().findViewById(R.id.australia).performClick();
        waitUntil(() -> connect.getCurrentFragment() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // rowWith matches on the start of a row's text, so "Cards" finds a row whose first text is
        // "Cards" even when more follows.
        rowWith(connect.findViewById(R.id.recycler_view_connect_categories), "Cards").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView services = connect.findViewById(R.id.list_connect_services);
        // The row view for position 0 comes straight from the adapter, so the click does not rely
        // on the ListView having laid out its children.
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = null;
        // The options list belongs to the sheet's dialog, not the activity's view tree, so it is
        // reached through the sheet fragment; if several sheets exist, the last one listed wins.
        for (Fragment fragment : connect.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WbgBottomSheetFragment) {
                options = ((WbgBottomSheetFragment) fragment).getDialog().findViewById(R.id.menu_recycler_view);
            }
        }
        // Measuring with 0 (an UNSPECIFIED spec) and laying out at 1080x1920 makes the
        // RecyclerView create its rows; without it getChildCount is 0 and rowWith fails.
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1920);
        rowWith(options, "Call us").performClick();

        // the stand-in placed the call: the dialler gets its number, the pause, then the call's token
        Intent[] call = new Intent[1];
        // Each poll consumes one started intent, so any non-call intent is dropped and polling
        // goes on; the array lets the lambda store the match, since a lambda can only capture
        // effectively final locals.
        waitUntil(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_CALL.equals(call[0].getAction()));
        // The whole part must match: for tel:131900,42 the part is "131900,42" and passes, while a
        // missing comma or extra text fails; the message shows the actual number.
        assertTrue(call[0].getData().getSchemeSpecificPart(), call[0].getData().getSchemeSpecificPart().matches("131900,\\d+"));
        // back from the call, the finished screen shows
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connect.getCurrentFragment() instanceof ConnectCallFinishedFragment);
    }

    @Test
    public void aServicesStepRebuiltByTheSystemKeepsItsCategory() {
        // AboutActivity only serves as a host that has a support fragment manager.
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        // commitNow adds the fragment synchronously, so it is in the manager before the recreate
        // that follows.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                ConnectServicesFragment.newInstance(new CallIntentMenuCategoryDMO("menucategory", "Cards", null, new ArrayList<>())), "services").commitNow();

        // Recreate destroys the activity and restores its fragments from saved state, so the
        // category must survive through what the fragment saves, not its fields.
        controller.recreate();

        // After recreate, controller.get() returns the new activity instance, whose fragment
        // manager holds the restored fragment.
        Fragment services = controller.get().getSupportFragmentManager().findFragmentByTag("services");
        assertEquals("ConnectCategory-Cards", ((ConnectServicesFragment) services).getTrackingName());
    }

    /**
     * Looks only at direct children and returns the first one with any text starting with the
     * given string; if none matches, the AssertionError lists every text in the list to show what
     * was there.
     */
    private static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith(text))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
