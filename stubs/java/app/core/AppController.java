// Stand-in for the chat SDK's process-wide controller, which the first commit does not hold and no registry
// serves (the SDK's messaging core, MessagingManager and com.evdedex.infra, is left out: see README). No
// conversation runs here, so there is no controller: getInstance() answers null, as before the SDK starts.
package app.core;

public final class AppController {
    private static AppController instance;

    /** The running conversation's state, as far as the app reads it. */
    public Messaging messagingManager;

    public static AppController getInstance() {
        return instance;
    }

    public static final class Messaging {
        public ViewParams conversationViewParams;
    }

    public static final class ViewParams {
        /** The campaign that opened the conversation, when it has one. */
        public SDKConversation attachment;
    }
}
