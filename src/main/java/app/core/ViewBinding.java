package app.core;

public interface ViewBinding extends AndroidInjector.Factory {
}
