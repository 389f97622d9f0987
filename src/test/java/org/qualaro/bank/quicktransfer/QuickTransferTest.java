/*
 * Covers quick transfer in three tests inside their own instrumented package sandbox. The first
 * sets up two accounts, drags the first Home tile onto the second, and moves 100 after a QUICK_PAY
 * logon. It then checks the receipt and the updated balances. The second turns the m-site check on
 * through the config store, stores a blocking message in preferences and expects that message in a
 * dialog. The third builds the transfer screen directly and expects a zero amount to be refused
 * before any logon.
 */
package org.qualaro.bank.quicktransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.List;

import app.core.ConfigMap;
import app.core.ConfigStore;
import app.core.PreferencesStore;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.quickbalance.QuickBalanceSteps;
import org.qualaro.bank.quicktransfer.ui.QuickTransferActivity;
import org.qualaro.bank.quicktransfer.ui.QuickTransferReceiptActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A balance tile dropped on the other opens quick transfer; after the QUICK_PAY logon the
 * stand-in moves the amount, the receipt shows, and back on Home the balances show the move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "org.bom.bank.quicktransfer")
public class QuickTransferTest {

    @Test
    public void aTileDroppedOnAnotherTransfersBetweenThem() throws Exception {
        // Runs the real set-up screens first so Home has two accounts to show.
        QuickBalanceSteps.setUpTheFirstTwoAccounts();
        ActivityController<LaunchActivity> home = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = home.get();
        shadowOf(Looper.getMainLooper()).idle();
        launch.findViewById(R.id.qb_toggle_btn).performClick();
        RecyclerView balances = launch.findViewById(R.id.qb_accounts_list);
        // The list fills later than setup, so the test waits for exactly two rows before taking
        // them by position.
        QuickBalanceSteps.waitUntil(() -> balances.getChildCount() == 2);

        shadowOf(launch).clearNextStartedActivities(); // the start's permission request
        View everyday = balances.getChildAt(0);
        View savings = balances.getChildAt(1);
        // The long click starts the tile's drag. The list's drag events are then dispatched by
        // hand: first a start, then a drop.
        everyday.performLongClick();
        // what the system hands the list for a long-pressed tile dragged onto the other one
        balances.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(everyday).build());
        // The drop point is one pixel inside the savings tile's top-left corner. getLeft and
        // getTop are relative to the list, so the point falls on the second row. The local state
        // names the dragged tile.
        balances.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(everyday)
                .setX(savings.getLeft() + 1).setY(savings.getTop() + 1).build());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(QuickTransferActivity.class.getName(), next.getComponent().getClassName());

        QuickTransferActivity transfer = Robolectric.buildActivity(QuickTransferActivity.class, next).setup().get();
        ((EditText) transfer.findViewById(R.id.et_transfer_amount)).setText("100");
        // The transfer should not move money yet but start a QUICK_PAY LogonActivity for result.
        transfer.findViewById(R.id.transfer_button).performClick();
        ShadowActivity.IntentForResult logonIntent = shadowOf(transfer).getNextStartedActivityForResult();
        assertEquals(LogonActivity.class.getName(), logonIntent.intent.getComponent().getClassName());
        // Clears the logon intent from the started list, so the later wait sees only what the
        // transfer screen starts after the logon result.
        shadowOf(transfer).clearNextStartedActivities();

        // The logon screen returned here must have finished with RESULT_OK for the transfer to go
        // on.
        LogonActivity logon = FullCredentialLogonTest.logOn(logonIntent.intent, "12345678", "1234", "secret123");
        assertTrue(logon.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(logon).getResultCode());

        // The logon's own result intent goes back unchanged to the request the transfer screen
        // started.
        shadowOf(transfer).receiveResult(logonIntent.intent, Activity.RESULT_OK, shadowOf(logon).getResultIntent());
        Intent[] receipt = new Intent[1];
        // The assignment inside the lambda keeps the intent, because each getNextStartedActivity
        // call takes it off the shadow's list.
        QuickBalanceSteps.waitUntil(() -> (receipt[0] = shadowOf(transfer).getNextStartedActivity()) != null);
        assertEquals(QuickTransferReceiptActivity.class.getName(), receipt[0].getComponent().getClassName());
        QuickTransferReceiptActivity done = Robolectric.buildActivity(QuickTransferReceiptActivity.class, receipt[0]).setup().get();
        // The whole decor view is read. The expected account names keep their leading spaces
        // because the shown text includes them.
        List<String> shown = QuickBalanceSteps.texts(done.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("$100.00", " Everyday Account", " Savings Account", "QT1001")));

        done.findViewById(R.id.done_Button).performClick();
        // Pausing and resuming Home should reload the balances. The wait expects the 100 moved:
        // 1,500.45 - 100 = 1,400.45 and 8,200.00 + 100 = 8,300.00.
        home.pause().resume();
        QuickBalanceSteps.waitUntil(() -> QuickBalanceSteps.texts(balances).containsAll(List.of("Available $1,400.45", "Available $8,300.00")));
    }

    /** With the config asking for the m-site check on quick transfers, a blocked site stops the QUICK_PAY logon with its message. */
    @Test
    public void aQuickPayLogonIsBlockedWhenTheConfigNeedsTheMSiteCheck() throws Exception {
        PreferencesStore store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        // Removed so the wait below passes only once the logon screen has written the flag again.
        store.remove(SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_INITIATED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class).putExtra(LogonRequestData.class.getName(),
                new LogonRequestData.Builder().logonType(LogonType.QUICK_PAY).build());
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, intent).setup().get();
        QuickBalanceSteps.waitUntil(() -> store.getString(SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_INITIATED) != null);
        // Written after the screen's own value, so the check sees a blocked site with this
        // message.
        store.putString(SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_INITIATED, "True");
        store.putString(SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_MSG, "Down for maintenance");
        // The check is switched on by putting quicktransfer.msite.check.needed = "true" into the
        // ConfigMap held in the store's private config field.
        ConfigStore config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        ((ConfigMap) ReflectionHelpers.getField(config, "config")).values.put("quicktransfer.msite.check.needed", "true");

        ((EditText) logon.findViewById(R.id.can_number_ET)).setText("12345678");
        ((EditText) logon.findViewById(R.id.security_number_ET)).setText("1234");
        ((EditText) logon.findViewById(R.id.internet_password_ET)).setText("secret123");
        // The dialog shows up later than the click, so the test waits for it. Its message view
        // must show exactly the message stored above.
        logon.findViewById(R.id.login_Button).performClick();
        QuickBalanceSteps.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Down for maintenance", message.getText().toString());
    }

    /** An amount that comes to nothing gets the invalid-amount message; no QUICK_PAY logon starts. */
    @Test
    public void aZeroAmountIsRefusedBeforeAnyLogon() {
        // Built directly with two hand-made accounts, so no set-up or logon runs in this test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickTransferActivity.class)
                .putExtra("fromAccount", account("Everyday Account", "1500.45"))
                .putExtra("toAccount", account("Savings Account", "8200.00"));
        QuickTransferActivity transfer = Robolectric.buildActivity(QuickTransferActivity.class, intent).setup().get();
        ((EditText) transfer.findViewById(R.id.et_transfer_amount)).setText("0.00");
        // "0.00" comes to zero, so the amount should be refused on the spot.
        transfer.findViewById(R.id.transfer_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(QuickBalanceSteps.texts(transfer.findViewById(R.id.coordinator_layout)).contains("Invalid transfer amount"));
        // Null means the transfer screen started nothing for result, so no logon began.
        assertNull(shadowOf(transfer).getNextStartedActivityForResult());
    }

    /**
     * Sets only the alias and the available balance; every other QBAccount field keeps its
     * default.
     */
    private static QBAccount account(String alias, String available) {
        QBAccount account = new QBAccount();
        account.setAccountAlias(alias);
        account.setAvailBalance(available);
        return account;
    }
}
