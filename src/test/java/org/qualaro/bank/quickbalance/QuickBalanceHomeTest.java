package org.qualaro.bank.quickbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.quickbalance.ui.activity.QBRecentActivitiesActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 14: once two accounts are set up for quick balance, the Home tab's quick balance card shows
 * their balances from the stand-in, and a tap on one opens its recent activities.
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
        balances.getChildAt(1).performClick();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(QBRecentActivitiesActivity.class.getName(), next.getComponent().getClassName());
        QBRecentActivitiesActivity activities = Robolectric.buildActivity(QBRecentActivitiesActivity.class, next).setup().get();
        RecyclerView list = activities.findViewById(R.id.recent_transaction_recycler_view);
        QuickBalanceSteps.waitUntil(() -> list.getChildCount() > 0);
        assertTrue(QuickBalanceSteps.texts(list).contains("Interest"));
    }
}
