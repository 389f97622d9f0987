/*
 * Keeps a map from account id to Account and derives per-account values from it: the messaging
 * socket URL, the same URL without the version query, the session's consumer id, and any
 * connection property. Accounts are created lazily by addAccount, and every lookup returns null
 * for an id not yet added. Both URL builders read the "asyncMessagingEnt" host from the account's
 * connection info only while that info reports valid. They also need a session with a non-empty
 * consumer id, though that id is not placed in the URL.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.evdedex.messaging.controller.ClientProperties;

import java.util.HashMap;
import java.util.Map;

public final class AccountsController {

    // ********    Members    ******** //

    public Map<String, Account> accounts = new HashMap<>();

    public ClientProperties clientProperties;

    // ********    C'tor & Initialization    ******** //

    public AccountsController(ClientProperties clientProperties) {
        this.clientProperties = clientProperties;
    }

    // ********    Implementation    ******** //

    public final void addAccount(String accountId) {

        // A second call with the same id keeps the existing Account, so its connection info and
        // session survive.
        Account account = this.accounts.get(accountId);
        if (account == null) {
            MessagingLog.logDebug("AccountsController", "Adding new account: " + accountId, null);
            Map<String, Account> accounts = this.accounts;
            Account newAccount = new Account(accountId);
            accounts.put(accountId, newAccount);
        }
    }

    public final String getWebSocketUrl(String accountId) {
        String wssUrl;
        Account account = this.accounts.get(accountId);
        if (account == null) {
            return null;
        } else {
            String host = null;
            // Host stays null when the connection info isn't valid, which makes the method return
            // null below.
            if (account.connectionInfo.isValid()) {
                host = account.connectionInfo.getValue("asyncMessagingEnt");
            }

            // Starts as empty, so a missing session fails the TextUtils.isEmpty check the same way
            // a blank id does.
            String consumerId = "";
            if (account.consumerManager.getSession() != null) {
                consumerId = account.consumerManager.getSession().consumerId;
            }

            if (!TextUtils.isEmpty(host)) {
                if (!TextUtils.isEmpty(consumerId)) {
                    // The consumer id only gates this step; the path holds the host and the
                    // account id. buildUpon then appends the query parameter v=3.
                    Uri webSocketUri = Uri.parse(String.format("wss://%1$s/ws_api/account/%2$s/messaging/consumer",host, accountId));
                    webSocketUri = webSocketUri.buildUpon().appendQueryParameter("v", "3").build();
                    wssUrl = webSocketUri.toString();
                    return wssUrl;
                }
            }

            return null;
        }
    }

    /**
     * Same checks as getWebSocketUrl, but returns the formatted string directly, without the v
     * query parameter.
     */
    public final String buildConsumerUrl(String accountId) {
        Account account = this.accounts.get(accountId);
        if (account == null) {
            return null;
        } else {
            String host = null;
            if (account.connectionInfo.isValid()) {
                host = account.connectionInfo.getValue("asyncMessagingEnt");
            }

            String consumerId = "";
            if (account.consumerManager.getSession() != null) {
                consumerId = account.consumerManager.getSession().consumerId;
            }

            return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(consumerId) ? String.format("wss://%1$s/ws_api/account/%2$s/messaging/consumer", host, accountId) : null;
        }
    }

    /** The consumer id of the account's session; null for an unknown account or before a session exists. */
    public final String getConsumerId(String accountId) {
        Account account = this.accounts.get(accountId);
        Consumer session = account == null ? null : account.consumerManager.getSession();
        return session == null ? null : session.consumerId;
    }

    /**
     * Returns null both for an unknown account and for invalid connection info, so a null result
     * doesn't say which check failed.
     */
    public final String getAccountProperty(String accountId, String propertyName) {
        Account account = this.accounts.get(accountId);
        if (account == null) {
            return null;
        } else if (!account.connectionInfo.isValid()) {
            return null;
        } else {
            return account.connectionInfo.getValue(propertyName);
        }
    }

}
