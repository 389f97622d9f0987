package app.core;

public interface ModuleBinding extends AndroidInjector {
}
