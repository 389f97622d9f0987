/*
 * Turns a push notification's key-value data into an ExpiringMessage and, for campaign pushes,
 * caches its fields in the outbound campaign preferences. parse copies the data into a Bundle,
 * splits the message text into agent name and body, reads the optional JSON payload, then builds
 * the message. Fields are written only when the payload carries both a campaign id and an
 * engagement id and a context is given. Each one is stored under a key built from the sender, the
 * message id and a field name. Any exception along the way is logged and yields null.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdedex.infra.Infra;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.utils.EncryptionVersion;

import java.util.Map;

import org.json.JSONObject;

public final class PushMessageParser {

    private static final String TAG = "PushMessageParser";

    /**
     * <p>
     * The parser method parses the given push "message" into an entity with
     * several push message aspects.
     * </p>
     *
     * <p>
     * Then, if given context and campaign ids, it caches the parsed message
     * in the push message preferences.
     * </p>
     *
     * @param from    the sender of this message, used as cache key prefix.
     * @param context the context of the application.
     * @param data    remote message in key-value form.
     * @return the parsed push message, or null on a parsing error.
     */
    public static ExpiringMessage parse(final String from,
                                        Context context,
                                        final Map<String, String> data) {
        // Stays null until one of the three branches below builds the message; any throw returns
        // null from the catch instead.
        ExpiringMessage pushMessage = null;
        try {
            Bundle remoteMessage = new Bundle();
            // A null data map throws here and is caught, so parse returns null.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                remoteMessage.putString(entry.getKey(), entry.getValue());
            }

            // Map message.
            String collapseKey = remoteMessage.getString("collapse_key");

            final String text = remoteMessage.getString("message"); // this should come as "agentName: push text"

            // Without a colon the whole text is the message and the agent name stays empty.
            // "Agent: Hello" gives "Agent" and "Hello", while "Hello" gives "" and "Hello". Only
            // the first colon splits, so "a: b: c" gives agent "a" and message "b: c".
            String message = text;
            String agentName = "";
            if (!TextUtils.isEmpty(text)) {
                int index = text.indexOf(":");
                if (index != -1) {
                    agentName = text.substring(0, index).trim();
                    message = text.substring(index + 1).trim();
                    // Markdown is converted only when a colon split the text; text without one is
                    // kept as received.
                    if (MarkdownDetector.containsMarkdown(message)) {
                        message = MarkdownConverter.instance.convert(message);
                    }
                }
            }

            String payload = remoteMessage.getString("payload");
            // Each field starts empty, so without a payload the message gets empty strings rather
            // than nulls.
            String conversationId = "";
            String backendService = "";
            String leEngagementId = "";
            String leCampaignId = "";
            String agentPid = "";
            String lookBackPeriod = "";
            boolean isOutboundCampaign = false;

            // if we have a payload then add it to the message object we create
            if(!TextUtils.isEmpty(payload)) {
                // A payload that isn't valid JSON throws JSONException, caught below. optString
                // returns an empty string and optBoolean false for a missing key, so absent fields
                // stay at their defaults.
                JSONObject payloadData = new JSONObject(payload);
                conversationId = payloadData.optString("conversationId");
                backendService = payloadData.optString("backendService");
                leEngagementId = payloadData.optString("leEngagementId");
                leCampaignId = payloadData.optString("leCampaignId");
                isOutboundCampaign = payloadData.optBoolean("isProactivePush");
                // A backendService of c2m marks the push as outbound even when isProactivePush is
                // false or missing.
                if (!isOutboundCampaign && backendService.equals("c2m")) {
                    isOutboundCampaign = true;
                }
                lookBackPeriod = payloadData.optString("lookBackPeriod");
                agentPid = payloadData.optString("agentPid");
                String priority = payloadData.optString("badge");
                // The badge becomes the priority only if it is all digits: "3" gives 3, while "-1"
                // or "3a" leave the default. A badge longer than an int can hold throws
                // NumberFormatException, caught below.
                if (!TextUtils.isEmpty(priority) && TextUtils.isDigitsOnly(priority)) {
                    pushMessage = new ExpiringMessage(from, agentName, message);
                    pushMessage.priority = Integer.parseInt(priority);
                } else {
                    pushMessage = new ExpiringMessage(from, agentName, message);
                }
            } else {
                pushMessage = new ExpiringMessage(from, agentName, message);
            }
            // Set after construction on every path. The collapse key is null when the data had no
            // collapse_key entry.
            pushMessage.conversationId = conversationId;
            pushMessage.collapseKey = collapseKey;
            pushMessage.backendService = backendService;
            // The attachment, ttl, channel and cache entries are made only when both ids are
            // present. Non-numeric ids throw in Long.valueOf, and the whole parse returns null.
            if (!TextUtils.isEmpty(leEngagementId) && !TextUtils.isEmpty(leCampaignId)) {
                pushMessage.attachment = new Attachment(Long.valueOf(leCampaignId), Long.valueOf(leEngagementId), isOutboundCampaign);
                if (!TextUtils.isEmpty(lookBackPeriod)) {
                    // lookBackPeriod is parsed as a long, so a non-numeric value also fails the
                    // parse.
                    pushMessage.ttl = Long.valueOf(lookBackPeriod);
                }
                pushMessage.channelId = agentPid;

                // cache the push message if we got a context
                if (context != null) {
                    // Switches to the application context before init, since it outlives any
                    // activity context passed in.
                    context = context.getApplicationContext();
                    OutboundCampaignStore.init(context);
                    SharedPreferences preferences = OutboundCampaignStore.preferences;
                    // If init left the preferences unset, the error is logged and nothing is
                    // cached, but the parsed message is still returned.
                    if (preferences == null) {
                        MessagingLog.instance.logError("PushMessagePreferences", ErrorCode.ERR_00000151,
                                "setCachedPushMessage: PushMessage preferences is not initialized", null);
                    } else {
                        SharedPreferences.Editor editor;
                        if (preferences != null) {
                            editor = preferences.edit();
                        } else {
                            editor = null;
                        }
                        // Every cached field is keyed by the sender and this id, so pushes from
                        // one sender keep separate entries as long as their ids differ.
                        String id = pushMessage.messageId;
                        if (editor != null) {
                            // String fields pass through getDBEncryptionService().encrypt before they
                            // are stored. The time, outbound flag and ttl are stored as a plain
                            // long or boolean.
                            editor.putString(OutboundCampaignStore.buildKey(from, id, "id"),
                                    EncryptionVersion.VERSION_1 == EncryptionVersion.VERSION_1
                                    ? Infra.instance.getDBEncryptionService().encrypt(id) : id);
                        }
                        if (editor != null) {
                            String key = OutboundCampaignStore.buildKey(from, id, "time_created");
                            Number timeCreated = pushMessage.timestamp;
                            editor.putLong(key, timeCreated.longValue());
                        }
                        if (editor != null) {
                            String key = OutboundCampaignStore.buildKey(from, id, "collapse_key");
                            EncryptionVersion version = EncryptionVersion.VERSION_1;
                            String value = pushMessage.collapseKey;
                            editor.putString(key,
                                    version == EncryptionVersion.VERSION_1
                                    ? Infra.instance.getDBEncryptionService().encrypt(value) : value);
                        }
                        if (editor != null) {
                            String key = OutboundCampaignStore.buildKey(from, id, "conversationId");
                            EncryptionVersion version = EncryptionVersion.VERSION_1;
                            String value = pushMessage.conversationId;
                            editor.putString(key,
                                    version == EncryptionVersion.VERSION_1
                                    ? Infra.instance.getDBEncryptionService().encrypt(value) : value);
                        }
                        if (editor != null) {
                            String key = OutboundCampaignStore.buildKey(from, id, "message");
                            EncryptionVersion version = EncryptionVersion.VERSION_1;
                            String value = pushMessage.messageText;
                            editor.putString(key,
                                    version == EncryptionVersion.VERSION_1
                                    ? Infra.instance.getDBEncryptionService().encrypt(value) : value);
                        }
                        if (editor != null) {
                            String key = OutboundCampaignStore.buildKey(from, id, "backendService");
                            EncryptionVersion version = EncryptionVersion.VERSION_1;
                            String value = pushMessage.backendService;
                            editor.putString(key,
                                    version == EncryptionVersion.VERSION_1
                                    ? Infra.instance.getDBEncryptionService().encrypt(value) : value);
                        }
                        if (editor != null) {
                            String key = OutboundCampaignStore.buildKey(from, id, "agentName");
                            EncryptionVersion version = EncryptionVersion.VERSION_1;
                            // The agentName key holds pushMessage.from, not the agent name parsed
                            // from the text.
                            String value = pushMessage.from;
                            editor.putString(key,
                                    version == EncryptionVersion.VERSION_1
                                    ? Infra.instance.getDBEncryptionService().encrypt(value) : value);
                        }
                        if (editor != null) {
                            String key = OutboundCampaignStore.buildKey(from, id, "agentPid");
                            EncryptionVersion version = EncryptionVersion.VERSION_1;
                            String value = pushMessage.channelId;
                            editor.putString(key,
                                    version == EncryptionVersion.VERSION_1
                                    ? Infra.instance.getDBEncryptionService().encrypt(value) : value);
                        }
                        // Always true in this branch, since the attachment was built just above
                        // before caching began.
                        if (pushMessage.attachment != null) {
                            if (editor != null) {
                                String key = OutboundCampaignStore.buildKey(from, id, "leEngagementId");
                                EncryptionVersion version = EncryptionVersion.VERSION_1;
                                Attachment attachment = pushMessage.attachment;
                                String value = String.valueOf(attachment.engagementId.longValue());
                                editor.putString(key,
                                        version == EncryptionVersion.VERSION_1
                                        ? Infra.instance.getDBEncryptionService().encrypt(value) : value);
                            }
                            if (editor != null) {
                                String key = OutboundCampaignStore.buildKey(from, id, "leCampaignId");
                                EncryptionVersion version = EncryptionVersion.VERSION_1;
                                Attachment attachment = pushMessage.attachment;
                                String value = String.valueOf(attachment.campaignId.longValue());
                                editor.putString(key,
                                        version == EncryptionVersion.VERSION_1
                                        ? Infra.instance.getDBEncryptionService().encrypt(value) : value);
                            }
                            if (editor != null) {
                                String key = OutboundCampaignStore.buildKey(from, id, "isOutboundCampaign");
                                Attachment attachment = pushMessage.attachment;
                                editor.putBoolean(key, attachment.isOutboundCampaign);
                            }
                            if (editor != null) {
                                String key = OutboundCampaignStore.buildKey(from, id, "lookBackPeriod");
                                // When lookBackPeriod was empty, ttl keeps whatever value
                                // ExpiringMessage gave it.
                                Number ttl = pushMessage.ttl;
                                editor.putLong(key, ttl.longValue());
                            }
                        }
                        if (editor != null) {
                            // apply() updates the preferences in memory at once and writes to disk
                            // in the background. If anything above threw, apply is never reached
                            // and none of the queued edits are saved.
                            editor.apply();
                        }
                        // The id is registered only after its fields are queued, and only on the
                        // path where preferences were available.
                        OutboundCampaignStore.registerPushMessageId(id);
                    }
                }
            }
            return pushMessage;
        } catch (Exception e) {
            // Every failure ends here: a null map, bad JSON or an unparsable number is logged, and
            // null is returned to the caller.
            MessagingLog.instance.logError(TAG, ErrorCode.ERR_0000010A, "Push message parsing error", e);
            return null;
        }
    }
}
