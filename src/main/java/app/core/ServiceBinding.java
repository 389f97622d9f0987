package app.core;

public interface ServiceBinding extends AndroidInjector {
}
