/*
 * Repository contract that requests data for one CallRegion using an Android Context and reports
 * back through a MenuCategoryListener.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.services.repository.Repository;

import org.qualaro.bank.felix.enums.CallRegion;

public interface RegionCallRepository extends Repository {
    void requestForRegion(Context context, CallRegion callRegion, MenuCategoryListener documentListener);
}
