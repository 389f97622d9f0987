/*
 * Keeps an account's service domains in memory and mirrors them to the preference store as one
 * JSON object under the account id. The constructor loads the stored object, updateDomains merges
 * new entries and writes the whole map back, and the synchronized readers see the merged result.
 * Two other per-account settings go straight to preferences and are not cached here.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account's connection info, kept in the SDK's preferences under the account id so that a
 * restart reads back the service domains the last CSDS lookup gave.
 */
public final class AccountStorage implements ConnectionInfo {
    private final String accountId;
    private final Map<String, String> domains = new HashMap<>();

    public AccountStorage(String accountId) {
        this.accountId = accountId;
        PreferenceStore.getInstance();
        String stored = PreferenceStore.getString("csds_domains", accountId, null);
        if (stored != null) {
            try {
                JSONObject json = new JSONObject(stored);
                for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                    String name = names.next();
                    domains.put(name, json.getString(name));
                }
            } catch (JSONException e) {
                MessagingLog.logThrowable("AccountStorage", "stored domains unreadable", e);
            }
        }
    }

    @Override
    public final synchronized boolean isValid() {
        return !domains.isEmpty();
    }

    @Override
    public final synchronized String getValue(String serviceName) {
        return domains.get(serviceName);
    }

    @Override
    public final synchronized boolean updateDomains(HashMap<String, String> newDomains) {
        // Only a key that already held a different value counts as a change: {a:x} updated with
        // {a:y, b:z} returns true, with {b:z} alone false.
        boolean changed = false;
        for (Map.Entry<String, String> entry : newDomains.entrySet()) {
            String old = domains.put(entry.getKey(), entry.getValue());
            if (old != null && !old.equals(entry.getValue())) {
                changed = true;
            }
        }
        // The whole merged map is saved, so stored keys missing from newDomains are kept.
        PreferenceStore.putString("csds_domains", accountId, new JSONObject(domains).toString());
        return changed;
    }

    @Override
    public final void setSdkMinVersion(String version) {
        PreferenceStore.putString("sdk_min_version", accountId, version);
    }

    @Override
    public final void setAutoMessagesFeature(boolean enabled) {
        PreferenceStore.putBoolean("auto_messages_feature", accountId, enabled);
    }
}
