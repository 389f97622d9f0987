package app.core;

public interface ConfigBinding extends AndroidInjector.Factory {
}
