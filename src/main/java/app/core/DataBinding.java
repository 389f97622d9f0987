package app.core;

public interface DataBinding extends AndroidInjector {
}
