/*
 * Caches per-account monitoring settings, namely four domain values, several ids, an info-sent
 * flag and the last csds update time, each read from PreferenceStore by key and account id. The
 * constructor loads them all and picks csdsUrl from string resources by account-id prefix. Later,
 * updateCsdsDomains takes a map of fresh domains, saves and applies each one present through
 * updateDomain, and stamps the update time. It reports whether any previously known domain
 * changed.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import com.evdedex.infra.errors.ErrorCode;

import java.util.HashMap;

public final class MonitoringParamsCache {
    /**
     * Passed with every key in the PreferenceStore calls, and its prefix chooses csdsUrl.
     */
    public final String accountId;
    public String smtUrl;
    public String loggosDomain;
    public String idpDomain;
    public String cdnDomain;
    /**
     * Epoch milliseconds of the last updateCsdsDomains call with a non-empty map, or 0 when none
     * was stored.
     */
    public long lastCsdsUpdate;
    public String connectorId;
    public String sessionId;
    public String appInstallId;
    public String visitorId;
    public boolean sdkInfoSent;
    public String csdsUrl;

    public MonitoringParamsCache(String accountId) {
        DebugLog.checkNotNull(accountId, "");
        this.accountId = accountId;
        PreferenceStore.getInstance();
        // A domain never stored defaults to null, and updateDomain relies on that null so a
        // first-time value is not reported as a change.
        smtUrl = PreferenceStore.getString("smt", accountId, null);
        PreferenceStore.getInstance();
        loggosDomain = PreferenceStore.getString("loggos", accountId, null);
        PreferenceStore.getInstance();
        idpDomain = PreferenceStore.getString("idp", accountId, null);
        PreferenceStore.getInstance();
        cdnDomain = PreferenceStore.getString("acCdnDomain", accountId, null);
        PreferenceStore.getInstance();
        // Each id, the flag and the timestamp are read, and the value read is written straight
        // back under the same key, with 0, null or false used when nothing was stored.
        long lastCsdsUpdateSaved = lastCsdsUpdate = PreferenceStore.getLong("lastCsdsUpdateTimestampKey", accountId, 0L);
        PreferenceStore.getInstance();
        PreferenceStore.putLong("lastCsdsUpdateTimestampKey", this.accountId, lastCsdsUpdateSaved);
        PreferenceStore.getInstance();
        String sessionIdRead = sessionId = PreferenceStore.getString("sessionIdKey", accountId, null);
        PreferenceStore.getInstance();
        PreferenceStore.putString("sessionIdKey", this.accountId, sessionIdRead);
        PreferenceStore.getInstance();
        String visitorIdRead = visitorId = PreferenceStore.getString("visitorIdKey", accountId, null);
        PreferenceStore.getInstance();
        PreferenceStore.putString("visitorIdKey", this.accountId, visitorIdRead);
        PreferenceStore.getInstance();
        String connectorIdRead = connectorId = PreferenceStore.getString("connectorIdKey", accountId, null);
        PreferenceStore.getInstance();
        PreferenceStore.putString("connectorIdKey", this.accountId, connectorIdRead);
        PreferenceStore.getInstance();
        String appInstallIdRead = appInstallId = PreferenceStore.getString("appInstallIdKey", accountId, null);
        PreferenceStore.getInstance();
        PreferenceStore.putString("appInstallIdKey", this.accountId, appInstallIdRead);
        PreferenceStore.getInstance();
        boolean sdkInfoSentRead = sdkInfoSent = PreferenceStore.getBoolean("sdkInfoSendKey", accountId, false);
        PreferenceStore.getInstance();
        PreferenceStore.putBoolean("sdkInfoSendKey", this.accountId, sdkInfoSentRead);
        // Account ids that pass the "qa" or the "le" prefix check both get csds_qa_url, and all
        // others get csds_url, e.g. "le123" takes the qa URL and "abc" the default.
        if (!KotlinStrings.startsWith(accountId, "qa", false)) {
            if (KotlinStrings.startsWith(accountId, "le", false)) {
                Monitoring monitoring = Monitoring.INSTANCE;
                Context context = Monitoring.getInstance().context;
                // If Monitoring has no context, csdsUrl stays null, so a URL is resolved only when
                // the cache is built after that context is set.
                Resources resources = context == null ? null : context.getResources();
                csdsUrl = resources == null ? null : resources.getString(org.bom.bank.R.string.csds_qa_url);
                return;
            } else {
                Monitoring monitoring = Monitoring.INSTANCE;
                Context context = Monitoring.getInstance().context;
                Resources resources = context == null ? null : context.getResources();
                csdsUrl = resources == null ? null : resources.getString(org.bom.bank.R.string.csds_url);
                return;
            }
        } else {
            Monitoring monitoring = Monitoring.INSTANCE;
            Context context = Monitoring.getInstance().context;
            Resources resources = context == null ? null : context.getResources();
            csdsUrl = resources == null ? null : resources.getString(org.bom.bank.R.string.csds_qa_url);
        }
    }

    public final boolean updateCsdsDomains(HashMap<String, String> hashMap) {
        DebugLog.checkNotNull(hashMap, "");
        // An empty map is logged as an error and returns false without changing the stored
        // timestamp.
        if (hashMap.isEmpty()) {
            ErrorCode errorCode = ErrorCode.ERR_00000001;
            DebugLog.checkNotNull("MonitoringParamsCache", "");
            DebugLog.checkNotNull(errorCode, "");
            DebugLog.checkNotNull("updateCsdsDomains: no domains received", "");
            MessagingLog.logError("MonitoringParamsCache", errorCode, "updateCsdsDomains: no domains received", null);
            return false;
        }
        boolean changed = updateDomain(hashMap, "smt", smtUrl);
        // Using |= rather than || means every key is applied even after an earlier one has
        // reported a change.
        changed |= updateDomain(hashMap, "loggos", loggosDomain);
        changed |= updateDomain(hashMap, "idp", idpDomain);
        changed |= updateDomain(hashMap, "acCdnDomain", cdnDomain);
        // The update time is recorded in memory and in PreferenceStore whenever the map is
        // non-empty, even if none of the four keys is present.
        long nowEpoch = lastCsdsUpdate = System.currentTimeMillis();
        PreferenceStore.getInstance();
        PreferenceStore.putLong("lastCsdsUpdateTimestampKey", accountId, nowEpoch);
        return changed;
    }

    /**
     * Saves and applies one domain if the map holds it, and returns true only when a previous
     * non-null value differs, e.g. with smtUrl null, smt=x stores x but returns false, while
     * smtUrl=a with smt=b returns true.
     */
    private final boolean updateDomain(HashMap<String, String> hashMap, String key, String currentValue) {
        String newValue = hashMap.get(key);
        if (newValue == null) {
            return false;
        }
        PreferenceStore.getInstance();
        PreferenceStore.putString(key, accountId, newValue);
        boolean changed = currentValue != null && !DebugLog.areEqual(newValue, currentValue);
        // The hash switch, guarded by equals, sends the key to its field; a key outside the four
        // known ones is saved but sets no field.
        switch (key.hashCode()) {
            case 104117: {
                if (key.equals("idp")) {
                    idpDomain = newValue;
                    break;
                }
                break;
            }
            case 114010: {
                if (key.equals("smt")) {
                    smtUrl = newValue;
                    break;
                }
                break;
            }
            case 2050180431: {
                if (key.equals("acCdnDomain")) {
                    cdnDomain = newValue;
                    break;
                }
                break;
            }
            case -1097337145: {
                if (key.equals("loggos")) {
                    loggosDomain = newValue;
                    break;
                }
                break;
            }
        }
        return changed;
    }

    static {
        new PrivateInit((byte) 0);
    }

    public static final class PrivateInit {
        private PrivateInit() {
        }

        public PrivateInit(byte marker) {
            this();
        }
    }
}
