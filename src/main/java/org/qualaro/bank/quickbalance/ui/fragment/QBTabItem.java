package org.qualaro.bank.quickbalance.ui.fragment;

import org.bom.bank.R;

/**
 * Each tab pairs a string resource for its title with the fragment class it shows. The tabs come
 * back from values() in declaration order.
 */
public enum QBTabItem {

    SELECT_ACCOUNTS(R.string.select_accounts, QBSelectAccountsFragment.class),
    ACCOUNT_SETTINGS(R.string.account_settings, QBAccountSettingsFragment.class);

    /***
     * The tab title.
     */
    private final int tabTitle;
    /***
     * The tab fragment.
     */
    private final Class<? extends BaseQBFragment> tabFragment;

    /***
     * Instantiates a new tab item.
     *
     * @param tabTitle    the tab title
     * @param tabFragment the tab fragment
     */
    QBTabItem(final int tabTitle,
              final Class<? extends BaseQBFragment> tabFragment) {
        this.tabTitle = tabTitle;
        this.tabFragment = tabFragment;
    }

    /***
     * Gets the tab title.
     *
     * @return the tab title
     */
    public final int getTabTitle() {
        return tabTitle;
    }

    /***
     * Gets the tab fragment.
     *
     * @return the tab fragment
     */
    public final Class<? extends BaseQBFragment> getTabFragment() {
        return tabFragment;
    }
}
