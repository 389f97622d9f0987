// Stand-in for the chat SDK's conversation attachment (see AppController): the campaign and visitor ids
// that the live chat status reports carry.
package app.core;

public final class SDKConversation {
    public Long campaignId;
    public String visitorId;
}
