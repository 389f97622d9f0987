/*
 * Caches campaign pushes in a private SharedPreferences file: one key per field, built from
 * sender, message id and field name, plus the set of cached ids and the id registered last. Until
 * init sets preferences, writers do nothing and readers return empty or null. getCampaign rebuilds
 * an ExpiringMessage from the field keys, decrypting string fields through read.
 * getCampaignMessage finds the sender of each cached id by scanning all keys, then reuses
 * getCampaign. clearCampaign removes one message's keys and its id.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdedex.infra.Infra;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The outbound campaign pushes PushMessageParser caches: each field under sender + message id +
 * field name (values through the DB encryption service), and the ids of the cached messages.
 */
public final class OutboundCampaignStore {
    private static final String FILE_NAME = "push_message_preferences";
    private static final String IDS_KEY = "push_message_ids";
    private static final String ACTIVE_ID_KEY = "active_push_message_id";

    public static SharedPreferences preferences;

    private OutboundCampaignStore() {
    }

    public static synchronized void init(Context context) {
        if (preferences == null && context != null) {
            // Only the first call with a context sets the file, and later calls keep it. The
            // application context keeps the preferences from holding on to an activity.
            preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static void initialize(Context context) {
        init(context);
    }

    public static String buildKey(String from, String id, String field) {
        // Example: buildKey("s", "42", "id") gives "s_42_id".
        return from + "_" + id + "_" + field;
    }

    /** Keeps the id of a cached message; the latest one is the active campaign. */
    public static void registerPushMessageId(String id) {
        if (preferences == null) {
            return;
        }
        // The stored set is copied before adding. A duplicate id leaves the set as it is but still
        // becomes the active id.
        Set<String> ids = new LinkedHashSet<>(getCampaignIds());
        ids.add(id);
        preferences.edit().putStringSet(IDS_KEY, ids).putString(ACTIVE_ID_KEY, id).apply();
    }

    public static Set<String> getCampaignIds() {
        if (preferences == null) {
            return Collections.emptySet();
        }
        return preferences.getStringSet(IDS_KEY, Collections.<String>emptySet());
    }

    public static String getActiveCampaignId() {
        return preferences == null ? null : preferences.getString(ACTIVE_ID_KEY, null);
    }

    /** The cached campaign message, or null when none was cached under this id. */
    public static ExpiringMessage getCampaign(String id, String from) {
        // The "id" field's key marks a cached message; without it, null is returned.
        if (preferences == null || !preferences.contains(buildKey(from, id, "id"))) {
            return null;
        }
        ExpiringMessage message = new ExpiringMessage(from, read(from, id, "agentName"), read(from, id, "message"));
        message.messageId = id;
        // When no time is stored, the timestamp keeps the value ExpiringMessage's constructor set.
        message.timestamp = preferences.getLong(buildKey(from, id, "time_created"), message.timestamp);
        message.collapseKey = read(from, id, "collapse_key");
        message.conversationId = read(from, id, "conversationId");
        message.backendService = read(from, id, "backendService");
        message.channelId = read(from, id, "agentPid");
        String campaignId = read(from, id, "leCampaignId");
        String engagementId = read(from, id, "leEngagementId");
        // An attachment and ttl are set only when both campaign and engagement ids are non-empty.
        // Long.valueOf throws on non-numeric text.
        if (!TextUtils.isEmpty(campaignId) && !TextUtils.isEmpty(engagementId)) {
            message.attachment = new Attachment(Long.valueOf(campaignId), Long.valueOf(engagementId),
                    preferences.getBoolean(buildKey(from, id, "isOutboundCampaign"), false));
            message.ttl = preferences.getLong(buildKey(from, id, "lookBackPeriod"), -1L);
        }
        return message;
    }

    /** The text of the cached campaign with this campaign id for the conversation, if any. */
    public static String getCampaignMessage(String campaignId, String conversationId) {
        for (String id : getCampaignIds()) {
            for (String key : preferences.getAll().keySet()) {
                if (key.endsWith("_" + id + "_leCampaignId")) {
                    // Example: for id "42" and key "s_42_leCampaignId", the suffix
                    // "_42_leCampaignId" is cut off, leaving sender "s".
                    String from = key.substring(0, key.length() - ("_" + id + "_leCampaignId").length());
                    ExpiringMessage message = getCampaign(id, from);
                    // Campaign ids are compared as text. A message without a conversation id
                    // matches any conversation, and the first match found is returned.
                    if (message != null && message.attachment != null
                            && String.valueOf(message.attachment.campaignId).equals(campaignId)
                            && (TextUtils.isEmpty(message.conversationId) || message.conversationId.equals(conversationId))) {
                        return message.messageText;
                    }
                }
            }
        }
        return null;
    }

    public static void clearCampaign(String from, String id) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            // Example: from "s" and id "42" remove every key starting "s_42_", which covers all of
            // that message's fields.
            if (key.startsWith(from + "_" + id + "_")) {
                editor.remove(key);
            }
        }
        Set<String> ids = new LinkedHashSet<>(getCampaignIds());
        ids.remove(id);
        editor.putStringSet(IDS_KEY, ids);
        // The active id is dropped only when it is the cleared one; no earlier id takes its place.
        if (id.equals(getActiveCampaignId())) {
            editor.remove(ACTIVE_ID_KEY);
        }
        editor.apply();
    }

    public static void clear() {
        if (preferences != null) {
            // Wipes the whole file, including the id set and the active id.
            preferences.edit().clear().apply();
        }
    }

    private static String read(String from, String id, String field) {
        // Every string field goes through decrypt, and a missing field passes null to it.
        return Infra.instance.getDBEncryptionService().decrypt(preferences.getString(buildKey(from, id, field), null));
    }
}
