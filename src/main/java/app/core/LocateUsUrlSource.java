package app.core;

import android.content.Context;

/**
 * Gives the address of the branch and ATM finder page.
 */
public interface LocateUsUrlSource {
    String getLocateUsUrl(Context context, boolean openInBranchesView);
}
