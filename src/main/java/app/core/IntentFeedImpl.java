/*
 * Loads a region's menu categories through IntentRepositoryImpl and passes the list to the
 * caller's CategoriesCallback unchanged. The callback is not called when the repository finds no
 * menu for the region.
 */
package app.core;

import android.content.Context;

import java.util.List;

import org.qualaro.bank.felix.enums.CallRegion;
import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;

public final class IntentFeedImpl implements IntentFeed {
    private RegionCallRepository repository = new IntentRepositoryImpl();

    @Override
    public final void fetchFeed(Context context, CallRegion region, final CategoriesCallback callback) {
        repository.requestForRegion(context, region, new MenuCategoryListener() {
            public final void onCategories(List<CallIntentMenuCategoryDMO> categories) {
            callback.onCategoriesLoaded(categories);
            }
        });
    }
}
