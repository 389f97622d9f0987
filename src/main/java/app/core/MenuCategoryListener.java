package app.core;

import java.util.List;

import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;

/**
 * Receives the categories of the menu that matches the requested region.
 */
public interface MenuCategoryListener {
    void onCategories(List<CallIntentMenuCategoryDMO> categories);
}
