/*
 * Shows one WhatsNewPage. newInstance stores the page's ordinal in the fragment arguments, and
 * onViewCreated reads it back to resolve the title, description and image resources from that
 * constant. It then fills the image view and two text views, giving each a separate accessibility
 * description. A fragment built without newInstance has no arguments, so its inflated layout is
 * left unbound.
 */
package org.qualaro.bank.whatsnew.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.BaseFragment2;

import org.bom.bank.R;
import org.qualaro.bank.whatsnew.constant.WhatsNewPage;

/**
 * Shows a single "what's new" page.
 */
public class WhatsNewItemFragment extends BaseFragment2 {

    /**
     * Creates a instance from input parameter
     * @param whatsNewPage the what new page
     * @return the instance from input parameter
     */
    public static WhatsNewItemFragment newInstance(WhatsNewPage whatsNewPage) {
        WhatsNewItemFragment fragment = new WhatsNewItemFragment();
        Bundle args = new Bundle();
        // The ordinal ties the argument to WhatsNewPage's declaration order, which
        // values()[ordinal] in onViewCreated reverses, so reordering the constants changes which
        // page a stored argument shows.
        args.putInt("param_page", whatsNewPage.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_what_new_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle argument = getArguments();
        // Stops before any lookup when there are no arguments, leaving the layout's default
        // content.
        if (view == null || argument == null) {
            return;
        }


        // A missing key yields 0, so the first declared page is shown.
        final int ordinal = argument.getInt("param_page",0);
        final WhatsNewPage whatsNewPage = WhatsNewPage.values()[ordinal];
        final String title = getString(whatsNewPage.getTitle());
        final String description = getString(whatsNewPage.getDescription());
        final String bankName = getString(R.string.bank_name_full);
        final String bankNameAccessibility = getString(R.string.bank_name_full_accessibility);
        // The description resource is a format string whose argument is the bank name. It is
        // formatted twice: once with the display name for the visible text, and once with the
        // accessibility variant for screen readers.
        final String descriptionFormatted = String.format(description, bankName);
        final String descriptionAccessibility = String.format(description, bankNameAccessibility);
        final int imageResId = whatsNewPage.getImageResId();
        // The image description is itself a format resource, filled with the page's own name
        // string.
        final String imageContentDescription = getString(R.string.accessibility_whats_new_device_image, getString(whatsNewPage.getPageResId()));

        final AppCompatImageView imageView = view.findViewById(R.id.feature_image_image_view);
        // An image resource of -1 means the page has no image, so the layout's default image and
        // description stay in place.
        if (null != imageView && imageResId != -1) {
            imageView.setImageResource(imageResId);
            if (!(imageContentDescription == null || imageContentDescription.isEmpty())) {
                imageView.setContentDescription(imageContentDescription);
            }
        }

        // The heading suffix makes screen readers announce the title as a heading; for example, a
        // title of Transfers gets the description "Transfers, heading".
        setTextAndDescription(view, R.id.feature_title_text_view, title, title + ", heading");

        setTextAndDescription(view, R.id.feature_description_text_view, descriptionFormatted, descriptionAccessibility);
    }

    /**
     * Nothing is set when the view is missing or the text is null or empty, and the content
     * description is applied only together with non-empty text.
     */
    private static void setTextAndDescription(View view, int viewId, String text, String contentDescription) {
        TextView tv = view.findViewById(viewId);
        if (null != tv) {
            if (!(text == null || text.isEmpty())) {
                tv.setText(text);
                if (!(contentDescription == null || contentDescription.isEmpty())) {
                    tv.setContentDescription(contentDescription);
                }
            }
        }
    }
}
