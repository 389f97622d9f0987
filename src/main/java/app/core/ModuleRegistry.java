package app.core;

import java.util.List;

public interface ModuleRegistry {

    /**
     * In DefaultModuleRegistry, a module of an already registered class replaces it.
     */
    void register(Module module);

    // returns the components of all active modules that can be assigned to the requested type
    <C> List<C> findComponents(Class<? extends Component> type);

    // returns all registered modules regardless of active status
    <C> List<C> getModules();

}
