/*
 * Shows promotional tiles for one screen position, read from the view's XML attributes, and
 * reports their impressions and clicks to analytics. loadTile stores two listeners and, when the
 * throttle allows, asks TileLoader for a tile. onTileLoaded then inflates an invitation, broadcast
 * or promotion layout; for LOGON or LOGOFF with no tile it hands off to CaasperTileLoader, whose
 * result comes back through onResponse and addCaasperTile. lastLoadTime is the shared state: it is
 * set when a load starts and reset to zero when nothing is shown, so the next loadTile fetches
 * again at once. Click handlers send links to deep-link helpers, a web view or the logon flow, and
 * trackTile builds the tracking payload.
 */
package org.qualaro.bank.tile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.core.BaseAppCompatActivity;
import app.core.BrowserDeeplinkUtil;
import app.core.CaasperResponseListener;
import app.core.CaasperTileLoader;
import app.core.ClickHelper;
import androidx.core.content.ContextCompat;
import app.core.DebouncedClickListener2;
import app.core.DeepLinkRouter;
import app.core.DeepLinkUtil;
import app.core.DeeplinkHandler;
import app.core.DeeplinkHandlers;
import app.core.HtmlUtils;
import com.squareup.picasso.RequestCreator;
import app.core.InterestRatesBuilder;
import app.core.InterestRatesHolder;
import app.core.LogonPolicy;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.KeepOnNextPause;
import app.core.TileComponentListener;
import app.core.TileLoader;
import app.core.TilePriorityListener;
import app.core.WebViewUtils;

import org.telratro.morello.data.product.BaseItem;
import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.tile.constant.TileComponentType;
import org.qualaro.bank.tile.constant.TileInsertionPoint;
import org.qualaro.bank.tile.constant.TilePriority;
import org.qualaro.bank.tile.model.CaasperResponse;
import org.qualaro.bank.tile.model.Tile;

/**
 * Implements TileCallback, answered in onTileLoaded, and CaasperResponseListener, answered in
 * onResponse, so it passes itself as the callback to both loaders.
 */
public class TileView extends LinearLayout implements TileLoader.TileCallback, CaasperResponseListener {
    private static final String TAG = TileView.class.getSimpleName();
    /**
     * Sixty thousand milliseconds. Example: if lastLoadTime is 1,000,000 and the session timestamp
     * is older, a call at 1,050,000 is skipped because 1,060,000 is not below it, while a call at
     * 1,060,001 loads.
     */
    private static final long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Fetched once in the constructor and reused for every tile, CAASPER tile and promotion item
     * layout.
     */
    private LayoutInflater inflater;
    /**
     * Null when the attribute is absent or out of range. It picks the loader, the layouts, the
     * accessibility suffix and the analytic keys.
     */
    @Nullable
    TileInsertionPoint insertionPoint;

    /**
     * Reassigned on each PROMOTION render to the container inside the newly inflated
     * signin_promo_layout, which receives at most one item view.
     */
    private ViewGroup promoItemsContainer;

    /**
     * Time in milliseconds of the last load that passed the throttle. Zero means no load yet, or
     * that the last result showed nothing, and it lets the next call through.
     */
    private long lastLoadTime;
    /**
     * Set by loadTile and given the priority of each loaded tile, or null when there is no tile.
     */
    @Nullable
    private TilePriorityListener tileListener;
    /**
     * Set by loadTile and given the component type picked from a CAASPER response, or null when
     * nothing was rendered.
     */
    @Nullable
    private TileComponentListener caasperListener;

    /**
     * Passes no attribute set, so no insertion point value is found and insertionPoint ends up
     * null.
     */
    public TileView(Context context) {
        this(context, null);
    }

    public TileView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here. Tiles added later stack top to bottom because of the vertical
     * orientation.
     */
    public TileView(Context context, AttributeSet attributeSet, int defStyleAttributes) {
        super(context, attributeSet, defStyleAttributes);
        // readInsertionPoint recycles the TypedArray, so it must not be used after this call.
        insertionPoint = readInsertionPoint(context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.TileView, 0, 0));
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Reads index 0 of the TileView styleable as an ordinal into TileInsertionPoint.values().
     * Example: a value of 2 gives the third constant, and a negative value or one at or past the
     * count gives null.
     */
    private static TileInsertionPoint readInsertionPoint(TypedArray attributes) {
        try {
            if (attributes != null && attributes.hasValue(0)) {
                // The default of 0 never applies, because hasValue was checked first.
                int type = attributes.getInt(0, 0);
                if (type >= 0 && type < TileInsertionPoint.values().length) {
                    return TileInsertionPoint.values()[type];
                }
            }
        } finally {
            // Runs in finally, so the array is recycled even when reading throws.
            if (attributes != null) {
                attributes.recycle();
            }
        }
        return null;
    }

