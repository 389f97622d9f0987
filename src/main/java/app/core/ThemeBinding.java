package app.core;

public interface ThemeBinding extends AndroidInjector.Factory {
}
