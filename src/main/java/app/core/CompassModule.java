/*
 * Service factory whose createFactory returns a new CompassSessionHandler on each call.
 */
package app.core;

public final class CompassModule extends ServiceFactory {

	@Override
	public final RequestCallback createFactory()
	{
		return new CompassSessionHandler();
	}

}
