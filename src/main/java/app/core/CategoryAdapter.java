/*
 * Adapter for a RecyclerView that lists menu categories, each row showing an icon and a heading
 * label. The constructor captures the category list, a click listener and an icon base URL read
 * from ConnectCallHelper. onCreateViewHolder inflates a row, and onBindViewHolder fills it. For
 * each row, the icon is loaded with Picasso from the base URL joined to the category's icon path,
 * and the heading is shown as HTML. The row's click goes through a CategoryItemClickListener back
 * to this adapter's listener field.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.Regex;

import org.bom.bank.R;
import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Used as the log tag for the image-load debug messages.
     */
    private static final String TAG = CategoryAdapter.class.toString();
    private final Context context;
    /**
     * Read once in the constructor. When it is null or blank, no row makes an icon request.
     */
    private String iconBaseUrl;
    /**
     * May be null. getItemCount then reports zero, and onBindViewHolder binds nothing.
     */
    private final List<CallIntentMenuCategoryDMO> items;
    /**
     * Package-visible so that CategoryItemClickListener can read it at click time. When it is
     * null, clicks on rows are ignored.
     */
    final CategoryClickListener listener;

    /**
     * Keeps the icon and label views, which are looked up once per inflated row, so binding does
     * not repeat findViewById.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;

        public CategoryViewHolder(View view) {
            super(view);
            DebugLog.checkNotNullParameter(view, "");
            this.iconView = (ImageView) view.findViewById(R.id.connect_category_item_icon);
            this.labelView = (TextView) view.findViewById(R.id.connect_category_item_label);
        }
    }

    /**
     * Receives the category of the row that was tapped.
     */
    public interface CategoryClickListener {
        void onCategoryClick(CallIntentMenuCategoryDMO callIntentMenuCategoryDMO);
    }

    public static final class CategoryAdapterConstructorTag {
        private CategoryAdapterConstructorTag() {
        }

        public CategoryAdapterConstructorTag(byte b) {
            this();
        }
    }

    static {
        new CategoryAdapterConstructorTag((byte) 0);
        DebugLog.checkNotNullValue(TAG, "");
    }

    public CategoryAdapter(Context context, List<? extends CallIntentMenuCategoryDMO> categories, CategoryClickListener categoryClickListener) {
        DebugLog.checkNotNullParameter(context, "");
        this.context = context;
        // The caller's list is stored as given, with an unchecked cast, and is read directly on
        // every count and bind.
        this.items = (List<CallIntentMenuCategoryDMO>) categories;
        this.listener = categoryClickListener;
        // The base URL is fetched only here, so a later value in ConnectCallHelper is not seen by
        // this adapter.
        this.iconBaseUrl = ConnectCallHelper.getBaseUrl();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        DebugLog.checkNotNullParameter(viewGroup, "");
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_connect_category_item, viewGroup, false);
        DebugLog.checkNotNullValue(view, "");
        return new CategoryViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        Collection<CallIntentMenuCategoryDMO> collection = this.items;
        // A null list and an empty list both give zero items. For example, null gives 0 and three
        // categories give 3.
        int empty = collection != null && !collection.isEmpty() ? 0 : 1;
        return empty == 0 ? this.items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        DebugLog.checkNotNullParameter(categoryViewHolder, "");
        List<CallIntentMenuCategoryDMO> items = this.items;
        if (items != null) {
            // Null entries are allowed and leave that row unbound.
            CallIntentMenuCategoryDMO callIntentMenuCategoryDMO = items.get(position);
            if (callIntentMenuCategoryDMO != null) {
                String str = this.iconBaseUrl;
                // blank is 0 only when the base URL has non-whitespace text. The category's icon
                // path gets the same check below, and both must pass before any load.
                int blank = (str != null && !str.trim().isEmpty()) ? 0 : 1;
                if (blank == 0) {
                    str = callIntentMenuCategoryDMO.getIconUrl();
                    blank = (str != null && !str.trim().isEmpty()) ? 0 : 1;
                    if (blank == 0) {
                        StringCompanionObject stringFormatter = StringCompanionObject.INSTANCE;
                        Object[] urlParts = new Object[2];
                        urlParts[0] = this.iconBaseUrl;
                        urlParts[1] = callIntentMenuCategoryDMO.getIconUrl();
                        // Base and path are joined with no separator, so base "A/" and path
                        // "b.png" give "A/b.png". Any slash must already be in one of the two
                        // parts.
                        String imageUrl = String.format("%s%s", Arrays.copyOf(urlParts, urlParts.length));
                        DebugLog.checkNotNullValue(imageUrl, "");
                        StringCompanionObject stringFormatter2 = StringCompanionObject.INSTANCE;
                        Object[] logArgs = new Object[1];
                        logArgs[0] = imageUrl;
                        str = String.format("Loading image: %s ", Arrays.copyOf(logArgs, logArgs.length));
                        DebugLog.checkNotNullValue(str, "");
                        // The logger is looked up from CommonsRegistry on first use and cached in
                        // LoggerHolder.logger for later calls.
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(TAG, str);
                        Picasso picasso = Picasso.with(this.context);
                        RequestCreator imageRequest = picasso.load(imageUrl);
                        // The placeholder shows until the download finishes. The null callback
                        // means success and failure are not handled here.
                        imageRequest.placeholder(R.drawable.connect_icon_placeholder);
                        imageRequest.into(categoryViewHolder.iconView, null);
                    }
                }
                TextView labelView = categoryViewHolder.labelView;
                if (labelView != null) {
                    // The content description adds a spoken hint after the heading, for
                    // accessibility services.
                    labelView.setContentDescription(new StringBuilder().append(callIntentMenuCategoryDMO.getHeading()).append(". double click for options").toString());
                    str = callIntentMenuCategoryDMO.getHeading();
                    DebugLog.checkNotNullValue(str, "");
                    // "&amp;" becomes "&" before HTML parsing, so "Cards &amp; Loans" displays as
                    // "Cards & Loans".
                    labelView.setText(Html.fromHtml(new Regex("&amp;").replace(str, "&")));
                }
                // A new listener on each bind ties the click to this row's current category, so a
                // recycled view reports the category it now shows.
                ViewClicks.setOnClickListener(categoryViewHolder.itemView, new CategoryItemClickListener(this, callIntentMenuCategoryDMO));
            }
        }
    }
}
