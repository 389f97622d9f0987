/*
 * ArrayAdapter that shows each service menu item as one TextView row. It tags the row with its
 * item and uses the item's label for both the displayed HTML text and the spoken description.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.bom.bank.R;
import org.qualaro.bank.felix.model.CallIntentMenuItemDMO;

public final class ServiceItemAdapter extends ArrayAdapter<CallIntentMenuItemDMO> {
    private Context context;

    public ServiceItemAdapter(Context context, List<CallIntentMenuItemDMO> list) {
        super(context, 0, list);
        this.context = context;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused. New rows are inflated through the context, which must be an
        // Activity for this cast to succeed.
        if (view == null) {
            view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.view_connect_service_item, viewGroup, false);
        }
        CallIntentMenuItemDMO callIntentMenuItemDMO = getItem(i);
        // The row carries its item as a tag, so code holding the view can recover the item.
        view.setTag(callIntentMenuItemDMO);
        // The layout's root is cast straight to TextView, so the inflated row must be one.
        TextView textView = (TextView) view;
        String itemLabel = callIntentMenuItemDMO.getItemLabel();
        // The spoken description is the label followed by a hint; for example, "Cards" becomes
        // "Cards. Double click for options.".
        textView.setContentDescription(new StringBuilder().append(itemLabel).append(". Double click for options.").toString());
        // "&amp;" is turned into "&" before HTML parsing, as in CategoryAdapter.
        textView.setText(Html.fromHtml(itemLabel.replaceAll("&amp;", "&")));
        return view;
    }
}
