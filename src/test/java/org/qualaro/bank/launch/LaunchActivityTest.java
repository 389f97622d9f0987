/*
 * Starts LaunchActivity in Robolectric and checks its tabs and the screens its rows and toolbar
 * icons start. Three helpers carry the shared steps: select picks a tab by the enum's ordinal and
 * returns the fragment tagged with the enum's name; shownTab finds the one fragment not hidden;
 * clickRow lays out a list and taps a child row. Each test reads started screens in order from the
 * activity's started-intent queue, so every tap is followed by its own read.
 */
package org.qualaro.bank.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.android.locator.activity.MapWebViewActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.launch.ui.fragment.TabItem;
import org.qualaro.bank.more.AboutActivity;
import org.qualaro.bank.notification.ui.activity.NotificationsActivity;
import org.qualaro.bank.profile.ProfileActivity;
import org.qualaro.bank.search.SearchActivity;
import org.qualaro.bank.ui.activity.WebPreview;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.AtmPluginTest;
import app.core.WbgBottomSheetFragment;

/**
 * The tabbed landing screen and the screens reached from its tabs: the "can't log on" sheet
 * of contact us, the more tab's about, profile and FX calculator rows and its search icon,
 * home's search and notifications history icons, and Home's Branch & ATM opening the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class LaunchActivityTest {

    @Test
    public void eachTabShowsItsOwnFragmentAndHidesTheOthers() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // A fresh launch must show HOME; shownTab returns that fragment's tag, "HOME".
        assertEquals(TabItem.HOME.name(), shownTab(activity));

        // HOME is left out here because it is already checked as the starting tab.
        for (TabItem tab : new TabItem[] {TabItem.CONTACT_US, TabItem.PRODUCTS, TabItem.MORE}) {
            select(activity, tab);
            assertEquals(tab.name(), shownTab(activity));
        }
    }

    @Test
    public void cantLogOnSheetOpensTheForgottenCanPage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View contactUs = select(activity, TabItem.CONTACT_US);

        contactUs.findViewById(R.id.tv_cant_logon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found by type among the activity's fragments; if several exist, the last
        // one listed is used.
        WbgBottomSheetFragment sheet = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WbgBottomSheetFragment) {
                sheet = (WbgBottomSheetFragment) fragment;
            }
        }
        // Row 0 of the sheet's menu list, which lives in the sheet's dialog rather than the
        // activity's views.
        clickRow(sheet.getDialog().findViewById(R.id.menu_recycler_view), 0);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPreview.class.getName(), page.getComponent().getClassName());
        // The page URL must be the configured server's URL with the forgotten-can path, so this
        // also checks which host the app uses.
        assertEquals(InstalledApp.server.url() + "/pages/forgotten-can", page.getStringExtra("url"));
    }

    @Test
    public void moreRowsAndTheSearchIconOpenTheirScreens() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        RecyclerView rows = select(activity, TabItem.MORE).findViewById(R.id.rv_more);

        clickRow(rows, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickRow(rows, 1);
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Rows are tapped by child index; the FX row is index 3 and index 2 is not tapped here.
        clickRow(rows, 3);
        Intent fx = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fx.getAction());
        assertTrue(fx.getDataString(), fx.getDataString().startsWith(InstalledApp.server.url() + "/pages/fx-calculator"));

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // On the More tab the notifications icon is hidden while search stays visible; the Home
        // test checks both are visible there.
        assertFalse(menu.findItem(R.id.action_notifications).isVisible());
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        // performIdentifierAction returns true only when the menu item was handled, which here
        // means SearchActivity was started.
        assertTrue(menu.performIdentifierAction(R.id.action_search, 0));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeMenuOpensSearchAndTheNotifications() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Idling lets Home finish setting up its toolbar menu before item visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        assertTrue(menu.findItem(R.id.action_search).isVisible());
        assertTrue(menu.performIdentifierAction(R.id.action_search, 0));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.findItem(R.id.action_notifications).isVisible());
        assertTrue(menu.performIdentifierAction(R.id.action_notifications, 0));
        assertEquals(NotificationsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homesBranchAndAtmOpensTheMap() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        select(activity, TabItem.HOME).findViewById(R.id.btn_branch_and_atm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapWebViewActivity.class.getName(), map.getComponent().getClassName());
        // The map intent's extras are checked by the shared map assertion.
        AtmPluginTest.assertMapOpens(map);
    }

    /**
     * The tab index must equal the enum's ordinal, and each tab's fragment must be tagged with the
     * enum's name, or findFragmentByTag returns null.
     */
    private static View select(LaunchActivity activity, TabItem tab) {
        TabLayout tabs = activity.findViewById(R.id.tabs_layout);
        tabs.getTabAt(tab.ordinal()).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tab.name()).getView();
    }

    /**
     * Every fragment in the manager counts, not just tabs, so any other visible fragment also
     * trips the "two tabs shown" assertion; returns null when all are hidden.
     */
    static String shownTab(LaunchActivity activity) {
        String shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                assertFalse("two tabs shown", shown != null);
                shown = fragment.getTag();
            }
        }
        return shown;
    }

    /** Lays the list out and taps a row, past the rows' click debounce. */
    private static void clickRow(RecyclerView rows, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Measuring with 0 (an UNSPECIFIED spec) and laying out at 1080x1920 creates the child
        // rows; getChildAt only reaches rows that have been laid out.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
