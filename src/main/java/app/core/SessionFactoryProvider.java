/*
 * Supplies the factory that SessionFactory.getFactory returns in preference to a directly
 * registered one.
 */
package app.core;

public interface SessionFactoryProvider {
	<S extends Session, F extends SessionFactory> F provideFactory();
}
