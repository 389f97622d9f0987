package app.core;

public interface ActivityBinding extends AndroidInjector.Factory {
}
