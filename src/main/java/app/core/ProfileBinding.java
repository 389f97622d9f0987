package app.core;

public interface ProfileBinding extends AndroidInjector {
}
