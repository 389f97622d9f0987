package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Which conversations are on screen: the conversation fragment adds its brand and target ids
 * when it resumes and takes them out when it pauses; a status update reads a message as READ
 * only while its target is visible. Each change of the brands goes out as
 * SCREEN_FOREGROUND_ACTION.
 */
public final class ForegroundRegistry {
    private static final ForegroundRegistry INSTANCE = new ForegroundRegistry();

    public final List<String> visibleIds = new ArrayList<>();
    public final List<String> brandIds = new ArrayList<>();

    private ForegroundRegistry() {
    }

    public static ForegroundRegistry getInstance() {
        return INSTANCE;
    }

    public void unregisterBrand(String brandId) {
        Logger2.logInfo("ForegroundService", "unregister with brand " + brandId, null);
        if (!TextUtils.isEmpty(brandId) && brandIds.remove(brandId)) {
            Bundle bundle = new Bundle();
            bundle.putString("brand_id", brandId);
            bundle.putBoolean("is_foreground", false);
            LocalBroadcastSender.sendBroadcastWithExtras("SCREEN_FOREGROUND_ACTION", bundle);
        }
    }
}
