/*
 * Chooses the deep link handler for a link by asking a fixed list of handlers in turn and
 * returning the first one that accepts it.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeeplinkHandlers
{
	public static final HandlerFactory factory = new HandlerFactory((byte) 0);

	public static final class HandlerFactory
	{
		private HandlerFactory() {}

		public HandlerFactory(byte unused)
		{
			this();
		}

		// Returns the first handler that accepts the link, or null
		public static DeeplinkHandler createHandler(String deeplink)
		{
			DebugLog.checkParameterNotNull(deeplink, "");
			List<DeeplinkHandler> handlers = new ArrayList<>();

			// The order matters: Compass is asked first, so a BOM-scheme link with host "banking"
			// goes to Compass. New instances are built on every call, so the Uri that Compass
			// stores belongs only to the returned handler.
			handlers.add(new CompassDeeplinkHandler());
			handlers.add(new BomDeeplinkHandler());
			handlers.add(new AceDeepLinkHandler());
			Iterator<DeeplinkHandler> allHandlers = handlers.iterator();
			while (allHandlers.hasNext()) {
				DeeplinkHandler handler = allHandlers.next();
				if (handler.canHandle(deeplink)) {
					return handler;
				}
			}

			// No handler matched, and callers must handle the null result.
			return null;
		}
	}
}
