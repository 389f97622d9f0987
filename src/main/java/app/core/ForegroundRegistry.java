package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations on screen now: the target ids and brand ids of the conversation screens that
 * are showing. Messages that arrive for one of them are read at once.
 */
public final class ForegroundRegistry {
    private static final ForegroundRegistry INSTANCE = new ForegroundRegistry();

    public final List<String> targetIds = new ArrayList<>();
    public final List<String> brandIds = new ArrayList<>();

    public static ForegroundRegistry getInstance() {
        return INSTANCE;
    }

    public final void unregisterBrand(String brandId) {
        MessagingLog.logInfo("ForegroundService", "unregister with brand " + brandId, null);
        brandIds.remove(brandId);
    }
}
