package app.core;

import androidx.appcompat.app.ActionBar;

/**
 * The action bar of a locator screen, as LocatorBaseActivity hands it out.
 */
public final class AppActionBar {

    private final ActionBar actionBar;

    AppActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows the home (up) button and makes it clickable. */
    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }
}
