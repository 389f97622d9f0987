package app.core;

/**
 * The messaging SDK's process-wide controller: it holds the one MessagingManager that the
 * conversation screen, the SDK's tasks and the status reporter reach through getInstance().
 * MessagingManager.initialize creates the manager's collaborators once a brand starts.
 */
public final class AppController {
    private static AppController instance;

    public final MessagingManager messagingManager = new MessagingManager();

    private AppController() {
    }

    public static synchronized AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }
}
