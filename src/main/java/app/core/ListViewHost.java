/*
 * Exposes a ListView along with an emptiness check and refresh and reset actions.
 */
package app.core;

import android.widget.ListView;

public interface ListViewHost {

    ListView getListView();

    boolean isEmpty();

    void refresh();

    void reset();
}
