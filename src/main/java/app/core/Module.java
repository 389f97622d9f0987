package app.core;

import java.util.List;

public interface Module<X, I> {

    // a Module provides a set of components

    boolean isActive();

    /**
     * The list may hold nulls; DefaultModuleRegistry skips them.
     */
    List<Component> getComponents();
}
