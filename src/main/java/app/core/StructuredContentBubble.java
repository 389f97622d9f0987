/*
 * Builds an Android view tree for structured chat content by acting as a visitor over element
 * objects. Leaf visits for text, buttons, images and maps add a view to the shared container
 * field, creating a root layout first if none exists. visitContainer drives the recursion: it
 * marks which edges of each child touch the container, dispatches each child through accept, then
 * inserts separators and nests the result into any enclosing container. Text and button views turn
 * the edge flags into corner radii and margins, while image and map views pass them to a
 * rounded-corner wrapper. Carousels and quick replies hand their elements to a pager adapter or
 * quick-replies control and change paging and interaction through the host callbacks.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.RequestCreator;
import com.evdedex.infra.Infra;
import com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.quickreplies.QuickRepliesControl;
import com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.viewpager.CustomViewPager;
import com.evdedex.infra.ui.view.ui.RoundedCornersLayout;
import com.evdedex.messaging.structuredcontent.model.elements.basic.ElementStyle;

import org.bom.bank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Visits append to whatever container is current when they run, so the order of visit calls
 * decides the order of the views.
 */
public final class StructuredContentBubble extends StructuredContentContainer {
    /**
     * Action callback passed unchanged to the quick-replies control in visitQuickReplies; this
     * class never assigns it, so it stays null unless set from outside.
     */
    public ActionCallback style = null;
    /**
     * The view group that leaf visits append to: null until a visit creates or sets it, and
     * swapped for a nested layout while visitContainer builds a child container.
     */
    public ViewGroup container = null;

    /**
     * Accessibility delegate for carousel pagers that makes the page under accessibility focus the
     * pager's current item.
     */
    final class AccessibilityHandler extends View.AccessibilityDelegate {
        private StructuredContentBubble outer;
        /**
         * Horizontal distance in pixels between adjacent pages, measured on first use and then
         * cached; zero means not yet measured.
         */
        private int scrollStep = 0;

        private AccessibilityHandler() {
            super();
            outer = StructuredContentBubble.this;
        }

        /**
         * The byte argument is ignored; it only selects this constructor, which delegates to the
         * private no-argument one.
         */
        AccessibilityHandler(byte marker) {
            this();
        }

