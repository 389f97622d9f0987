/*
 * Three tests on the notifications screen, sharing the preferences store in CommonsRegistry and
 * the static event bus. The first builds the screen with no quick logon and follows set-up button,
 * dialog title, positive button, and the quick logon settings start. The second stores a trust
 * flag and a push token, runs a QUICK_LOGON_SETUP logon with full credentials, then a PIN logon.
 * Only after that does it build the screen with a tapped message id, so the alert list has a
 * session to load with. The third checks that two registrations for edge block errors give one
 * delivery.
 */
package org.qualaro.bank.notification.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.dorrifen.banking.commons.CommonsRegistry;
import app.core.EventBusHolder;
import app.core.PreferencesStore;
import com.dorrifen.banking.commons.http.akamai.AkamaiError;
import com.dorrifen.banking.android.wbc.trust.util.Keys;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.logon.model.QuickLogonSettingsItem;
import com.dorrifen.banking.session.stg.constant.LogonType;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.qualaro.bank.quickbalance.QuickBalanceSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.QuickLogonSettingsActivity;
import org.qualaro.bank.notification.ui.fragment.NotificationsSetupFragment;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Without quick logon the notifications screen shows its set-up page, whose button offers
 * to set up quick logon first and opens the quick logon settings. Once quick logon is set up and the
 * next logon has registered the device's push token with the stand-in, it lists the customer's alerts with
 * their dates, the one whose push message was tapped opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class NotificationsActivityTest {

    @Test
    public void withoutQuickLogonSetUpLeadsToTheQuickLogonSettings() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Expects the set-up fragment to be the first fragment in the manager's list.
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof NotificationsSetupFragment);

        screen.findViewById(R.id.setup_pn_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog shown is taken as the one the button opened; its title is compared
        // with the string resource text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.setup_quick_logon), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // past the tap debounce of the set-up button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        // Lets the positive button's posted work start the next activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(QuickLogonSettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withQuickLogonTheScreenShowsTheCustomersAlerts() throws Exception {
        // Both values are stored before any logon runs, so the set-up logon below already finds
        // them.
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(Keys.PREF_IS_DEVICE_TRUSTED, true);
        // the token the push registration service stored
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putString(SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN, "token-1");
        // A QUICK_LOGON_SETUP request with the security number item, logged on with full
        // credentials by the shared helper.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class).putExtra(LogonRequestData.class.getName(),
                new LogonRequestData.Builder().logonType(LogonType.QUICK_LOGON_SETUP).quickLogonSettingsItem(QuickLogonSettingsItem.SECURITY_NUMBER).build());
        FullCredentialLogonTest.logOn(intent, "12345678", "1234", "secret123");
        // A second logon with a default request; after the set-up it shows the PIN field, and the
        // same value passed as the set-up's second credential is typed there.
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class)
                .putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().build())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) logon.findViewById(R.id.pin_editor)).setText("1234");
        // No button press follows the typed PIN; settle alone lets the logon calls it started
        // finish.
        settle();

        // the id as the tapped push message gives it
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class).putExtra("k_notif_id", "N-1002")).setup().get();
        // The screen fetches its alerts after it is built, so the list is read only after
        // settling.
        settle();
        RecyclerView alerts = screen.findViewById(R.id.rv_notifications);
        // Exactly two alerts are listed.
        assertEquals(2, alerts.getAdapter().getItemCount());
        List<String> shown = QuickBalanceSteps.texts(alerts);
        // containsAll ignores order and extra entries, so only these two strings must appear among
        // the shown texts.
        assertTrue(shown.toString(), shown.containsAll(List.of("15 Dec 2026, 9:12AM", "Your Credit Card payment of $350.10 is due on 20 Dec 2026")));
    }

    @Test
    public void anEdgeBlockErrorTellsTheScreenOnceHoweverOftenItRegistered() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        AtomicInteger told = new AtomicInteger();
        // Two separate method references register the same counting action twice.
        screen.registerAkamaiReceiver(told::incrementAndGet);
        screen.registerAkamaiReceiver(told::incrementAndGet);
        // No looper idle follows the publish, so the count below is correct only if delivery
        // happens within publish itself.
        EventBusHolder.bus.publish(new AkamaiError("Access denied", "Call us on 1300 123 456", "ref-18.2f", "203.0.113.9"));

        // A count of 1 means the second registration did not add a second delivery; 2 would mean
        // each registration received the error.
        assertEquals(1, told.get());
    }

    /**
     * Always runs the full 5 seconds of wall-clock time and never returns early. Each pass
     * advances the main looper's clock by 50 ms and sleeps 20 ms of real time so background calls
     * can post their results. At most about 250 passes fit in 5 s, moving the looper clock up to
     * about 12.5 s.
     */
    private static void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
