package app.core;

public interface ContextBinding extends AndroidInjector {
}