        @Override
        public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            // Only accessibility-focus events from a CustomViewPager move the pager; any other
            // event goes straight to the default handling.
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED && host instanceof CustomViewPager) {
                ViewPager viewPager = (CustomViewPager) host;
                // The step comes from the left edges of the first two children, so it stays zero
                // while fewer than two pages are present, and then no page change happens.
                if (scrollStep == 0 && host.getChildCount() > 1) {
                    scrollStep = host.getChildAt(1).getLeft() - host.getChildAt(0).getLeft();
                }
                if (scrollStep != 0) {
                    int pagePadding = outer.listener.getPagePadding();
                    // Subtracting the side padding and dividing by the step gives the page index;
                    // for example, pages at left 40 and 340 give a step of 300, and a focused page
                    // at left 640 with padding 40 gives (640 - 40) / 300 = 2.
                    int index = (child.getLeft() - pagePadding) / scrollStep;
                    viewPager.setCurrentItem(index);
                }
            }
            // The event still goes to the base delegate after any page change.
            return super.onRequestSendAccessibilityEvent(host, child, event);
        }
    }

    /**
     * Callbacks into the view hosting the bubble: switches for paging and interaction, the
     * horizontal padding of carousel pages, and a notice sent before a carousel or quick replies
     * are built.
     */
    public interface BubbleHost {
        void setPagingEnabled(boolean enabled);
        void setInteractive(boolean interactive);
        int getPagePadding();
        void beginRender();
    }

    public StructuredContentBubble(Context context, String brandId, BubbleConfig bubbleConfig, BubbleHost bubbleHost) {
        super(context, brandId, bubbleConfig, bubbleHost);
    }

    /**
     * Creates a root vertical LinearLayout on demand, full width and wrapping its height, with the
     * border-line drawable as background; once a container exists it does nothing, so a leaf
     * visited alone still has a parent.
     */
    private void ensureContainer() {
        if (this.container == null) {
            LinearLayout linearLayout = new LinearLayout(this.context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackground(this.context.getResources().getDrawable(R.drawable.vertical_border_line));
            this.container = linearLayout;
        }
    }

    /**
     * Builds one nested container: its children are rendered into a freshly inflated layout and
     * separated, then that layout is attached to the enclosing container if there is one, which is
     * restored afterwards.
     */
    @Override
    public final void visitContainer(ElementContainer elementContainer) {
        // The element's vertical flag picks the layout; the throwaway LinearLayout parent only
        // supplies layout params, since the view is not attached.
        int layoutRes = elementContainer.vertical ? R.layout.lpmessaging_ui_chat_bubble_sc_layout_vertical : R.layout.lpmessaging_ui_chat_bubble_sc_layout_horizontal;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        LinearLayout nestedLayout = (LinearLayout) inflater.inflate(layoutRes, new LinearLayout(this.context), false);
        // The current container is saved so child visits append to the nested layout; with no
        // enclosing container the nested layout becomes the root and takes the border background
        // itself.
        ViewGroup outerContainer = this.container;
        if (outerContainer == null) {
            nestedLayout.setBackground(this.context.getResources().getDrawable(R.drawable.vertical_border_line));
            this.container = nestedLayout;
            outerContainer = null;
        } else {
            this.container = nestedLayout;
        }
        // Each child gets edge flags first, then accept calls back into the visit method for its
        // type. The flags name edges, not corners, as the margin code in visitText shows: topLeft
        // is the left edge, topRight the top, bottomRight the right and bottomLeft the bottom.
        for (int i = 0; i < elementContainer.getElements().size(); i++) {
            BubbleElementState bubbleElementState = (BubbleElementState) elementContainer.getElements().get(i);
            int size = elementContainer.getElements().size();
            boolean isVertical = elementContainer.vertical;
            // A lone child touches all four sides of the container.
            if (size == 1) {
                bubbleElementState.bottomLeft = true;
                bubbleElementState.topLeft = true;
                bubbleElementState.topRight = true;
                bubbleElementState.bottomRight = true;
            } else if (i == 0) {
                if (isVertical) {
                    bubbleElementState.bottomLeft = false;
                    bubbleElementState.topLeft = true;
                    bubbleElementState.topRight = true;
                    bubbleElementState.bottomRight = true;
                } else {
                    bubbleElementState.bottomLeft = false;
                    bubbleElementState.topLeft = true;
                    bubbleElementState.topRight = false;
                    bubbleElementState.bottomRight = false;
                }
            } else if (i == elementContainer.getElements().size() - 1) {
                if (isVertical) {
                    bubbleElementState.bottomLeft = true;
                    bubbleElementState.topLeft = true;
                    bubbleElementState.topRight = false;
                    bubbleElementState.bottomRight = true;
                } else {
                    bubbleElementState.bottomLeft = false;
                    bubbleElementState.topLeft = false;
                    bubbleElementState.topRight = false;
                    bubbleElementState.bottomRight = true;
                }
            } else if (isVertical) {
                bubbleElementState.bottomLeft = false;
                bubbleElementState.topLeft = true;
                bubbleElementState.topRight = false;
                bubbleElementState.bottomRight = true;
            } else {
                bubbleElementState.bottomLeft = false;
                bubbleElementState.topLeft = false;
                bubbleElementState.topRight = false;
                bubbleElementState.bottomRight = false;
            }
            bubbleElementState.accept(this);
        }
        // Separators are added only after all children exist, because insertSeparator compares
        // each child with the one after it.
        if (elementContainer.vertical) {
            for (int i = 0; i < this.container.getChildCount(); i++) {
                // Adding the returned count skips a separator just inserted, so the next check
                // starts at the following element instead of at the separator.
                i = i + insertSeparator(inflater, i, false);
            }
        } else {
            for (int i = 0; i < this.container.getChildCount(); i++) {
                View child = this.container.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Equal weight splits a row's width evenly among its elements; separators are
                // skipped by the index bump, so they get no weight.
                layoutParams.weight = 1.0f;
                child.setLayoutParams(layoutParams);
                i = i + insertSeparator(inflater, i, true);
            }
        }
        // Only a nested container is attached to its parent here; in the root case the layout
        // already sits in container.
        if (outerContainer != null) {
            outerContainer.addView(this.container);
            this.container = outerContainer;
        }
        // After the restore, this sets the text collected in descriptionBuilder on the enclosing
        // container, or on the root when there was none.
        this.container.setContentDescription(this.descriptionBuilder.toString());
    }

    /**
     * Renders a text element as an inflated TextView with a rounded solid background and appends
     * it to the current container.
     */
    @Override
    public final void visitText(TextElement textElement) {
        ensureContainer();
        TextView textView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.lpmessaging_ui_chat_bubble_sc_element_text_view, this.container, false);
        textView.setText(textElement.text);
        // The runtime-configured border width becomes the margin on each edge flagged as touching
        // the container, leaving that strip of the container's own background uncovered.
        float borderWidth = RuntimeConfiguration.getDimension(R.dimen.structured_content_border_width);
        boolean bottomLeft = textElement.bottomLeft;
        boolean topLeft = textElement.topLeft;
        boolean topRight = textElement.topRight;
        boolean bottomRight = textElement.bottomRight;
        // A corner gets its radius only when the flags of both its edges are true. For the first
        // element of a vertical list (left, top and right true, bottom false), only the top-left
        // and top-right corners are rounded.
        float bottomLeftRadius = bottomLeft && topLeft ? this.context.getResources().getDimension(R.dimen.structured_content_bottom_left_radius) : 0.0f;
        float topLeftRadius = topLeft && topRight ? this.context.getResources().getDimension(R.dimen.structured_content_top_left_radius) : 0.0f;
        float topRightRadius = topRight && bottomRight ? this.context.getResources().getDimension(R.dimen.structured_content_top_right_radius) : 0.0f;
        float bottomRightRadius = bottomRight && bottomLeft ? this.context.getResources().getDimension(R.dimen.structured_content_bottom_right_radius) : 0.0f;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.mutate();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(this.context.getResources().getColor(R.color.structured_content_background_color));
        gradientDrawable.setStroke(0, 0);
        // The radii array holds x and y pairs clockwise from top-left, the order GradientDrawable
        // expects.
        gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        textView.setBackground(gradientDrawable);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // setMargins takes left, top, right and bottom, so each edge flag controls its own margin.
        layoutParams.setMargins(topLeft ? (int) borderWidth : 0, topRight ? (int) borderWidth : 0, bottomRight ? (int) borderWidth : 0, bottomLeft ? (int) borderWidth : 0);
        textView.setLayoutParams(layoutParams);
        applyStyle(textView, textElement.style, false);
        ViewGroup viewGroup = this.container;
        // getChildAt returns null on an empty container, so a first element gets no extra padding;
        // after a button, image view or map view the top padding is tripled, for example from 8 px
        // to 24 px.
        View previousChild = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        if (previousChild != null && (previousChild instanceof Button ||
                previousChild instanceof ImageView ||
                previousChild instanceof MapView)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop() * 3,
                    textView.getPaddingRight(), textView.getPaddingBottom());
        }
        // The string setDescription returns becomes the container's content description; text
        // passes its accessibility type label and an empty label.
        String containerDescription = setDescription(textView, this.context.getString(R.string.lp_accessibility_sc_text), "", textElement.description);
        this.container.setContentDescription(containerDescription);
        this.container.addView(textView);
    }

    /**
     * Renders a button element as an inflated RelativeLayout holding a TextView, with the same
     * edge-based radii and margins as text, then attaches its click action and appends it.
     */
    @Override
    public final void visitButton(ButtonElement buttonElement) {
        ensureContainer();
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.lpmessaging_ui_chat_bubble_sc_element_button, this.container, false);
        TextView textView = (TextView) relativeLayout.findViewById(R.id.button_text);
        float borderWidth = RuntimeConfiguration.getDimension(R.dimen.structured_content_border_width);
        boolean bottomLeft = buttonElement.bottomLeft;
        boolean topLeft = buttonElement.topLeft;
        boolean topRight = buttonElement.topRight;
        boolean bottomRight = buttonElement.bottomRight;
        // As in visitText, a corner is rounded only when both of its edges touch the container.
        float bottomLeftRadius = bottomLeft && topLeft ? context.getResources().getDimension(R.dimen.structured_content_bottom_left_radius) : 0.0f;
        float topLeftRadius = topLeft && topRight ? context.getResources().getDimension(R.dimen.structured_content_top_left_radius) : 0.0f;
        float topRightRadius = topRight && bottomRight ? context.getResources().getDimension(R.dimen.structured_content_top_right_radius) : 0.0f;
        float bottomRightRadius = bottomRight && bottomLeft ? context.getResources().getDimension(R.dimen.structured_content_bottom_right_radius) : 0.0f;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.setMargins(topLeft ? (int) borderWidth : 0, topRight ? (int) borderWidth : 0, bottomRight ? (int) borderWidth : 0, bottomLeft ? (int) borderWidth : 0);
        relativeLayout.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.mutate();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(BackgroundExecutors.getColor(context, R.color.structured_content_background_color));
        gradientDrawable.setStroke(0, 0);
        gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        relativeLayout.setBackground(gradientDrawable);
        textView.setText(buttonElement.text);
        GradientDrawable plainBackground = new GradientDrawable();
        // Flat buttons get paint flag 8 added and a plain background; other buttons get the button
        // drawable only when the runtime setting allows it.
        if (buttonElement.flat) {
            textView.setPaintFlags(textView.getPaintFlags() | 8);
            textView.setBackground(plainBackground);
        } else {
            Context applicationContext = Infra.instance.getApplicationContext();
            // The setting is read from the lp_runtime_config preferences, keyed by the resource id
            // as a string, and falls back to the bundled boolean resource when nothing is stored.
            if (applicationContext.getSharedPreferences("lp_runtime_config", 0)
                    .getBoolean(String.valueOf(R.bool.structured_content_button_background_enabled),
                    applicationContext.getResources().getBoolean(R.bool.structured_content_button_background_enabled))) {
                textView.setBackground(BackgroundExecutors.getDrawable(this.context, R.drawable.lp_structured_content_button));
            } else {
                textView.setBackground(plainBackground);
            }
        }
        // The element's style is read below without a null check, so buttons are expected to carry
        // one.
        ElementStyle elementStyle = buttonElement.style;
        boolean darkModeOn = relativeLayout.getResources().getBoolean(R.bool.isDarkModeOn);
        GradientDrawable buttonBackground = (GradientDrawable) relativeLayout.getBackground();
        buttonBackground.mutate();
        // The layout's background is the GradientDrawable set above. It takes the default button
        // colour in dark mode unless the override resource is true, or when the style has no
        // background colour; otherwise it takes the style's colour.
        if ((darkModeOn && !relativeLayout.getResources().getBoolean(R.bool.darkMode_SC_QR_override_colors_from_LE)) || elementStyle.backgroundColor == null) {
            buttonBackground.setColor(BackgroundExecutors.getColor(this.context, R.color.sc_buttonElement_background_color));
        } else {
            buttonBackground.setColor(elementStyle.backgroundColor.intValue());
        }
        boolean isQuickReply = buttonElement.flat;
        boolean textDarkModeOn = textView.getResources().getBoolean(R.bool.isDarkModeOn);
        applyStyle(textView, elementStyle, true);
        // The stroke is added only for non-flat buttons with the setting on, the one case where
        // the text view's background is the button drawable; the cast requires that drawable to
        // inflate to a GradientDrawable.
        if (!isQuickReply) {
            Context applicationContext = Infra.instance.getApplicationContext();
            if (applicationContext.getSharedPreferences("lp_runtime_config", 0)
                    .getBoolean(String.valueOf(R.bool.structured_content_button_background_enabled),
                    applicationContext.getResources().getBoolean(R.bool.structured_content_button_background_enabled))) {
                float buttonBorderWidth = this.context.getResources().getDimension(R.dimen.lpui_sc_button_border_width);
                GradientDrawable textBackground = (GradientDrawable) textView.getBackground();
                textBackground.mutate();
                // The stroke takes the default text colour under the same dark-mode rule as the
                // background, otherwise the style's text colour, so a styled button's border
                // matches its text.
                if ((textDarkModeOn && !textView.getResources().getBoolean(R.bool.darkMode_SC_QR_override_colors_from_LE)) || elementStyle.textColor == null) {
                    textBackground.setStroke((int) buttonBorderWidth, BackgroundExecutors.getColor(this.context, R.color.sc_buttonElement_text_color));
                } else {
                    textBackground.setStroke((int) buttonBorderWidth, elementStyle.textColor.intValue());
                }
            }
        }
        // The click action is attached to the whole layout, not only to the text.
        setClickAction(buttonElement, relativeLayout);
        String containerDescription = setDescription(relativeLayout, "", buttonElement.getLabel(), buttonElement.description);
        this.container.setContentDescription(containerDescription);
        this.container.addView(relativeLayout);
    }


    /**
     * Renders an image element inside a RoundedCornersLayout, loads the picture asynchronously and
     * appends the wrapper.
     */
    @Override
    public final void visitImage(ImageElement imageElement) {
        ensureContainer();
        RoundedCornersLayout roundedCornersLayout = (RoundedCornersLayout) LayoutInflater.from(this.context).inflate(R.layout.lpmessaging_ui_chat_bubble_sc_element_image, this.container, false);
        ImageView imageView = (ImageView) roundedCornersLayout.findViewById(R.id.image_element);
        boolean bottomLeft = imageElement.bottomLeft;
        boolean topLeft = imageElement.topLeft;
        boolean topRight = imageElement.topRight;
        boolean bottomRight = imageElement.bottomRight;
        // Unlike text and buttons, each corner depends on a single flag: bottom edge for
        // bottom-left, left for top-left, top for top-right and right for bottom-right. The first
        // image in a row has only the left flag, so only its top-left corner is rounded.
        float bottomLeftRadius = bottomLeft ? this.context.getResources().getDimension(R.dimen.structured_content_bottom_left_radius) : 0.0f;
        float topLeftRadius = topLeft ? this.context.getResources().getDimension(R.dimen.structured_content_top_left_radius) : 0.0f;
        float topRightRadius = topRight ? this.context.getResources().getDimension(R.dimen.structured_content_top_right_radius) : 0.0f;
        float bottomRightRadius = bottomRight ? this.context.getResources().getDimension(R.dimen.structured_content_bottom_right_radius) : 0.0f;
        float borderWidth = RuntimeConfiguration.getDimension(R.dimen.structured_content_border_width);
        int color = RuntimeConfiguration.getColor(R.color.structured_content_border_color);
        roundedCornersLayout.setCornersRadius(bottomLeftRadius, topLeftRadius, topRightRadius, bottomRightRadius);
        // The same flags decide which sides of the wrapper get a border, drawn in the configured
        // colour and width.
        roundedCornersLayout.setBorders(bottomLeft, topLeft, topRight, bottomRight);
        roundedCornersLayout.setBorderColor(color);
        roundedCornersLayout.setBorderWidth(borderWidth);
        // Picasso loads the URL into the image view without a callback and shows the broken-image
        // icon if loading fails.
        RequestCreator imageRequest = PicassoProvider.getPicasso(imageView.getContext()).load(imageElement.url);
        imageRequest.error(R.drawable.lp_messaging_ui_icon_image_broken);
        imageRequest.into(imageView, null);
        setClickAction(imageElement, roundedCornersLayout);
        String containerDescription = setDescription(imageView, this.context.getString(R.string.lp_accessibility_sc_image), imageElement.getLabel(), imageElement.description);
        this.container.setContentDescription(containerDescription);
        this.container.addView(roundedCornersLayout);
    }

    /**
     * Renders a map element as a MapView in a RoundedCornersLayout, with a marker at the element's
     * position; nothing is appended when the inflated layout has no map view.
     */
    @Override
    public final void visitMap(MapElement mapElement) {
        ensureContainer();
        RoundedCornersLayout roundedCornersLayout = (RoundedCornersLayout) LayoutInflater.from(this.context).inflate(R.layout.lpmessaging_ui_chat_bubble_sc_element_map, this.container, false);
        MapView mapView = (MapView) roundedCornersLayout.findViewById(R.id.map_view_element);
        boolean bottomLeft = mapElement.bottomLeft;
        boolean topLeft = mapElement.topLeft;
        boolean topRight = mapElement.topRight;
        boolean bottomRight = mapElement.bottomRight;
        float bottomLeftRadius = bottomLeft ? this.context.getResources().getDimension(R.dimen.structured_content_bottom_left_radius) : 0.0f;
        float topLeftRadius = topLeft ? this.context.getResources().getDimension(R.dimen.structured_content_top_left_radius) : 0.0f;
        float topRightRadius = topRight ? this.context.getResources().getDimension(R.dimen.structured_content_top_right_radius) : 0.0f;
        float bottomRightRadius = bottomRight ? this.context.getResources().getDimension(R.dimen.structured_content_bottom_right_radius) : 0.0f;
        float borderWidth = RuntimeConfiguration.getDimension(R.dimen.structured_content_border_width);
        int color = RuntimeConfiguration.getColor(R.color.structured_content_border_color);
        roundedCornersLayout.setCornersRadius(bottomLeftRadius, topLeftRadius, topRightRadius, bottomRightRadius);
        roundedCornersLayout.setBorders(bottomLeft, topLeft, topRight, bottomRight);
        roundedCornersLayout.setBorderColor(color);
        roundedCornersLayout.setBorderWidth(borderWidth);
        if (mapView != null) {
            // onCreate runs under a thread policy that permits everything, and the finally block
            // restores the previous policy even if onCreate throws.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                mapView.onCreate((Bundle) null);
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
            // This runs once the map is ready.
            OnMapReadyCallback callback = map -> {
                MapsInitializer.initialize(this.context.getApplicationContext());
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                UiSettings uiSettings = map.getUiSettings();
                uiSettings.setMapToolbarEnabled(false);
                LatLng latLng = new LatLng(mapElement.latitude, mapElement.longitude);
                MarkerOptions markerSettings = new MarkerOptions();
                markerSettings.position(latLng);
                Marker marker = map.addMarker(markerSettings);
                // The marker title is the destination accessibility string, not text from the
                // element.
                String title = mapView.getResources().getString(R.string.lp_accessibility_sc_destination);
                marker.setTitle(title);
                Context applicationContext = Infra.instance.getApplicationContext();
                // The zoom level comes from the lp_runtime_config preferences, keyed by the
                // resource id as a string, with the bundled integer as the default.
                CameraUpdate cameraTarget = CameraUpdateFactory.newLatLngZoom(latLng,
                        applicationContext.getSharedPreferences("lp_runtime_config", 0)
                        .getInt(String.valueOf(R.integer.structured_content_map_zoom),
                        applicationContext.getResources().getInteger(R.integer.structured_content_map_zoom)));
                map.moveCamera(cameraTarget);
                List<Action> actions = mapElement.actions;
                // Marker taps are handled only when the element has actions; the listener receives
                // this builder together with the actions and the element.
                if (actions != null) {
                    map.setOnMarkerClickListener(new MapClickListener(this, actions, mapElement));
                }
                // A newline is appended to the element description before it becomes the map's
                // content description.
                String description = mapElement.description + "\n";
                map.setContentDescription(description);
            };
            // getMapAsync must be called on the main thread.
            mapView.getMapAsync(callback);
            DebugLog.log("ViewBuilderVisitor", "");
            DebugLog.log("onGlobalLayout: setting PreDraw listener ", "");
            MessagingLog.log("ViewBuilderVisitor", "onGlobalLayout: setting PreDraw listener ", null);
            // Sets the map height to two thirds of its width once it is laid out
            mapView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override // android.view.ViewTreeObserver.OnPreDrawListener
                public final boolean onPreDraw() {
                    ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
                    String sizeMessage = "onGlobalLayout: map dimensions: Height= " + mapView.getHeight() + ", Width=" + mapView.getWidth();
                    DebugLog.log("ViewBuilderVisitor", "");
                    DebugLog.log(sizeMessage, "");
                    MessagingLog.log("ViewBuilderVisitor", sizeMessage, null);
                    // Shifting left by one doubles the width before the integer division by three,
                    // so a map 900 px wide becomes 600 px high.
                    layoutParams.height = (mapView.getWidth() << 1) / 3;
                    String resizedMessage = "onGlobalLayout: map dimensions (after change): Height= " + mapView.getHeight() + ", Width=" + mapView.getWidth();
                    DebugLog.log("ViewBuilderVisitor", "");
                    DebugLog.log(resizedMessage, "");
                    MessagingLog.log("ViewBuilderVisitor", resizedMessage, null);
                    mapView.setLayoutParams(layoutParams);
                    // The listener removes itself, so the resize happens on the first pre-draw
                    // pass only; returning true lets that frame draw.
                    mapView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
            // The description goes on the map view itself, while the wrapper is what joins the
            // container.
            String containerDescription = setDescription(mapView, this.context.getString(R.string.lp_accessibility_sc_map), mapElement.getLabel(), mapElement.description);
            this.container.setContentDescription(containerDescription);
            this.container.addView(roundedCornersLayout);
        }
    }

    /**
     * Passes the actions and the map element unchanged to the inherited renderElements.
     */
    final void renderMapPins(List<Action> actions, MapElement mapElement) {
        renderElements(actions, mapElement);
    }

    /**
     * Renders a carousel as a CustomViewPager whose pages come from an adapter over the carousel's
     * elements, after telling the host that rendering starts.
     */
    @Override
    public final void visitCarousel(CarouselElement carouselElement) {
        this.listener.beginRender();
        int pageMargin = carouselElement.pageMargin;
        CustomViewPager pager = (CustomViewPager) LayoutInflater.from(this.context).inflate(R.layout.lpmessaging_ui_chat_bubble_sc_carousel, new LinearLayout(this.context), false);
        int pagePadding = this.listener.getPagePadding();
        // With clipping off, the side padding shows parts of neighbouring pages; this is the same
        // padding the accessibility delegate subtracts when it maps a page's left edge to an
        // index.
        pager.setClipToPadding(false);
        // The page margin is given in dp and converted to pixels for this display, for example 10
        // dp at density 2 becomes 20 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMargin, pager.getContext().getResources().getDisplayMetrics()));
        pager.setAccessibilityDelegate(new AccessibilityHandler((byte) 0));
        pager.setPadding(pagePadding, 0, pagePadding, 0);
        PageScrollListener pageScrollListener = new PageScrollListener(this.listener);
        pager.addOnPageChangeListener(pageScrollListener);
        pager.setActivated(true);
        // The pager becomes the container only when nothing has been built yet; an existing
        // container is left in place.
        if (this.container == null) {
            this.container = pager;
        }
        // The adapter is created last and shares the brand id, host callbacks and data handler
        // with this builder.
        pager.setAdapter(new StructuredContentPagerAdapter(this.context, this.brandId, carouselElement.getElements(), this.listener, this.dataHandler));
    }

    /**
     * Renders quick replies as a QuickRepliesControl set up with the element, the host's page
     * padding, the brand id, the data handler and the style callback, then turns paging and
     * interaction off on the host.
     */
    @Override
    public final void visitQuickReplies(QuickRepliesElement quickRepliesElement) {
        this.listener.beginRender();
        int pagePadding = this.listener.getPagePadding();
        QuickRepliesControl quickRepliesControl = (QuickRepliesControl) LayoutInflater.from(this.context).inflate(R.layout.lpmessaging_ui_chat_bubble_sc_element_quick_replies, new LinearLayout(this.context), false);
        quickRepliesControl.setQuickRepliesElement(quickRepliesElement, pagePadding, this.brandId, this.dataHandler, this.style);
        this.listener.setPagingEnabled(false);
        this.listener.setInteractive(false);
        // As with carousels, the control becomes the container only when none exists.
        if (this.container == null) {
            this.container = quickRepliesControl;
        }
    }

    // Adds a separator after the child at the given index when needed; returns 1 if one was added, else 0.
    private int insertSeparator(LayoutInflater layoutInflater, int index, boolean horizontal) {
        // A row gets a vertical line between side-by-side items, and a column gets a horizontal
        // one.
        int separatorLayout = horizontal ? R.layout.lpmessaging_ui_chat_bubble_sc_vertical_separator : R.layout.lpmessaging_ui_chat_bubble_sc_horizontal_separator;
        View child = this.container.getChildAt(index);
        int nextIndex = index + 1;
        // For the last child getChildAt returns null, so neither test below passes and no trailing
        // separator is added.
        View nextChild = this.container.getChildAt(nextIndex);
        boolean textNeedsSeparator = false;
        // A separator goes before any block-like next view: one with the button element id, a
        // Button, MapView, ImageView or nested LinearLayout.
        boolean nextIsBlock = (nextChild != null && nextChild.getId() == R.id.button_element) || (nextChild instanceof Button) || (nextChild instanceof MapView) || (nextChild instanceof ImageView) || (nextChild instanceof LinearLayout);
        // Simplified, this is true when the next view is a TextView and either the row is
        // horizontal or the current view is not a TextView; in a column two adjacent texts get no
        // separator between them, while in a row every text is split off.
        if (!((!(nextChild instanceof TextView) || !horizontal) && ((child instanceof TextView) || !(nextChild instanceof TextView)))) {
            textNeedsSeparator = true;
        }
        if (!nextIsBlock && !textNeedsSeparator) {
            return 0;
        }
        View separator = layoutInflater.inflate(separatorLayout, this.container, false);
        separator.setBackgroundColor(separator.getResources().getColor(R.color.structured_content_border_color));
        // The separator takes the next child's old index, pushing that child one place on;
        // returning 1 tells the caller to skip over it.
        this.container.addView(separator, nextIndex);
        return 1;
    }
}
