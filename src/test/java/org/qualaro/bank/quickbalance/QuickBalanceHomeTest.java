package org.qualaro.bank.quickbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.List;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.quickbalance.ui.activity.QBRecentActivitiesActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.PreferencesStore;
import app.core.QuickBalancePolicy;
import app.core.SimpleQuickBalanceListener;

/**
 * Once two accounts are set up for quick balance, the Home tab's quick balance card shows
 * their balances from the stand-in, and a tap on one opens its recent activities, dated, a pending one
 * marked so.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the statics its logon sets stay out of the other tests that start the app
@Config(application = InstalledApp.class, instrumentedPackages = "org.bom.bank.quickbalance.home")
public class QuickBalanceHomeTest {

    @Test
    public void homeShowsTheSetUpBalancesAndAnAccountsActivities() throws Exception {
        QuickBalanceSteps.setUpTheFirstTwoAccounts();

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        launch.findViewById(R.id.qb_toggle_btn).performClick();
        RecyclerView balances = launch.findViewById(R.id.qb_accounts_list);
        QuickBalanceSteps.waitUntil(() -> balances.getChildCount() == 2);
        List<String> shown = QuickBalanceSteps.texts(balances);
        assertTrue(shown.toString(), shown.containsAll(List.of("Everyday Account", "Available $1,500.45", "Savings Account", "Available $8,200.00")));

        shadowOf(launch).clearNextStartedActivities(); // the start's permission request
        balances.getChildAt(0).performClick();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(QBRecentActivitiesActivity.class.getName(), next.getComponent().getClassName());
        QBRecentActivitiesActivity activities = Robolectric.buildActivity(QBRecentActivitiesActivity.class, next).setup().get();
        RecyclerView list = activities.findViewById(R.id.recent_transaction_recycler_view);
        QuickBalanceSteps.waitUntil(() -> list.getChildCount() > 0);
        List<String> rows = QuickBalanceSteps.texts(list);
        assertTrue(rows.toString(), rows.containsAll(List.of("Corner Grocer", "14 Dec 2026", "Coffee Cart", activities.getString(R.string.pending))));
    }

    /** A token the stand-in doesn't know (expired, or the device set up again) ends quick balance here. */
    @Test
    public void aRefusedTokenClearsTheSetUpAndSaysItExpired() throws Exception {
        PreferencesStore store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        store.putBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, true);
        store.putString(SBGSecurePreferenceConstants.KEY_MM_TOKEN_SECURE, "0123456789abcdef");
        SBGError[] error = new SBGError[1];
        QuickBalancePolicy.refreshBalance("MOBILE:QZ_BALANCE", new SimpleQuickBalanceListener() {
            @Override
            public void onError(SBGError refused) {
                error[0] = refused;
            }
        }, true);
        QuickBalanceSteps.waitUntil(() -> error[0] != null);

        assertEquals(GenericError.QB_TOKEN_EXPIRED, error[0]);
        assertFalse(QuickBalancePolicy.isRegistrationDone());
        assertNull(store.getString(SBGSecurePreferenceConstants.KEY_MM_TOKEN_SECURE));
    }

    /** A refresh asked for before it is due, with no balance kept from the last one, ends in an error, not a crash. */
    @Test
    public void aRefreshNotYetDueWithNoKeptBalanceEndsInAnError() {
        PreferencesStore store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        store.putLong(DefaultSharedPrefConstants.KEY_QB_LAST_REFRESH_TIME, System.currentTimeMillis());
        store.remove(SBGSecurePreferenceConstants.KEY_GET_BALANCE_RESULT_SECURE);
        SBGError[] error = new SBGError[1];
        QuickBalancePolicy.refreshBalance("MOBILE:QZ_BALANCE", new SimpleQuickBalanceListener() {
            @Override
            public void onError(SBGError failed) {
                error[0] = failed;
            }
        }, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(GenericError.GENERIC_COMPASS, error[0]);
    }
}