    /**
     * The listeners are replaced on every call, even a throttled one, so a load still in flight
     * reports to the newest listeners.
     */
    public final void loadTile(TilePriorityListener listener, TileComponentListener tileLinkListener) {
        this.tileListener = listener;
        this.caasperListener = tileLinkListener;

        //throttle refresh calls
        long now = System.currentTimeMillis();
        // Loads when nothing has loaded or the value was reset to 0, when LogonPolicy's session
        // timestamp is newer than the last load, or when a minute has passed. Example: with
        // lastLoadTime 5,000 and a session timestamp of 8,000, it reloads even inside the minute.
        if (lastLoadTime == 0
                || lastLoadTime < LogonPolicy.getSessionTimestamp()
                || (lastLoadTime + REFRESH_INTERVAL_MILLIS < now)) {
            // Set before the async call, so repeated calls while a request is outstanding fall
            // inside the throttle.
            lastLoadTime = now;
            // Every point goes through TileLoader and onTileLoaded, where the providers' tiles
            // show as their priorities place them; LOGON and LOGOFF with no such tile go on to
            // CaasperTileLoader and onResponse. A null point goes to CaasperTileLoader at once,
            // with the logon flag true only for LOGON.
            if (insertionPoint != null) {
                TileLoader.loadTileAsync(insertionPoint, this);
            } else {
                CaasperTileLoader.fetchTiles(this, getContext(), TileInsertionPoint.LOGON.equals(insertionPoint));

            }
        }
    }

    /**
     * actionTrack picks the "${campaign}" key and trackAction, or the "${impressionsList}" key and
     * trackView. The map holds one entry: a given item title formatted alone, otherwise the title
     * built from the tile. Nothing is sent when getAnalyticKey finds no key for the point.
     */
    final void trackTile(Tile tile, boolean actionTrack, String campaignItemTitle) {
        Map<String, Object> trackingData = new HashMap<>();
        boolean isEmpty = campaignItemTitle == null || campaignItemTitle.isEmpty();
        trackingData.put(actionTrack ? "${campaign}" : "${impressionsList}", isEmpty ? buildCampaignTitle(tile) : formatCampaignTracking(campaignItemTitle));
        AnalyticKey analyticKey = getAnalyticKey(actionTrack);
        if (analyticKey != null) {
            if (actionTrack) {
                AnalyticKey.trackAction(analyticKey, trackingData);
            } else {
                AnalyticKey.trackView(analyticKey, trackingData);
            }
        }
    }

    /**
     * PRODUCTS, LOGOFF, LOGOFF_PROMO and LOGON each map to a click key and a view key. Other
     * points leave the key null, so trackTile sends nothing.
     */
    private AnalyticKey getAnalyticKey(boolean actionTrack) {
        AnalyticKey analyticKey = null;
        switch (insertionPoint) {
            case PRODUCTS:
                analyticKey = actionTrack ? AnalyticKey.LANDING_PRODUCTS_PROMO_ACTION : AnalyticKey.LANDING_PRODUCTS_PROMO;
                break;
            case LOGOFF:
            case LOGOFF_PROMO:
                analyticKey = actionTrack ? AnalyticKey.SIGNED_OUT_SCREEN_CLICK_THROUGHS : AnalyticKey.SIGNED_OUT_SCREEN_PROMO;
                break;
            case LOGON:
                analyticKey = actionTrack ? AnalyticKey.LANDING_HOME_LEARN_MORE_ACTION : AnalyticKey.LANDING_HOME_PROMO;
                break;
        }
        return analyticKey;
    }

    /**
     * AEM_BROADCAST_MESSAGE uses the tile title, and MY_INVITATION uses the insertion point
     * string, a colon and the offer id. PROMOTION uses the title, or the item titles when the
     * title is empty. Every other priority reaches the final format with result still null.
     */
    private String buildCampaignTitle(Tile tile) {
        String result = null;
        switch (tile.getPriority()) {
            case AEM_BROADCAST_MESSAGE:
                result = tile.getTitle();
                break;
            case MY_INVITATION:
                // Example: an insertion point string of "home" and an offer id of "X9" give
                // "home:X9" before formatting.
                result = insertionPoint.getInsertionPoint() + ":" + tile.getOfferId();
                break;
            case PROMOTION:
                result = tile.getTitle();
                // An untitled promotion joins its items: for titles "A" and "B" the result is
                // format("A") + "," + format("B").
                if (result == null || result.isEmpty()) {
                    result = "";
                    for (BaseItem item : tile.getPromotionItems()) {
                        // Checks whether anything has been appended yet, so a comma goes before
                        // every item except the first.
                        boolean isEmpty = result == null || result.isEmpty();
                        if (!isEmpty) result += ",";
                        result += formatCampaignTracking(item.getTitle());
                    }
                    // Returns at once because each part is already formatted; passing through the
                    // final format would wrap the joined string in the template a second time.
                    return result;
                }
        }
        return formatCampaignTracking(result);
    }

