package app.core;

import java.util.List;

import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;

/**
 * Callback for Connect categories menu items retrieval.
 */
public interface CategoriesCallback {
    /**
     * Called with the category list once the Connect menu has loaded.
     */
    void onCategoriesLoaded(List<CallIntentMenuCategoryDMO> list);
}
