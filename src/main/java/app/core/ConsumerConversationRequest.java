/*
 * Builds the consumer request that opens a conversation. fillBody first picks an outbound
 * campaign: the active campaign id from OutboundCampaignStore or, when the
 * show_outbound_in_app_message flag is on, the first stored id. A stored campaign that is
 * unexpired and marked for the mobile app context replaces the constructor's attachment and is
 * cleared from the store. The body then gets campaign info, a conversation context with type and
 * language, the app id, the TTR name, the brand and the skill.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.evdedex.api.response.types.TTRType;
import com.evdedex.infra.Infra;

import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.bom.bank.R;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumerConversationRequest extends AbstractRequest {
    private String appId;
    private String brandId;
    private Attachment outboundCampaign;
    private String skillId;
    private TTRType ttrType;

    public ConsumerConversationRequest(String appId, TTRType ttrType, String brandId, String skillId, Attachment outboundCampaign) {
        this.ttrType = ttrType;
        this.appId = appId;
        this.brandId = brandId;
        this.skillId = skillId;
        this.outboundCampaign = outboundCampaign;
    }

    @Override // app.core.AbstractRequest
    protected final void fillBody(JSONObject json) throws JSONException {
        JSONObject context = new JSONObject();
        context.put("APP_ID", this.appId);
        JSONObject conversationContext = new JSONObject();
        String outboundId = OutboundCampaignStore.getActiveCampaignId();
        if (TextUtils.isEmpty(outboundId)) {
            Context applicationContext = Infra.instance.getApplicationContext();
            // The runtime config overrides the resource default
            if (applicationContext.getSharedPreferences("lp_runtime_config", 0)
                    .getBoolean(String.valueOf(R.bool.show_outbound_in_app_message),
                    applicationContext.getResources().getBoolean(R.bool.show_outbound_in_app_message))) {
                Set<String> campaignKeys = OutboundCampaignStore.getCampaignIds();
                if (campaignKeys != null) {
                    // Takes the first id in the set's iteration order; an empty set gives null,
                    // and the campaign lookup below is then skipped.
                    outboundId = CollectionsKt.firstOrNull(campaignKeys);
                } else {
                    outboundId = null;
                }
            }
        }
        if (!TextUtils.isEmpty(outboundId)) {
            ExpiringMessage outboundCampaignData = OutboundCampaignStore.getCampaign(outboundId, this.brandId);
            // All three checks must pass: the campaign exists, is marked for the mobile app
            // context and has not expired. A campaign for another context is passed over without a
            // log line, while an expired one gets a debug message.
            if (outboundCampaignData != null && outboundCampaignData.attachment.mobileAppContext && !outboundCampaignData.isExpired()) {
                MessagingLog.debug("ConsumerRequestConversation", "useOutboundCampaignIfAvailable: We have a valid outbound Campaign Info. Use it for consumer's conversation request.", null);
                this.outboundCampaign = outboundCampaignData.attachment;
                // Removed from the store once adopted, so later requests will not find it again
                // under this brand and id.
                OutboundCampaignStore.clearCampaign(this.brandId, outboundId);
            } else if (outboundCampaignData != null && outboundCampaignData.isExpired()) {
                MessagingLog.debug("ConsumerRequestConversation", "useOutboundCampaignIfAvailable: Outbound campaign has expired...", null);
            }
        }
        // Campaign info is sent only when an attachment exists with both campaignId and
        // engagementId; in every other case the context type defaults to MobileAppContext.
        if (this.outboundCampaign == null || this.outboundCampaign.campaignId == null || this.outboundCampaign.engagementId == null) {
            conversationContext.put("type", "MobileAppContext");
        } else {
            JSONObject campaignInfo = new JSONObject();
            campaignInfo.put("campaignId", this.outboundCampaign.campaignId);
            campaignInfo.put("engagementId", this.outboundCampaign.engagementId);
            // campaignInfo goes straight into the shared body field, not into the local context
            // objects.
            this.body.put("campaignInfo", campaignInfo);
            if (this.outboundCampaign.mobileAppContext) {
                conversationContext.put("type", "MobileAppContext");
            } else {
                // An adopted store campaign always has mobileAppContext set, so SharkContext is
                // reached only through an attachment passed to the constructor.
                conversationContext.put("type", "SharkContext");
            }
            if (!TextUtils.isEmpty(this.outboundCampaign.interactionContextId)) {
                conversationContext.put("interactionContextId", this.outboundCampaign.interactionContextId);
            }
            if (this.outboundCampaign.sessionId != null) {
                conversationContext.put("sessionId", this.outboundCampaign.sessionId);
            }
            if (this.outboundCampaign.visitorId != null) {
                conversationContext.put("visitorId", this.outboundCampaign.visitorId);
            }
        }
        if (LocaleInfo.INSTANCE == null) {
            LocaleInfo.INSTANCE = new LocaleInfo();
        }
        conversationContext.put("lang", LocaleInfo.INSTANCE.getTag());
        this.body.put("conversationContext", conversationContext);
        this.body.put("context", context);
        // ttrType must not be null, since its enum constant name is what gets sent.
        this.body.put("ttrDefName", this.ttrType.name());
        this.body.put("brandId", this.brandId);
        // An empty or null skillId is sent as the number -1 and a real one as a string, so the
        // JSON type of this field differs between the two cases.
        if (TextUtils.isEmpty(this.skillId)) {
            this.body.put("skillId", -1);
        } else {
            this.body.put("skillId", this.skillId);
        }
        // body is an instance field, so a second toJson call reuses the same object and overwrites
        // its keys, campaign selection included.
        json.put("body", this.body);
    }

    @Override // app.core.AbstractRequest
    public final String getType() {
        return "cm.ConsumerRequestConversation";
    }
}
