/*
 * Turns a region's full intents feed into that region's menu categories and caches the feed.
 * requestForRegion asks FeedProxy for data. When intents arrive, it picks the menu whose scope
 * type names the region and passes its categories on. It then serializes the whole feed to the
 * cache file that FeedProxy.loadCachedFeed reads back when the network fetch fails.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

import org.qualaro.bank.felix.enums.CallRegion;
import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;
import org.qualaro.bank.felix.model.CallIntentsDMO;
import org.qualaro.bank.felix.model.CallIntentsMenuDMO;

public class IntentRepositoryImpl implements RegionCallRepository {
    private static final String logTag = IntentRepositoryImpl.class.toString();

    private RegionCallService feedSource = new FeedProxy();
    public IntentRepositoryImpl() {

    }
    @Override
    public final void requestForRegion( Context context, CallRegion region, MenuCategoryListener listener) {
        feedSource.requestRegionData(context, region, new IntentCallback() {
            @Override
            public void onIntentsReady(Context context, CallIntentsDMO intents, CallRegion region) {
                List<CallIntentMenuCategoryDMO> categories = null;
                // intents.menus is non-null here because FeedProxy drops deliveries without menus.
                // The first menu whose scope type equals the region's enum name, ignoring case,
                // wins.
                for(CallIntentsMenuDMO menu: intents.menus.getMenus()) {
                    if(region.name().equalsIgnoreCase(menu.getScopeType())) {
                        categories = menu.getScopeItems();
                        break;
                    }
                }
                // No matching menu means no callback at all, not an empty list.
                if(categories!=null) {
                    listener.onCategories(categories);
                }
                // Cache the feed for later offline use
                FileOutputStream fos = null;
                ObjectOutputStream out = null;
                try {
                    // The file is overwritten on every delivery, even when the region had no menu
                    // and even when the delivered feed came from this cache or the bundled asset.
                    File feed = ConnectCallHelper.getCitsFile(context);
                    fos = new FileOutputStream(feed);
                    out = new ObjectOutputStream(fos);
                    out.writeObject(intents);
                    out.flush();
                }catch (IOException ioe) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(IntentRepositoryImpl.logTag, ioe);
                } finally {
                    StreamUtils.closeQuietly(fos);
                    StreamUtils.closeQuietly(out);
                }
            }
        });
    }
}
