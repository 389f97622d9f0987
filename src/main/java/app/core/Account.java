/*
 * Loads one account's stored state when it is created and answers which scopes apply to it. The
 * constructor reads an encrypted connector ID from PreferenceStore under a key scoped by accountId
 * and decrypts it with the infrastructure's DB encryption service. It also builds the account's
 * ConnectionInfo and logs the restored session values. getUserIds later reads either this object's
 * accountInfo or the shared session from ConsumerManager, so its answer can change as the session
 * changes.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.infra.Infra;
import com.evdedex.infra.managers.ConsumerManager;
import com.evdedex.infra.utils.EncryptionVersion;

import java.util.ArrayList;
import java.util.List;

public final class Account {

    public PreferenceStore preferences;
    public String connectorId;
    public String accountId;
    /**
     * Takes priority over the session's authentication params in getUserIds when set.
     */
    public AuthenticationParams accountInfo;
    public ConsumerManager consumerManager;
    public ConnectionInfo connectionInfo;

    public Account(String accountId) {
        this.preferences = PreferenceStore.getInstance();
        this.accountId = accountId;
        this.consumerManager = Infra.instance.getConsumerManager();
        // The null default plus the isEmpty check leave connectorId null when nothing, or an empty
        // string, is stored for this account.
        String encryptedConnectorId = PreferenceStore.getString("account_connector_id_enc", this.accountId, (String) null);
        if (!TextUtils.isEmpty(encryptedConnectorId)) {
            if (EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1) {
                // Decryption runs once here, so connectorId holds plain text for the object's
                // lifetime.
                this.connectorId = Infra.instance.getDBEncryptionService().decrypt(encryptedConnectorId);
            } else {
                this.connectorId = encryptedConnectorId;
            }
        }

        // AccountStorage is keyed by the same accountId as the preference lookup above.
        this.connectionInfo = new AccountStorage(this.accountId);
        // The restore logging is skipped when getSession() returns null. Logged values pass through
        // LogHandler.sensitive.
        if (this.consumerManager.getSession() != null) {
            LogHandler.logVerbose("AmsAccount", "restoring mOriginalConsumerId = " + LogHandler.sensitive(this.consumerManager.getSession().originalConsumerId) + ", mConnectorId = " + LogHandler.sensitive(this.connectorId), null);
            LogHandler.logVerbose("AmsAccount", "restoring data: mToken = " + LogHandler.sensitive(this.consumerManager.getSession().lpToken), null);
        }
    }

    /**
     * accountInfo scopes take priority, then those from getSession().lpAuthenticationParams, then a new empty list. A stored
     * list is returned itself, null included, not a copy.
     */
    public final List<String> getUserIds() {
        if (this.accountInfo != null) {
            return this.accountInfo.scopes;
        } else if (this.consumerManager.getSession() != null) {
            AuthenticationParams sessionParams = this.consumerManager.getSession().lpAuthenticationParams;
            if (sessionParams != null) {
                return sessionParams.scopes;
            }
        }
        return new ArrayList<>();
    }
}
