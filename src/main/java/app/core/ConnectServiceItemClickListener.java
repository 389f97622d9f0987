/*
 * Forwards list item clicks to ConnectServicesFragment.handleListItemClick with the fragment, the
 * adapter view and the clicked position. The clicked view and the row id are dropped.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import org.qualaro.bank.felix.fragment.ConnectServicesFragment;

public final class ConnectServiceItemClickListener implements AdapterView.OnItemClickListener {
    private ConnectServicesFragment fragment;

    public ConnectServiceItemClickListener(ConnectServicesFragment connectServicesFragment) {
        this.fragment = connectServicesFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ConnectServicesFragment.handleListItemClick(this.fragment, adapterView, position);
    }
}
