/*
 * Click handler built on DebouncedClickListener for one category row. At click time it reads the
 * adapter's listener and passes it the category captured when the row was bound. It does nothing
 * when the adapter has no listener.
 */
package app.core;

import android.view.View;

import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;

public final class CategoryItemClickListener extends DebouncedClickListener {
    private CategoryAdapter owner;
    private CallIntentMenuCategoryDMO category;

    CategoryItemClickListener(CategoryAdapter categoryAdapter, CallIntentMenuCategoryDMO callIntentMenuCategoryDMO) {
        super();
        this.owner = categoryAdapter;
        this.category = callIntentMenuCategoryDMO;
    }

    @Override
    public final void onDebouncedClick(View view) {
        CategoryAdapter.CategoryClickListener listener = this.owner.listener;
        if (listener != null) {
            listener.onCategoryClick(this.category);
        }
    }
}
