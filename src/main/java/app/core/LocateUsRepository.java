/*
 * Marker type for the locator repository.
 */
package app.core;

import com.dorrifen.banking.services.repository.Repository;

public interface LocateUsRepository extends Repository {
}
