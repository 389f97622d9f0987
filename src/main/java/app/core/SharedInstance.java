package app.core;

public final class SharedInstance extends BaseEvent {

    private static final SharedInstance INSTANCE = new SharedInstance();

    /**
     * Private, so getInstance always hands out the same instance.
     */
    private SharedInstance () {
    }

    public static SharedInstance getInstance() {
        return INSTANCE;
    }
}
