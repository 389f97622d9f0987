package app.core;

/**
 * The outbound campaign the conversation screen shows: the active campaign push that
 * OutboundCampaignStore cached. prepareCampaign keeps its campaign id, which the screen hands
 * ConversationUtils to show the campaign's message; the id stays kept for keep_outbound_message.
 */
public final class CampaignInfo {
    private static String campaignId;

    private CampaignInfo() {
    }

    public static boolean isCampaignActive() {
        return findActive() != null;
    }

    /** Keeps the active campaign's id. */
    public static void prepareCampaign() {
        ExpiringMessage active = findActive();
        if (active != null) {
            campaignId = String.valueOf(active.attachment.campaignId);
        }
    }

    /** The campaign id prepareCampaign kept. */
    public static String getCampaignMessage() {
        return campaignId;
    }

    /** The campaign id kept from an earlier campaign, null when none was. */
    public static String getStoredMessage() {
        return campaignId;
    }

    /** The active campaign push, when it is cached with its campaign. */
    private static ExpiringMessage findActive() {
        String id = OutboundCampaignStore.getActiveCampaignId();
        if (id == null) {
            return null;
        }
        String suffix = "_" + id + "_leCampaignId";
        for (String key : OutboundCampaignStore.preferences.getAll().keySet()) {
            if (key.endsWith(suffix)) {
                ExpiringMessage message = OutboundCampaignStore.getCampaign(id, key.substring(0, key.length() - suffix.length()));
                if (message != null && message.attachment != null) {
                    return message;
                }
            }
        }
        return null;
    }
}
