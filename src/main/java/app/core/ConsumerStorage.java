/*
 * Writes an account's consumer to private shared preferences, each value under prefKey(name,
 * accountId) and the string values encrypted with the infra DB encryption service. Instances come
 * only from the Factory singleton, which opens the preferences file through the application
 * context. All writes of one save go through one editor and are applied together.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdedex.infra.Infra;

/**
 * Keeps each account's consumer (ids and token, encrypted) and authentication parameters, under
 * keys made of the value's name and the account id, so ConsumerManager can restore a session.
 */
public final class ConsumerStorage {
    public static final Factory INSTANCE = new Factory();

    public final SharedPreferences preferences;

    private ConsumerStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * For example prefKey("lp_token", "abc") gives "lp_token_abc", so several accounts share one
     * file without clashing.
     */
    public static String prefKey(String name, String accountId) {
        return name + "_" + accountId;
    }

    /** Stores the consumer, or removes the stored one when null. */
    public final void saveConsumer(String accountId, Consumer consumer) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null consumer removes the id and token entries for the account.
        if (consumer == null) {
            editor.remove(prefKey("consumer_id", accountId))
                    .remove(prefKey("original_consumer_id", accountId))
                    .remove(prefKey("lp_token", accountId));
        } else {
            // The id and token entries are encrypted before storage.
            DbEncryptionService encryption = Infra.instance.getDBEncryptionService();
            editor.putString(prefKey("consumer_id", accountId), encryption.encrypt(consumer.consumerId))
                    .putString(prefKey("original_consumer_id", accountId), encryption.encrypt(consumer.originalConsumerId))
                    .putString(prefKey("lp_token", accountId), encryption.encrypt(consumer.lpToken));
            AuthenticationParams params = consumer.lpAuthenticationParams;
            // The authentication entries are written only when params exist; otherwise any stored
            // ones for the account stay as they were.
            if (params != null) {
                // The authentication type is stored as its int storage value, not encrypted.
                editor.putInt(prefKey("auth_type", accountId), params.authenticationType.getStorageVal())
                        .putString(prefKey("auth_key", accountId), encryption.encrypt(params.accountId))
                        .putString(prefKey("host_app_jwt", accountId), encryption.encrypt(params.userId))
                        .putString(prefKey("host_app_redirect_uri", accountId), encryption.encrypt(params.token));
            }
        }
        // apply makes the values visible to readers of this preferences object at once and writes
        // them to disk in the background.
        editor.apply();
    }

    public static final class Factory {
        private Factory() {
        }

        public final ConsumerStorage create(Context context) {
            // Using the application context keeps no activity alive; MODE_PRIVATE limits the file
            // to this app.
            return new ConsumerStorage(context.getApplicationContext().getSharedPreferences("lp_consumer_storage", Context.MODE_PRIVATE));
        }
    }
}
