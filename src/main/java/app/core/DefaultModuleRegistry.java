/*
 * Keeps modules in a synchronized map keyed by each module's runtime class, so registering a
 * second module of the same class replaces the first. Both lookups copy the values into a list and
 * walk that snapshot, not the live map. findComponents keeps only active modules and, within them,
 * non-null components whose class is assignable to the requested type.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultModuleRegistry implements ModuleRegistry {

    private transient Map<Class<? extends Module>,Module> modules = Collections.synchronizedMap(new HashMap<Class<? extends Module>, Module>());

    @Override
    public final void register(Module module) {
        // A null module fails here with NullPointerException from getClass.
        modules.put(module.getClass(), module );
    }

    // components are returned as the type requested by the caller
    @SuppressWarnings("unchecked")
    @Override
    public final <C> List<C> findComponents(Class<? extends Component> type) {

        final List<C> components = new ArrayList<C>();
        for (Module module : new ArrayList<Module>(modules.values())) {
            if (module.isActive()) {
                for (Component component : (List<Component>)module.getComponents()) {

                    if (component != null && type.isAssignableFrom(component.getClass())) {
                        components.add((C) component);
                    }
                }
            }
        }
        return components;
    }

    // modules are returned as the type requested by the caller
    @SuppressWarnings("unchecked")
    @Override
    public final <C> List<C> getModules() {
        List<C> components = new ArrayList<C>();
        for(Module module : new ArrayList<Module>(modules.values())){
            components.add((C) module);
        }
        return components;
    }
}
