/*
 * Builds the more tab: a what's new entry that opens its screen, and a list of string resource ids
 * shown through IntegerListAdapter, with this fragment receiving the selected position.
 * onIndexSelected maps the position back to its resource id. The row then starts a screen, opens a
 * URL, shows the registration link, or resets stored credentials. Developer rows are listed only
 * when the low bit of the DeviceInfo flags is clear. The options menu reuses the home menu with
 * notifications hidden, so only search is handled here.
 */
package org.qualaro.bank.launch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.ActivityUtils;
import app.core.DebouncedClickListener2;
import app.core.DeviceInfo;
import app.core.EnvironmentUrls;
import app.core.IndexListener;
import app.core.IntegerListAdapter;
import app.core.LogonPolicy;
import app.core.WebViewUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.meltatec.MeltaTec;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.dev.EnvironmentSelectionActivity;
import org.qualaro.bank.dev.TestOptionsActivity;
import org.qualaro.bank.logon.constant.ChangeLogonOption;
import org.qualaro.bank.more.AboutActivity;
import org.qualaro.bank.profile.ProfileActivity;
import org.qualaro.bank.search.SearchActivity;
import org.qualaro.bank.whatsnew.ui.activity.WhatsNewActivity;
import org.cyranor.splunkreporter.SimplifiedLogoffReason;

public class MoreFragment extends BaseTabFragment implements IndexListener {

    /**
     * Resource ids in display order. The position the adapter reports indexes into this list, so
     * the order in which onCreateView adds them decides which action each row triggers.
     */
    private List<Integer> menuItems = new ArrayList<Integer>();

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);

        final MoreFragment owner = this;
        final DebouncedClickListener2 clickListener = new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                owner.startActivity(new Intent(owner.getActivity(), WhatsNewActivity.class));
            }
        };
        View whatsNewView = view.findViewById(R.id.whats_new);
        WebViewUtils.setClickListener(whatsNewView, clickListener);
        // The content description reads the title and the subtitle strings, joined by a space.
        whatsNewView.setContentDescription(getString(R.string.what_s_new) + " "
                + getString(R.string.discover_our_new_features));

        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_more);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);

        // Cleared first because onCreateView runs again each time the view is recreated; without
        // this the list would gain duplicate rows.
        this.menuItems.clear();
        this.menuItems.add(R.string.about_app);
        this.menuItems.add(R.string.profile_settings);

        this.menuItems.add(R.string.active_mobile_banking);
        this.menuItems.add(R.string.fx_calc);

        // Tests bit 1 of the device flags. With the bit set, the list has four rows, at positions
        // 0 to 3. With it clear, the three developer rows are appended for seven in all, with
        // environments at position 4.
        boolean isRelease = 0 < (DeviceInfo.peekInstance().flags & 1);
        if (!isRelease) {
            this.menuItems.add(R.string.environments);
            this.menuItems.add(R.string.test_options);
            this.menuItems.add(R.string.clear_credentials_title);
        }

        RecyclerView.Adapter adapter = new IntegerListAdapter(this.menuItems, this);
        this.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                              final MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        // home_menu is shared with the home tab, so the notifications item is hidden here and only
        // search is handled below.
        menu.findItem(R.id.action_notifications).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            this.startActivity(new Intent(getActivity(), SearchActivity.class));
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onIndexSelected(int pos) {
        // Positions at or past the list size are ignored; position 4, for example, is ignored when
        // only the four base rows exist.
        if (pos >= this.menuItems.size()) {
            return;
        }

        Intent intent = null;
        int id = this.menuItems.get(pos);
        // Only the screen rows set intent, which is started after the switch. The registration and
        // clear credentials rows return directly, and the fx calculator row opens a URL, leaving
        // intent null.
        switch (id) {
            case R.string.active_mobile_banking:
                AnalyticKey.trackAction(AnalyticKey.LANDING_MORE_ACTION);
                // Tracks the landing more action, then passes the registration URL from
                // EnvironmentConfig to showMessage.
                this.showMessage(EnvironmentConfig.getURL("kRegistrationURL"));
                return;
            case R.string.clear_credentials_title:
                // Resets the stored credentials with the CLEAR option and logs off with the
                // CLEAR_CREDENTIALS reason, then calls MeltaTec.setCsidChangeStatus(true).
                LogonPolicy.resetCredentials(ChangeLogonOption.CLEAR,
                        SimplifiedLogoffReason.CLEAR_CREDENTIALS);
                MeltaTec.setCsidChangeStatus(true);
                return;
            case R.string.fx_calc:
                final String url = EnvironmentUrls.UrlResolver.resolveUrl("fx.calculator.link");
                ActivityUtils.openUrl(getActivity(), url);
                break;
            case R.string.profile_settings:
                intent = new Intent(getActivity(), ProfileActivity.class);
                break;
            case R.string.environments:
                intent = new Intent(getActivity(), EnvironmentSelectionActivity.class);
                break;
            case R.string.test_options:
                intent = new Intent(getActivity(), TestOptionsActivity.class);
                break;
            case R.string.about_app:
                intent = new Intent(getActivity(), AboutActivity.class);
                break;
        }

        if (null != intent) startActivity(intent);
    }
}
