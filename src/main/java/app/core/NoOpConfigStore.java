/*
 * Loading and registering do nothing, so the inherited map is never filled by this store.
 */
package app.core;

public final class NoOpConfigStore extends AbstractConfigStore {
	@Override
	public final void load(final ConfigMap config) {

	}

	@Override
	public final void register(final ConfigMap config, final ConfigListener listener) {

	}
}
