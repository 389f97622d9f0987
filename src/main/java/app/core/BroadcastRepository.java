package app.core;

import com.dorrifen.banking.broadcast.services.model.BroadcastMessageResult;
import com.dorrifen.banking.services.repository.Repository;
import com.dorrifen.banking.services.repository.RepositoryResult;

/**
 * BroadcastRepository used for retrieving broadcast contents.
 *
 */
public interface BroadcastRepository extends Repository {

    /**
     * Fetch all possible broadcasts.
     * @param brandConfig - brand configuration
     * @return broadcast result.
     */
    RepositoryResult<BroadcastMessageResult> fetchBroadcasts(BrandConfig brandConfig);
}
