package app.core;

public interface LogonBinding extends AndroidInjector.Factory {
}
