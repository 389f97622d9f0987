package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evdedex.messaging.structuredcontent.model.elements.basic.ElementStyle;

import java.util.List;

import org.bom.bank.R;
import org.json.JSONArray;

/**
 * This class is the base class for all containers of the Structured Content.
 */
public abstract class StructuredContentContainer implements ElementVisitor {

    /**
     * The Android Context for this view.
     */
    protected Context context;

    /**
     * The data handler to manage containers' information.
     */
    protected BubbleConfig dataHandler;

    protected String brandId;

    /**
     * The definer of operations that must be invoked by the concrete container implementations.
     */
    protected StructuredContentBubble.BubbleHost listener;

    /**
     * A builder that accumulates the description for a given container's child elements.
     */
    protected StringBuilder descriptionBuilder;

    /**
     * The host is checked before it is stored, so a container never exists without one. The other
     * arguments are stored without checks.
     */
    public StructuredContentContainer(Context context, String brandId, BubbleConfig dataHandler, StructuredContentBubble.BubbleHost containerOperations) {

        this.context = context;
        this.dataHandler = dataHandler;
        this.brandId = brandId;

        this.descriptionBuilder = new StringBuilder();

        if (containerOperations == null) {
            throw new IllegalArgumentException("StructuredContentContainerOperations cannot be null");
        }

        this.listener = containerOperations;
    }

    /**
     * Sets the content description of the given view and appends it to the accumulated description.
     * The order for this description is value + label + type, each followed by a comma.
     *
     * @param view The view whose content description is set.
     * @return updated description.
     */
    protected String setDescription(View view, String value, String elementType, String label) {
        // A null label becomes empty so the text never reads "null". Example: value "Pay", no
        // label, type "button" gives "Pay, , button, ".
        label = label == null ? "" : label;

        String description = value + ", " +
                label + ", " +
                elementType + ", ";

        view.setContentDescription(description);

        // The builder is not cleared here, so each call returns everything described so far in
        // this container.
        descriptionBuilder.append(description);
        return descriptionBuilder.toString();
    }

    /**
     * Renders the given children for the given model.
     */
    final void renderAll(List<Action> children, ContainerModel model) {

        renderElements(children, model);
    }

    protected final void setClickAction(ContainerModel model, View view) {
        List<Action> children = model.actions;

        // A model without actions gets no click listener.
        if (children != null) {
            ContainerClickListener listener = new ContainerClickListener(this, children, model);
            WebViewUtils.setOnClickListener(view, listener);
        }
    }

    /**
     * Passes the model's data to the data handler and runs each of the given items.
     */
    protected void renderElements(List<Action> children, ContainerModel model) {
        // Metadata goes to the data handler before any action runs. The list of children must not
        // be null.
        JSONArray data = model.metadata;
        if (data != null) {
            dataHandler.handleMetadata(data);
        }

        for (Action child : children) {
            child.create(context, brandId).execute();
        }
    }

    /**
     * Applies the styling rules on a {@link android.widget.TextView} object.
     */
    protected void applyStyle(TextView view, ElementStyle style, boolean isButton) {

        final boolean darkModeOn = view.getResources().getBoolean(R.bool.isDarkModeOn);
        view.setTypeface(view.getTypeface(),
                (style.bold && style.italic) ? Typeface.BOLD_ITALIC : style.bold ? Typeface.BOLD
                        : style.italic ? Typeface.ITALIC : Typeface.NORMAL);

        // Size defaults to the regular text size; medium maps to large and large to xlarge.
        int fontDimen = R.dimen.regular_text_size;
        switch (style.size) {
            case medium:
                fontDimen = R.dimen.large_text_size;
                break;
            case large:
                fontDimen = R.dimen.xlarge_text_size;
                break;
            default:
                break;
        }
        // getDimension returns pixels, so the size is set in pixel units to avoid scaling it
        // twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(fontDimen));
        // The view's background must be a GradientDrawable. mutate keeps a colour change from
        // reaching other views that share the same drawable state.
        GradientDrawable backgroundDrawable = (GradientDrawable) view.getBackground();
        backgroundDrawable.mutate();

        // In dark mode the resource colours win over the element's own colours, unless the
        // override flag is set.
        if (darkModeOn && !view.getResources().getBoolean(R.bool.darkMode_SC_QR_override_colors_from_LE)) {
            view.setTextColor(isButton ? view.getResources().getColor(R.color.sc_buttonElement_text_color) : view.getResources().getColor(R.color.sc_textElement_text_color));
            backgroundDrawable.setColor(isButton ? view.getResources().getColor(R.color.sc_buttonElement_background_color) : view.getResources().getColor(R.color.sc_textElement_background_color));
        } else {
            if (style.textColor != null) {
                view.setTextColor(style.textColor);
            } else {
                view.setTextColor(isButton ? view.getResources().getColor(R.color.sc_buttonElement_text_color) : view.getResources().getColor(R.color.sc_textElement_text_color));
            }
            if (style.backgroundColor != null) {
                backgroundDrawable.setColor(style.backgroundColor);
            } else {
                backgroundDrawable.setColor(isButton ? view.getResources().getColor(R.color.sc_buttonElement_background_color) : view.getResources().getColor(R.color.sc_textElement_background_color));
            }
        }
    }
}
