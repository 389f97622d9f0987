/*
 * Lists push alerts in a RecyclerView as collapsible rows, with at most one expanded at a time.
 * The adapter holds the expanded alert and its index, which AlertToggleListener reads and updates
 * on each row tap, and the constructor can pre-expand the alert matching a given notification ID.
 * Binding fills the text, shows a pay button only for credit-card reminder alerts and sets the
 * details section open or closed from the alert's own expanded flag.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.pushnotification.services.model.PushAlert;

import java.util.List;

import org.bom.bank.R;

public final class PushAlertAdapter extends RecyclerView.Adapter<PushAlertAdapter.AlertViewHolder> {

    private Context context;
    private List<PushAlert> alerts;
    /**
     * Alert currently expanded, or null; written by the constructor and by AlertToggleListener.
     */
    PushAlert expandedAlert;
    /**
     * Position of the expanded row, or -1 when none is set; used to refresh the previously open
     * row on the next toggle.
     */
    int selectedIndex;

    static final class AlertViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;
        TextView headerView;
        TextView detailsView;
        LinearLayout detailsLayout;
        AppCompatImageView expandIcon;
        Button payButton;

        AlertViewHolder(final View view) {
            super(view);
            this.titleView = (TextView)view.findViewById(R.id.txt_alert_title);
            this.dateView = (TextView)view.findViewById(R.id.txt_alert_date);
            this.expandIcon = (AppCompatImageView)view.findViewById(R.id.ic_expand_collapse);
            this.detailsLayout = (LinearLayout)view.findViewById(R.id.ll_alert_details);
            this.headerView = (TextView)view.findViewById(R.id.txt_alert_header);
            this.detailsView = (TextView)view.findViewById(R.id.txt_alert_details);
            this.payButton = (Button)view.findViewById(R.id.btn_pay);
        }
    }

    public PushAlertAdapter(final Context context, List<PushAlert> alerts, String notificationId) {
        this.selectedIndex = -1;
        this.context = context;
        this.alerts = alerts;
        // A null or empty ID leaves every alert collapsed.
        if(notificationId!=null&&!notificationId.isEmpty()){
            for(PushAlert a:alerts){
                // Only the incoming ID is lower-cased with the device locale, so a match needs the
                // stored ID to be lower case already; the first match wins.
                if(notificationId.toLowerCase(DeviceInfo.getLocale()).equals(a.getNotificationID())){
                    a.setExpanded(true);
                    this.selectedIndex = alerts.indexOf(a);
                    this.expandedAlert = a;
                    break;
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.alerts.size();
    }

    @Override
    public final void onBindViewHolder(final AlertViewHolder holder, final int position) {
        final PushAlert alert = this.alerts.get(position);
        final Context context = this.context;
        holder.titleView.setText(alert.getAlertSubject());
        holder.dateView.setText(ViewUtils.formatDateTime(alert.getSentDate()));
        holder.headerView.setText(alert.getAlertSubject());
        holder.detailsView.setText(alert.getAlertMessage());
        // The category comparison ignores case; only CC_REMINDER alerts show and wire the pay
        // button.
        boolean cloud = StringUtils.equalsIgnoreCase(alert.getCategory(), "CC_REMINDER");
        if (cloud) {
            // Visibility is set in both branches because a recycled holder keeps the previous
            // row's state.
            for (final View view : new View[] {holder.payButton}) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            WebViewUtils.setDebouncedClickListener(holder.payButton, new AlertPayClickListener(holder, context, alert));
        }
        else {
            for (final View view : new View[] {holder.payButton}) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        if (alert.isExpanded()) {
            ViewAnimationUtils.expandView(holder.detailsLayout);
            ViewAnimationUtils.rotateArrow(true, holder.expandIcon);
        }
        else {
            // Rotate the arrow back only when an animation is attached to it, leaving untouched
            // arrows as they are.
            if (holder.expandIcon.getAnimation() != null) {
                ViewAnimationUtils.rotateArrow(false, holder.expandIcon);
            }
            for (final View view : new View[] {holder.detailsLayout}) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        // A new toggle listener per bind ties the tap to this position's alert and holder.
        WebViewUtils.setDebouncedClickListener(holder.itemView, 
                new AlertToggleListener(this, alert, holder));
    }

    @Override
    public final AlertViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new AlertViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alert_history_item, viewGroup, false));
    }
}
