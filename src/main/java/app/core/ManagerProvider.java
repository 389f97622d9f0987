/*
 * Single access point for the AccountsController and five stores or handlers, with one getter
 * each.
 */
package app.core;

public interface ManagerProvider {
    AccountsController getBrands();
    AgentProfileStore getMessageStore();
    AgentStore getAgentStore();
    ConversationRepository getConversationStore();
    ConversationStore getDialogStore();
    ChatActionHandler getSessionStore();
}
