package org.qualaro.bank.launch.ui.fragment;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.BaseFragment2;
import app.core.Logger;
import app.core.LoggerHolder;

/**
 * Tab screen base. Back is always enabled, and it turns hidden-state changes into a log line or a
 * call to onTabResume().
 */
public abstract class BaseTabFragment extends BaseFragment2 {
    @Override
    public final boolean isBackEnabled() {
        return true;
    }

    /**
     * Only the visible case reaches subclasses, so onTabResume() runs every time this is called
     * with hidden false.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            String tag = BaseFragment2.TAG;
            // The logger is fetched from the registry on first use and cached in the shared
            // holder.
            if (LoggerHolder.instance == null) {
                LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.instance.info(tag, "onViewPause()");
        } else {
            onTabResume();
        }
    }

    /**
     * A tab's own resume: runs on every resume of the screen, hidden or not, and each time the tab
     * is shown again.
     */
    public void onTabResume() {
    }

    @Override
    protected void onViewResume() {
        super.onViewResume();
        onTabResume();
    }

    /** Whether this tab is the one shown now. */
    public final boolean isTabVisible() {
        return !isHidden();
    }
}
