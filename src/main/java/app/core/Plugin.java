/*
 * Describes a plugin by its name and the plugin classes it depends on.
 */
package app.core;

import java.util.List;

public interface Plugin {

    String getName();

    List<Class<? extends Plugin>> getDependencies();
}
