/*
 * Helpers shared by the quick balance and quick transfer tests. One drives the real set-up screens
 * in order, one collects the shown texts of a view tree, and one waits while stepping the main
 * looper. setUpTheFirstTwoAccounts relies on the logon leaving the set-up screen as the
 * application's next started activity.
 */
package org.qualaro.bank.quickbalance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.session.stg.constant.LogonType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bom.bank.R;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.quickbalance.ui.activity.QBAccountSettingsActivity;
import org.qualaro.bank.quickbalance.ui.activity.QBSetUpAccountsActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the quick balance tests share: set-up through the app's screens, waiting, reading what a screen shows. */
public final class QuickBalanceSteps {
    /**
     * Private, so this holder of static helpers cannot be built from outside.
     */
    private QuickBalanceSteps() {
    }

    /** The quick balance set-up's path: a QUICK_BALANCE logon, two accounts picked, their settings saved as they come. */
    public static void setUpTheFirstTwoAccounts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.QUICK_BALANCE).build());
        FullCredentialLogonTest.logOn(intent, "12345678", "1234", "secret123");
        // The next screen is read from the application's shadow; the logon activity that logOn
        // returns is ignored here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        QBSetUpAccountsActivity setUp = Robolectric.buildActivity(QBSetUpAccountsActivity.class, started).setup().get();
        RecyclerView accounts = setUp.findViewById(R.id.mm_accounts_list);
        // Idling lets the list bind its rows before the clicks. Without it, getChildAt could
        // return null for rows 0 and 1.
        shadowOf(Looper.getMainLooper()).idle();
        accounts.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        accounts.getChildAt(1).performClick();
        setUp.findViewById(R.id.qb_next_Button).performClick();
        // The settings screen is built from the intent the set-up screen recorded, and its done
        // button completes registration.
        Activity settings = Robolectric.buildActivity(QBAccountSettingsActivity.class, shadowOf(setUp).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.qb_registration_done_Button).performClick();
        // registered, the screen logs the set-up session off and closes
        waitUntil(settings::isFinishing);
    }

    /**
     * Walks the tree depth first in child order and adds the text of each shown TextView,
     * including subclasses such as buttons and edit fields. A hidden view adds nothing, and a tree
     * with nothing shown gives an empty list.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Steps the main looper (the stand-in answers on its own threads) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A 5 s wall-clock deadline. Each pass advances the main looper's clock by 50 ms, then
        // sleeps 20 ms so work on other threads can post back.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // Thrown rather than returning, so a condition that never comes true fails the
                // calling test.
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
