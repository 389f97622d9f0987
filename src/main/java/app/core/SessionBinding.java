package app.core;

public interface SessionBinding extends AndroidInjector.Factory {
}
