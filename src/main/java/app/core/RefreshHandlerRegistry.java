/*
 * Maps refresh data types to consent handlers and decides per request whether a handler may be
 * used. The constructor registers one handler for each of three types; handlerFor matches the type
 * without regard to case and gates two of them, and init calls revokeConsent on every registered
 * handler.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.android.commons.webview.RefreshDataType;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RefreshHandlerRegistry implements ConsentHandlerProvider {
    /**
     * LinkedHashMap keeps insertion order, so init visits the chat, preferences, then MeltaTec
     * handlers.
     */
    private final Map<String, ConsentHandler> handlers = new LinkedHashMap<>();

    public RefreshHandlerRegistry() {
        // The containsKey checks only matter if two types share one string; then the first handler
        // put wins.
        if (!this.handlers.containsKey(RefreshDataType.CHAT_STATUS.getType())) {
            this.handlers.put(RefreshDataType.CHAT_STATUS.getType(), new NativeJsChatBridge());
        }
        if (!this.handlers.containsKey(RefreshDataType.PREFERENCES.getType())) {
            this.handlers.put(RefreshDataType.PREFERENCES.getType(), new MarketingConsentHandler());
        }
        if (!this.handlers.containsKey(RefreshDataType.MELTATEC.getType())) {
            this.handlers.put(RefreshDataType.MELTATEC.getType(), new MeltaTecRefreshHandler());
        }
    }

    @Override
    public final ConsentHandler handlerFor(String type) {
        if (type == null) {
            return null;
        }
        String lowerCaseType = type.toLowerCase();
        if (lowerCaseType == null) {
            return null;
        }
        // Comparison ignores case, but lookups use the canonical type string as key, so any letter
        // case of a type reaches the same handler.
        if (!type.toLowerCase().equals(RefreshDataType.CHAT_STATUS.getType().toLowerCase())) {
            if (type.toLowerCase().equals(RefreshDataType.PREFERENCES.getType().toLowerCase())) {
                return this.handlers.get(RefreshDataType.PREFERENCES.getType());
            }
            if (!type.toLowerCase().equals(RefreshDataType.MELTATEC.getType().toLowerCase())) {
                return null;
            }
            // MeltaTec is returned only while its feature flag is on; preferences has no gate.
            if (MeltaTecFeature.Helper.isMeltaTecEnabled()) {
                return this.handlers.get(RefreshDataType.MELTATEC.getType());
            }
            return null;
        } else {
            if (ConfigHolder.store == null) {
                ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            // Native chat needs the "chat.native" config to be true; it defaults to false, so an
            // absent entry yields null.
            if (ConfigHolder.store.getBoolean("chat.native", false)) {
                return this.handlers.get(RefreshDataType.CHAT_STATUS.getType());
            }
            return null;
        }
    }

    @Override
    public final void init(Context context) {
        for (ConsentHandler revokeConsent : this.handlers.values()) {
            revokeConsent.revokeConsent(context);
        }
    }
}
