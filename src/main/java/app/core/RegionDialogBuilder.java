/*
 * Holds the context and the region listener shared by the domestic and overseas click listeners,
 * which read regionListener directly and tolerate it being null.
 */
package app.core;

import android.content.Context;

public final class RegionDialogBuilder {
    public Context context;
    RegionSelectionListener regionListener;

    public RegionDialogBuilder(Context context, RegionSelectionListener regionSelectionListener) {
        this.context = context;
        this.regionListener = regionSelectionListener;
    }
}
