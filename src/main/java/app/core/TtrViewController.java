package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.evdedex.infra.Infra;
import com.evdedex.infra.messaging_ui.uicomponents.inlinemessages.TTRSnackBar;

import org.bom.bank.R;

/**
 * Holds the TTR snackbar, the off-hours view and the flags that enable each of them.
 */
public final class TtrViewController {

    public BroadcastRegistrar ttrMessages;

    public BroadcastRegistrar offHoursMessages ;

    /**
     * Data source
     */
    final KeyValueSource dataSource;

    /**
     * Boolean to decide if we should show off hours message when in off hours.
     */
    public boolean offHoursEnabled;

    /**
     * Boolean to decide if we should show the ttr popup.
     */
    public boolean ttrPopupEnabled;

    /**
     * Snackbar view
     */
    public TtrMessageView ttrSnackBar;

    /**
     * OffHours view
     */
    public TtrMessageView offHoursView;

    /**
     * Context
     */
    Context context;

    public TtrViewController(Context context, Resources resources, View parentView, KeyValueSource keyValueSource) {
        dataSource = keyValueSource;
        // Load boolean that is used to disable off hours-message; runtime config is keyed by resource id.
        Context infraContext = Infra.instance.getApplicationContext();
        // A value in the "lp_runtime_config" preferences, keyed by the resource id as a string,
        // overrides the bool resource default. Both are read through the Infra application
        // context, not the passed context.
        offHoursEnabled = infraContext.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE).getBoolean(String.valueOf(R.bool.ttr_message_off_hours_enabled), infraContext.getResources().getBoolean(R.bool.ttr_message_off_hours_enabled));

        // Load boolean that is used to disable TTR popup.
        infraContext = Infra.instance.getApplicationContext();
        // Stored inverted: the config key disables the popup, while this field enables it.
        ttrPopupEnabled = !infraContext.getSharedPreferences("lp_runtime_config", Context.MODE_PRIVATE).getBoolean(String.valueOf(R.bool.disableTTRPopup), infraContext.getResources().getBoolean(R.bool.disableTTRPopup));

        // Both views are looked up in parentView, so it must contain these ids.
        ttrSnackBar = new TTRSnackBar(resources, parentView.findViewById(R.id.lpui_recycler_view));
        offHoursView = new OffHoursMessageView(resources, (TextView) parentView.findViewById(R.id.lpmessaging_ui_off_hours_view));

        this.context = context;
    }
}
