/*
 * Shows the self-serve tab: an e-statements shortcut plus a fixed list of eight card and account
 * services, each paired with an ActionType. The shortcut starts logon directly with its own
 * action. The list entries are handed to LogonItemsAdapter, which receives each item's title
 * string resource and ActionType.
 */
package org.qualaro.bank.launch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.session.stg.constant.ActionType;

import java.util.Arrays;
import java.util.List;

import app.core.DebouncedClickListener2;
import app.core.LogonActionItem;
import app.core.LogonItemsAdapter;
import app.core.LogonPolicy;
import app.core.ViewClicks;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.LogonRequestData;

public class SelfServeFragment extends BaseTabFragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self_serve, parent, false);

        // The debounced listener keeps rapid repeat taps from starting several logons. The request
        // sets the logon button text and the E_STATEMENTS action type.
        ViewClicks.setOnClickListener(view.findViewById(R.id.e_statements), new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                LogonPolicy.startLogon(getActivity(), new LogonRequestData.Builder()
                        .logonBtnTextRes(R.string.logon_to_mobile_banking)
                        .actionType(ActionType.E_STATEMENTS)
                        .build());
            }
        });

        recyclerView = view.findViewById(R.id.rv_self_serve);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        getActivity();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Arrays.asList returns a fixed-size list backed by this array, so adding or removing a
        // service means editing this literal.
        List<LogonActionItem> items = Arrays.asList(
                new LogonActionItem(R.string.ss_lock_card, ActionType.LOCK_CARD),
                new LogonActionItem(R.string.ss_change_card_pin, ActionType.CHANGE_CARD_PIN),
                new LogonActionItem(R.string.ss_activate_card, ActionType.ACTIVATE_CARD),
                new LogonActionItem(R.string.ss_proof_of_balance, ActionType.PROOF_OF_BALANCE),
                new LogonActionItem(R.string.ss_change_atm_eftpos_cash_limit, ActionType.CHANGE_ATM_EFTPOS_CASH_LIMIT),
                new LogonActionItem(R.string.ss_going_overseas, ActionType.GOING_OVERSEAS),
                new LogonActionItem(R.string.ss_my_details, ActionType.MY_DETAILS),
                new LogonActionItem(R.string.ss_view_more_services, ActionType.VIEW_MORE_SERVICES)
        );

        LogonItemsAdapter adapter = new LogonItemsAdapter(getActivity(), items);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }
}
