package app.core;

import com.dorrifen.banking.broadcast.services.model.BroadcastFilter;
import com.dorrifen.banking.broadcast.services.model.BroadcastMessage;

import java.util.concurrent.Future;

/**
 * A service handle that provides access to the broadcast content.
 *
 */
public interface FilteredBroadcastService extends ServiceHandle {

    /**
     * Fetch a {@link BroadcastMessage} asynchronously.  Supplied filter is invoked
     * in the broadcast context to apply any filter criteria (such as conditional processing).
     *
     * @param filter Optional filter used to control broadcast content output.
     *
     * @param brandConfig BrandConfiguration to be applied to the brand that is displaying the message.
     *
     * @return Future asynchronously returned {@link BroadcastMessage result}.
     */
    Future<BroadcastMessage> fetchFiltered(BroadcastFilter filter, BrandConfig brandConfig);
}
