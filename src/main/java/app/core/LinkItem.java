/*
 * A row holding a title resource and a URL, handing the URL to AppLinks when bound.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

/**
 * A bottom sheet row that opens a web page.
 */
public final class LinkItem extends BaseAdapterItem {

    private final String url;

    public LinkItem(@StringRes int title, String url) {
        super(title);
        this.url = url;
    }

    /**
     * Binding the view opens the page at once, using that view's context.
     */
    @Override
    public final void bindView(@NonNull View view) {
        AppLinks.openWebPage(view.getContext(), url);
    }
}
