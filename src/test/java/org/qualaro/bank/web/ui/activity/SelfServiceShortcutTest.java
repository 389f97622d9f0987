/*
 * Drives the launch screen's self-serve tab by hand and clicks its first row. It completes a
 * full-credential logon with the intent that click started, then opens the web banking screen.
 * Finally it checks the posted form's ActionType and the page the server returns for that form.
 */
package org.qualaro.bank.web.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.launch.ui.fragment.TabItem;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A self-service row (lock card) starts a logon carrying its action, and once logged on the web
 * banking screen posts the launch page that action, which the stand-in opens at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX,
        shadows = MobileBankingSessionTest.PostingWebView.class)
public class SelfServiceShortcutTest {

    @Test
    public void lockCardLogsOnThenOpensWebBankingAtThatAction() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((TabLayout) launch.findViewById(R.id.tabs_layout)).getTabAt(TabItem.SELF_SERVE.ordinal()).select();
        // Two simulated seconds let the selected tab's fragment attach and fill its list before it
        // is looked up by the tab's name as fragment tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView rows = launch.getSupportFragmentManager().findFragmentByTag(TabItem.SELF_SERVE.name()).getView().findViewById(R.id.rv_self_serve);
        // The list is measured and laid out by hand at 1080 by 1920 so it creates child views;
        // getChildAt(0) needs at least one laid-out row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent logon = shadowOf(launch).getNextStartedActivity();
        // The logon is given the intent the row started, so the row's action can carry through the
        // logon into the web banking launch form.
        FullCredentialLogonTest.logOn(logon, "12345678", "1234", "secret123");
        MobileBankingSessionTest.PostingWebView page = MobileBankingSessionTest.openWebBanking(new MobileBankingV3Activity[1]);

        assertEquals("lockUnlockCard", Uri.parse("?" + page.postedData).getQueryParameter("ActionType"));
        assertTrue(MobileBankingSessionTest.post(page.postedUrl, page.postedData).contains("Action: lockUnlockCard"));
    }
}
