package app.core;

public interface ClientBinding extends AndroidInjector {
}