    /**
     * Fills campaign_tracking_template with the brand_package string and then the value, in the
     * order the template's placeholders take them.
     */
    private String formatCampaignTracking(String result) {
        Context context = getContext();
        return String.format(context.getString(R.string.campaign_tracking_template), context.getString(R.string.brand_package), result);
    }

    /**
     * Inflates the logon or logout CAASPER layout and appends it. It fills the heading, text and
     * fine print, hiding each one that is empty, and wires the first CTA. It then fires the
     * impression analytics. Only logon tiles get the STANDARD colours, and only logout tiles get
     * an image.
     */
    private void addCaasperTile(CaasperResponse.ContentList contentList, CaasperResponse.Model model, boolean logon, TileComponentType tileComponentType) {
        int layout = logon ? R.layout.logon_caasper_tile : R.layout.logout_caasper_tile;
        // Inflating without attaching lets the layout take this parent's layout params, and
        // addView then appends it after earlier tiles, which is how several logout items stack in
        // one response.
        View tileView = inflater.inflate(layout, this, false);
        addView(tileView);
        TextView title = tileView.findViewById(R.id.heading_tv);
        TextView body = tileView.findViewById(R.id.text_tv);
        TextView finePrint = tileView.findViewById(R.id.fineprint_tv);
        TextView ctas = tileView.findViewById(R.id.ctas_tv);

        if (logon) {
            // BROADCAST and null types keep the colours from the layout.
            if (TileComponentType.STANDARD == tileComponentType) {
                title.setTextColor(ContextCompat.getColor(getContext(), R.color.gel_text));
                body.setTextColor(ContextCompat.getColor(getContext(), R.color.gel_text));
                ctas.setTextColor(ContextCompat.getColor(getContext(), R.color.gel_primary_link));
                ImageView imageView = tileView.findViewById(R.id.ctas_iv);
                // Clears any tint on the CTA icon's drawable, so the STANDARD styling shows the
                // drawable's own colours.
                imageView.getDrawable().setTintList(null);
            }
        } else {
            AppCompatImageView imageView = tileView.findViewById(R.id.image_iv);
            boolean imageDisplayed = false;
            CaasperResponse.Image imageObj = model.getImage();
            if (imageObj != null) {
                String imgSrc = imageObj.getPath();
                if (imgSrc != null) {
                    // Picasso loads the image asynchronously without a fade. imageDisplayed only
                    // records that a path was given, so the view stays visible whatever the load
                    // outcome.
                    RequestCreator target = Picasso.with(getContext()).load(imgSrc);
                    target.noFade();
                    target.into(imageView, null);
                    imageDisplayed = true;
                }
            }
            if (!imageDisplayed) {
                // The one-element array and loop hide the view when it was found; the same pattern
                // repeats for each field below.
                View[] goneTypes = new View[]{imageView};
                for (int i = 0; i < 1; i++) {
                    View view = goneTypes[i];
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Each text field is hidden when its value is null or empty, and set otherwise.
        String headingText = model.getHeading();
        if (headingText == null || headingText.isEmpty()) {
            View[] goneTypes = new View[]{title};
            for (int i = 0; i < 1; i++) {
                View view = goneTypes[i];
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            title.setText(headingText);
        }
        String text = model.getText();
        if (text == null || text.isEmpty()) {
            View[] goneTypes = new View[]{body};
            for (int i = 0; i < 1; i++) {
                View view = goneTypes[i];
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            body.setText(text);
        }
        String fineprintContent = model.getFineprint();
        if (fineprintContent == null || fineprintContent.isEmpty()) {
            View[] goneTypes = new View[]{finePrint};
            for (int i = 0; i < 1; i++) {
                View view = goneTypes[i];
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            finePrint.setText(fineprintContent);
        }
        // Only the first CTA is used; any later entries in the list have no effect.
        List<CaasperResponse.Cta> ctaList = model.getCtas();
        if (ctaList != null && !ctaList.isEmpty()) {
            CaasperResponse.Cta cta = ctaList.get(0);
            String link = cta.getLink();
            String label = cta.getLabel();
            // A missing label hides the CTA text, but a link still makes the whole tile clickable
            // below.
            boolean isEmpty = label == null || label.isEmpty();
            if (isEmpty) {
                View[] goneTypes = new View[]{ctas};
                for (int i = 0; i < 1; i++) {
                    View view = goneTypes[i];
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            } else {
                ctas.setText(label);
            }

            // The debounced listener goes on the whole tile view, not just the CTA text.
            if (link != null && !link.isEmpty()) {
                ClickHelper.setOnClickListener(tileView, new DebouncedClickListener2() {
                    @Override
                    public final void onDebouncedClick(View v) {
                        try {
                            // A link with a supported app deep-link path is routed in the app.
                            // Otherwise a browser deep link goes to the browser helper. Any other
                            // link does nothing and sends no tracking.
                            Uri uriData = Uri.parse(link);
                            DeepLinkUtil.Companion companion = DeepLinkUtil.companion;
                            if (DeepLinkUtil.Companion.isSupportedDeepLinkPath(uriData)) {
                                DeepLinkUtil.Companion routeCompanion = DeepLinkUtil.companion;
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uriData);
                                // The context must be a BaseAppCompatActivity; a failed cast is caught
                                // below and only logged.
                                DeepLinkUtil.Companion.routeDeepLink((BaseAppCompatActivity) getContext(), intent);

                                // The click-through payload holds the decoded
                                // targetCampaignViewed, the locationId and the CTA label. It is
                                // sent under TARGET_CLICK_THROUGH only when one of them was
                                // present.
                                Map<String, Object> param = new HashMap<>();
                                CaasperResponse.PageDetails pageDetails = contentList.getPageDetails();
                                String locationId = contentList.getLocationId();
                                if (pageDetails != null) {
                                    String targetCampaignViewed = pageDetails.getTargetCampaignViewed();
                                    param.put("${targetCampaignViewed}", decodeValue(targetCampaignViewed));
                                }
                                if (locationId != null) {
                                    param.put("${locationId}", locationId);
                                }
                                if (label != null) {
                                    param.put("${action}", label);
                                }
                                if (!param.isEmpty()) {
                                    // The logger is looked up from CommonsRegistry on first use
                                    // and then kept in LoggerHolder; the same guard repeats before
                                    // each log call in this file.
                                    if (LoggerHolder.logger == null) {
                                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                    }
                                    LoggerHolder.logger.debug(TAG, "CaaSPer Analytics Name - " + AnalyticKey.TARGET_CLICK_THROUGH.getKey());
                                    Set<Map.Entry<String, Object>> entries = param.entrySet();
                                    for (Map.Entry<String, Object> entry : entries) {
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                        }
                                        LoggerHolder.logger.debug(TAG, "CaaSPer Analytics Value - " + entry.getKey() + " : " + entry.getValue().toString());
                                    }
                                    AnalyticKey.trackAction(AnalyticKey.TARGET_CLICK_THROUGH, param);
                                }
                            } else {
                                BrowserDeeplinkUtil.BrowserDeeplinkHelper helper = BrowserDeeplinkUtil.helper;
                                // Same routing and payload as the app deep-link branch, but the
                                // intent goes to the browser deep-link handler.
                                if (BrowserDeeplinkUtil.BrowserDeeplinkHelper.isBrowserDeeplink(uriData)) {
                                    BrowserDeeplinkUtil.BrowserDeeplinkHelper helper1 = BrowserDeeplinkUtil.helper;
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(uriData);
                                    BrowserDeeplinkUtil.BrowserDeeplinkHelper.handleBrowserDeeplink((BaseAppCompatActivity) getContext(), intent);

                                    Map<String, Object> param = new HashMap<>();
                                    CaasperResponse.PageDetails pageDetails = contentList.getPageDetails();
                                    String locationId = contentList.getLocationId();
                                    if (pageDetails != null) {
                                        String targetCampaignViewed = pageDetails.getTargetCampaignViewed();
                                        param.put("${targetCampaignViewed}", decodeValue(targetCampaignViewed));
                                    }
                                    if (locationId != null) {
                                        param.put("${locationId}", locationId);
                                    }
                                    if (label != null) {
                                        param.put("${action}", label);
                                    }
                                    if (!param.isEmpty()) {
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                        }
                                        LoggerHolder.logger.debug(TAG, "CaaSPer Analytics Name - " + AnalyticKey.TARGET_CLICK_THROUGH.getKey());
                                        Set<Map.Entry<String, Object>> entries = param.entrySet();
                                        for (Map.Entry<String, Object> entry : entries) {
                                            if (LoggerHolder.logger == null) {
                                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                            }
                                            LoggerHolder.logger.debug(TAG, "CaaSPer Analytics Value - " + entry.getKey() + " : " + entry.getValue().toString());
                                        }
                                        AnalyticKey.trackAction(AnalyticKey.TARGET_CLICK_THROUGH, param);
                                    }
                                }
                            }
                            return;
                        } catch (Exception ex) {
                            // Any exception from parsing, the activity cast, routing or tracking
                            // ends up here as a warning, and the click then has no further effect.
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.warn(TAG, "Exception on parsing CTA Link: ", ex);
                            return;
                        }
                    }
                });
            }

        } else if (logon) {
            // A logon tile without CTAs hides both the label and its arrow icon. A logout tile
            // keeps them as inflated.
            ctas.setVisibility(View.GONE);
            View ctaIV = tileView.findViewById(R.id.ctas_iv);
            ctaIV.setVisibility(View.GONE);
        }

        // Impressions fire on every render. TARGET_IMPRESSION gets targetCampaignViewed,
        // pageModule and locationId, and TARGET_BINDING_IMPRESSION also gets targetAnalyticsId.
        // The two maps fill under the same conditions, so both are sent or neither. Example: with
        // no pageDetails and locationId "L1", both maps are {locationId: L1}.
        CaasperResponse.PageDetails pageDetails = contentList.getPageDetails();
        String locationId = contentList.getLocationId();
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        if (pageDetails != null) {
            // Decoded once and shared by both maps.
            String targetCampaignViewed = decodeValue(pageDetails.getTargetCampaignViewed());
            param.put("${targetCampaignViewed}", targetCampaignViewed);
            param.put("${pageModule}", pageDetails.getPageModule());
            params.put("${targetCampaignViewed}", targetCampaignViewed);
            params.put("${pageModule}", pageDetails.getPageModule());
            params.put("${targetAnalyticsId}", pageDetails.getTargetAnalyticsId());
        }
        if (locationId != null) {
            param.put("${locationId}", locationId);
            params.put("${locationId}", locationId);
        }
        if (!param.isEmpty()) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "CaaSPer Analytics Name - " + AnalyticKey.TARGET_IMPRESSION.getKey());
            Set<Map.Entry<String, Object>> entries = param.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                // String.valueOf prints a null entry value as "null" instead of throwing.
                LoggerHolder.logger.debug(TAG, "CaaSPer Analytics Value - " + entry.getKey() + " : " + String.valueOf(entry.getValue()));
            }
            AnalyticKey.trackAction(AnalyticKey.TARGET_IMPRESSION, param);
        }
        if (!params.isEmpty()) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "CaaSPer Analytics Name - " + AnalyticKey.TARGET_BINDING_IMPRESSION.getKey());
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, "CaaSPer Analytics Value - " + entry.getKey() + " : " + String.valueOf(entry.getValue()));
            }
            AnalyticKey.trackAction(AnalyticKey.TARGET_BINDING_IMPRESSION, params);
        }

    }

    /**
     * Null or empty input is returned as is. Example: "Spring%20Sale+2" decodes to "Spring Sale
     * 2". If decoding throws UnsupportedEncodingException or IllegalArgumentException, the raw
     * value is returned.
     */
    private static String decodeValue(String targetCampaignVal) {
        String result = targetCampaignVal;
        if (targetCampaignVal != null && !targetCampaignVal.isEmpty()) {
            try {
                result = URLDecoder.decode(targetCampaignVal, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(TAG, "Exception on decoding string: ", ex);
            }
        }
        return result;
    }

    /**
     * Renders CAASPER content for LOGON and LOGOFF. LOGON shows only the first content that has a
     * model, after reporting its component type. LOGOFF stacks every content that has a model.
     * When nothing is added, it resets the throttle and reports null.
     */
    @Override
    public final void onResponse(CaasperResponse.CaasperResponseData response) {
        boolean handled = false;
        boolean isLogonTile;
        // Only LOGON and LOGOFF are rendered; a null or any other point returns before the existing
        // views are cleared.
        if (insertionPoint == null) return;
        switch (insertionPoint) {
            case LOGON:
                isLogonTile = true;
                break;
            case LOGOFF:
                isLogonTile = false;
                break;
            default:
                return;
        }
        // Cleared only after the point check passes, so an unhandled point leaves the current
        // tiles in place.
        removeAllViews();

        if (response != null) {
            CaasperResponse.Data data = response.getData();
            if (data != null) {
                List<CaasperResponse.ContentList> contentList = data.getContentList();
                if (contentList != null && !contentList.isEmpty()) {
                    for (CaasperResponse.ContentList contentObj : contentList) {
                        CaasperResponse.Model model = contentObj.getModel();
                        // Contents without a model are skipped; if none has one, handled stays
                        // false.
                        if (model == null) {
                            continue;
                        }

                        if (isLogonTile) {
                            String componentType = contentObj.getComponentType();
                            TileComponentType type;
                            // Matching against the enum names ignores case, so "standard" gives
                            // STANDARD. Any other value gives null, and the tile is still added
                            // with the layout's default colours.
                            if (TileComponentType.BROADCAST.name().equalsIgnoreCase(componentType)) {
                                type = TileComponentType.BROADCAST;
                            } else if (TileComponentType.STANDARD.name().equalsIgnoreCase(componentType)) {
                                type = TileComponentType.STANDARD;
                            } else {
                                type = null;
                                if (LoggerHolder.logger == null) {
                                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                }
                                LoggerHolder.logger.debug(TAG, "This view requires handling " + componentType);
                            }
                            if (caasperListener != null) {
                                caasperListener.onComponentSelected(type);
                            }
                            addCaasperTile(contentObj, model, true, type);
                            handled = true;
                            // Stops after the first rendered logon tile.
                            break;
                        } else {
                            addCaasperTile(contentObj, model, false, null);
                            handled = true;
                        }
                    }
                } else {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "Empty Content List from CaaSPer");
                    handled = false;
                }
            }
        }

        if (!handled) {
            // Resetting to 0 lets the next loadTile run at once instead of waiting out the minute.
            lastLoadTime = 0;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "No response from CaaSPer");
            if (caasperListener != null) {
                caasperListener.onComponentSelected(null);
            }
        }
    }

    /**
     * Renders a TileLoader result. For LOGON or LOGOFF a null tile falls back to CAASPER.
     * Elsewhere a null tile resets the throttle and reports null. A tile with a priority is drawn,
     * if handled, and its impression is tracked.
     */
    @Override
    public final void onTileLoaded(Tile tile) {
        removeAllViews();
        // No provider's tile for LOGON or LOGOFF: the CAASPER tiles show there instead.
        if (tile == null && (TileInsertionPoint.LOGON.equals(insertionPoint) || TileInsertionPoint.LOGOFF.equals(insertionPoint))) {
            CaasperTileLoader.fetchTiles(this, getContext(), TileInsertionPoint.LOGON.equals(insertionPoint));
        } else if (tile == null) {
            lastLoadTime = 0;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "tile is null");
            if (tileListener != null) {
                tileListener.onPriorityChanged(null);
            }
        } else {
            // The listener gets the priority before anything is drawn, including priorities that
            // are not drawn and a null priority.
            TilePriority priority = tile.getPriority();
            if (tileListener != null) {
                tileListener.onPriorityChanged(priority);
            }
            if (priority != null) {
                switch (priority) {
                    case MY_INVITATION:
                    case AEM_BROADCAST_MESSAGE: {
                        // The layout and the content-description string follow the priority; for
                        // MY_INVITATION the layout also depends on the insertion point.
                        int layout = 0;
                        int bodyDescription = 0;
                        switch (priority) {
                            case AEM_BROADCAST_MESSAGE:
                                layout = R.layout.view_aem_broadcast_msg_tile;
                                bodyDescription = R.string.aem_broadcast_msg_description;
                                break;
                            case MY_INVITATION:
                                if (TileInsertionPoint.LOGOFF.equals(insertionPoint)) {
                                    layout = R.layout.logout_my_invitations_tile;
                                } else if (TileInsertionPoint.PRODUCTS.equals(insertionPoint)) {
                                    layout = R.layout.products_my_invitations_tile;
                                } else {
                                    layout = R.layout.view_my_invitation_tile;
                                }
                                bodyDescription = R.string.my_invitation_description;
                                break;
                            default:
                                if (LoggerHolder.logger == null) {
                                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                }
                                LoggerHolder.logger.debug(TAG, "this view requires handling " + priority);
                                break;
                        }
                        // All children were removed at the start, so the findViewById lookups on
                        // this container find the views in the tile just added.
                        View tileView = inflater.inflate(layout, this, false);
                        addView(tileView);
                        TextView title = findViewById(R.id.title_tv);
                        TextView body = findViewById(R.id.message_tv);
                        TextView action = findViewById(R.id.action_btn);

                        String url = tile.getEndPoint();
                        final Uri uri;
                        if (url != null && !url.isEmpty()) {
                            // hasProductCode below is true exactly when the tile has a non-empty
                            // endpoint.
                            uri = Uri.parse(url);
                        } else {
                            uri = null;
                        }
                        boolean hasProductCode = uri != null;


                        boolean missingTitle;
                        String titleText = tile.getTitle();
                        missingTitle = titleText == null || titleText.isEmpty();

                        List<BaseItem> items = tile.getPromotionItems();
                        if (items != null && !items.isEmpty()) {
                            // When present, the first promotion item's product code replaces the
                            // action button text.
                            String productCode = items.get(0).getProductCode();
                            if (productCode != null && !productCode.isEmpty()) {
                                action.setText(productCode);
                            }
                        }

                        switch (priority) {
                            case MY_INVITATION:
                                String offerId = tile.getOfferId();
                                // The click refreshes the context if it is a KeepOnNextPause and
                                // starts logon with the offer id and the insertion point string as
                                // extra parameters, then tracks the click. The context must be an
                                // Activity for startLogon.
                                ClickHelper.setOnClickListener(tileView, new DebouncedClickListener2() {
                                    @Override
                                    public final void onDebouncedClick(View v) {
                                        Context context = getContext();
                                        if (context instanceof KeepOnNextPause) {
                                            ((KeepOnNextPause) context).refresh();
                                        }
                                        Map<String, String> extractInfo = new HashMap<>();
                                        extractInfo.put("ActionId", offerId);
                                        if (insertionPoint != null) {
                                            extractInfo.put("ActionSource", insertionPoint.getInsertionPoint());
                                        }
                                        LogonRequestData.Builder logonRequestDataBuilder = new LogonRequestData.Builder();
                                        LogonRequestData logonData = logonRequestDataBuilder
                                                .logonBtnTextRes(R.string.logon_to_apply_my_invitation)
                                                .logonType(LogonType.MY_INVITATION)
                                                .appAction("Offer")
                                                .additionalParams(extractInfo)
                                                .build();
                                        LogonPolicy.startLogon((Activity) context, logonData);

                                        trackTile(tile, true, null);
                                    }
                                });
                                break;
                            case AEM_BROADCAST_MESSAGE:
                                // Four cases, by title present and endpoint present. With neither,
                                // the title and learn-more row are hidden and the body gets 5
                                // lines. With both, both are shown and the body gets 3. With a
                                // title only, the title shows, learn-more is hidden and the body
                                // gets 4. With an endpoint only, the title is hidden, learn-more
                                // shows and the body gets 4.
                                LinearLayout seeDetailLayout = findViewById(R.id.learn_more_layout);
                                if (missingTitle && !hasProductCode) {
                                    View[] goneTypes = new View[]{title};
                                    for (int i = 0; i < 1; i++) {
                                        View view = goneTypes[i];
                                        if (view != null) {
                                            view.setVisibility(View.GONE);
                                        }
                                    }

                                    View[] goneDetails = new View[]{seeDetailLayout};
                                    for (int i = 0; i < 1; i++) {
                                        View view = goneDetails[i];
                                        if (view != null) {
                                            view.setVisibility(View.GONE);
                                        }
                                    }
                                    body.setMaxLines(5);
                                } else if (!missingTitle && hasProductCode) {
                                    View[] visibleTypes = new View[]{title};
                                    for (int i = 0; i < 1; i++) {
                                        View view = visibleTypes[i];
                                        if (view != null) {
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    View[] visibleDetails = new View[]{seeDetailLayout};
                                    for (int i = 0; i < 1; i++) {
                                        View view = visibleDetails[i];
                                        if (view != null) {
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    body.setMaxLines(3);
                                } else if (!missingTitle) {
                                    View[] visibleTypes = new View[]{title};
                                    for (int i = 0; i < 1; i++) {
                                        View view = visibleTypes[i];
                                        if (view != null) {
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    View[] goneDetails = new View[]{seeDetailLayout};
                                    for (int i = 0; i < 1; i++) {
                                        View view = goneDetails[i];
                                        if (view != null) {
                                            view.setVisibility(View.GONE);
                                        }
                                    }
                                    body.setMaxLines(4);
                                } else {
                                    View[] goneTypes = new View[]{title};
                                    for (int i = 0; i < 1; i++) {
                                        View view = goneTypes[i];
                                        if (view != null) {
                                            view.setVisibility(View.GONE);
                                        }
                                    }

                                    View[] visibleTypes = new View[]{seeDetailLayout};
                                    for (int i = 0; i < 1; i++) {
                                        View view = visibleTypes[i];
                                        if (view != null) {
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    body.setMaxLines(4);
                                }

                                // With an endpoint, a click opens it in a web view and is tracked
                                // only when the tile has a title. Without one, the tile is made
                                // clickable so it takes touches but does nothing.
                                if (hasProductCode) {
                                    ClickHelper.setOnClickListener(tileView, new DebouncedClickListener2() {
                                        @Override
                                        public final void onDebouncedClick(View v) {
                                            WebViewUtils.openUrl(getContext(), uri.toString());
                                            if (!missingTitle) {
                                                trackTile(tile, true, null);
                                            }
                                        }
                                    });
                                } else {
                                    tileView.setClickable(true);
                                }
                                break;
                            default:
                                if (LoggerHolder.logger == null) {
                                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                }
                                LoggerHolder.logger.debug(TAG, "this view requires handling " + priority);
                                break;
                        }
                        // The content description fills bodyDescription with the title, the
                        // message and a suffix. The suffix is " Button" on LOGOFF, " Learn more.
                        // Button" elsewhere, and empty when there is no endpoint.
                        String bodyText = tile.getMessage();
                        boolean isLogoffMessage = TileInsertionPoint.LOGOFF.equals(insertionPoint);
                        tileView.setContentDescription(isLogoffMessage ?
                                getContext().getString(bodyDescription, titleText, bodyText, hasProductCode ? " Button" : "")
                                : getContext().getString(bodyDescription, titleText, bodyText, hasProductCode ? " Learn more. Button" : ""));

                        // The texts are set after the visibility choices, so a hidden title still
                        // gets its text.
                        title.setText(titleText);
                        body.setText(bodyText);
                        break;
                    }
                    case PROMOTION: {
                        List<BaseItem> items = tile.getPromotionItems();
                        // The holder is created on first use. rates stays null when the holder
                        // has no builder, and applyRates then gets null rates.
                        if (InterestRatesHolder.instance == null) {
                            // Created lazily and kept in a static field shared across views.
                            InterestRatesHolder.instance = new InterestRatesHolder();
                        }
                        InterestRatesBuilder builder = InterestRatesHolder.instance.rates;
                        Map rates = null;
                        if (builder != null) {
                            rates = builder.primaryRates;
                        }


                        // At most the first item is shown, and only when it has a title or a
                        // subtitle. Otherwise the container stays empty, but the impression below
                        // is still tracked.
                        View promoTileView = inflater.inflate(R.layout.signin_promo_layout, this, false);
                        addView(promoTileView);
                        promoItemsContainer = promoTileView.findViewById(R.id.promo_items_container);
                        if (items != null && !items.isEmpty()) {
                            final BaseItem item = items.get(0);
                            String titleText = item.getTitle();
                            String bodyText = item.getSubtitle();
                            boolean missingTitle = titleText == null || titleText.isEmpty();
                            boolean missingBody = bodyText == null || bodyText.isEmpty();
                            if (!missingTitle || !missingBody) {
                                int promoItemLayout;
                                // LOGON uses the logon item layout, LOGOFF and LOGOFF_PROMO reuse
                                // the logout invitation tile layout, and every other point uses
                                // the generic promo item layout.
                                if (TileInsertionPoint.LOGON.equals(insertionPoint)) {
                                    promoItemLayout = R.layout.logon_promo_item_layout;
                                } else if (TileInsertionPoint.LOGOFF.equals(insertionPoint) ||
                                        TileInsertionPoint.LOGOFF_PROMO.equals(insertionPoint)) {
                                    promoItemLayout = R.layout.logout_my_invitations_tile;
                                } else {
                                    promoItemLayout = R.layout.promo_item_layout;
                                }
                                // Inflated against the container without attaching; it is added at
                                // the end, once its listener is set.
                                View promoItemView = inflater.inflate(promoItemLayout, promoItemsContainer, false);
                                TextView title = promoItemView.findViewById(R.id.title_tv);
                                TextView body = promoItemView.findViewById(R.id.message_tv);
                                TextView action = promoItemView.findViewById(R.id.action_btn);

                                String productCode = item.getProductCode();
                                if (productCode != null && !productCode.isEmpty()) {
                                    action.setText(productCode);
                                }

                                // These calls rewrite the item in place with rates applied. The
                                // views below use titleText and bodyText, read again after this.
                                // The click tracking reads item.getTitle() afterwards, so it gets
                                // the rate-applied title.
                                item.setTitle(HtmlUtils.applyRates(item.getTitle(), rates, false).trim());
                                item.setSubtitle(HtmlUtils.applyRates(item.getSubtitle(), rates, false).trim());
                                titleText = item.getTitle();
                                bodyText = item.getSubtitle();

                                if (titleText != null && !titleText.isEmpty()) {
                                    title.setText(titleText);
                                }
                                // An empty title leaves the layout's own title text. An empty
                                // subtitle hides the body view.
                                if (bodyText == null || bodyText.isEmpty()) {
                                    body.setVisibility(View.GONE);
                                } else {
                                    body.setVisibility(View.VISIBLE);
                                    body.setText(bodyText);
                                }

                                // Built from the rate-applied title and subtitle read above.
                                promoItemView.setContentDescription("Promotion item. "
                                        + titleText + ". "
                                        + bodyText + "  button");
                                if (promoItemView != null) {
                                    ClickHelper.setOnClickListener(promoItemView, new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View v) {
                                            // The factory picks a handler from the apply URL. With
                                            // one, the URL is handled by the activity; with none,
                                            // the item opens through DeepLinkRouter. Either way
                                            // the click is tracked under the item's current title.
                                            String productApplyUrl = item.getProductApplyUrl();
                                            DeeplinkHandlers.HandlerFactory handlerFactory = DeeplinkHandlers.factory;
                                            DeeplinkHandler deeplinkHandler = DeeplinkHandlers.HandlerFactory.createHandler(productApplyUrl);
                                            if (deeplinkHandler != null) {
                                                deeplinkHandler.handle((BaseAppCompatActivity) getContext(), productApplyUrl);
                                            } else {
                                                DeepLinkRouter.openProductItem(getContext(), item);
                                            }
                                            trackTile(tile, true, item.getTitle());
                                        }
                                    });
                                }
                                promoItemsContainer.addView(promoItemView);
                            }
                        }
                        break;
                    }
                    default:
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(TAG, "this view requires handling " + tile.getPriority());
                        break;
                }
                // The impression is tracked for every non-null priority, including ones that fell
                // into the default branch and drew nothing.
                trackTile(tile, false, null);
            } else {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                // Nothing is drawn, and lastLoadTime keeps its value, so the one-minute throttle
                // still applies to the next call.
                LoggerHolder.logger.debug(TAG, "tile priority is null ");
            }
        }
    }

}
