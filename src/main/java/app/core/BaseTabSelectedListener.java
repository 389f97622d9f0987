package app.core;

import com.google.android.material.tabs.TabLayout;

/**
 * Declares no members, so concrete subclasses must implement everything TabLayout.d requires.
 */
public abstract class BaseTabSelectedListener implements TabLayout.d {
}
