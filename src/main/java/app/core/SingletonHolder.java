package app.core;

public final class SingletonHolder extends BaseEvent {

    private static final SingletonHolder INSTANCE = new SingletonHolder();

    /**
     * Private, so getInstance always hands out the same instance.
     */
    private SingletonHolder () {
    }

    public static SingletonHolder getInstance() {
        return INSTANCE;
    }
}
