package app.core;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab listener that acts on selection alone: unselecting and reselecting a tab do nothing.
 */
public abstract class BaseTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
