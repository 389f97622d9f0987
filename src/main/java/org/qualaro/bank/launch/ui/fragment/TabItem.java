/*
 * Defines the five tabs in declaration order. Each tab pairs a title string resource, an icon
 * drawable and the BaseTabFragment subclass that shows it.
 */
package org.qualaro.bank.launch.ui.fragment;

import org.bom.bank.R;

public enum TabItem {

    HOME(R.string.home, R.drawable.ic_home, HomeFragment.class),
    CONTACT_US(R.string.contact_us, R.drawable.ic_contact_us, ContactUsFragment.class),
    PRODUCTS(R.string.products, R.drawable.ic_products, ProductsFragment.class),
    SELF_SERVE(R.string.self_serve, R.drawable.ic_self_serve, SelfServeFragment.class),
    MORE(R.string.more, R.drawable.ic_more_horiz, MoreFragment.class),
    ;

    private final int tabTitle;
    private final int tabIcon;
    /**
     * This is a class rather than an instance, so no fragment exists until a caller creates one
     * from it.
     */
    private final Class<? extends BaseTabFragment> tabFragment;

    TabItem(int tabTitle, int tabIcon, Class<? extends BaseTabFragment> tabFragment) {
        this.tabTitle = tabTitle;
        this.tabIcon = tabIcon;
        this.tabFragment = tabFragment;
    }

    public final int getTabTitle() {
        return tabTitle;
    }

    public final int getTabIcon() {
        return tabIcon;
    }

    public final Class<? extends BaseTabFragment> getTabFragment() {
        return tabFragment;
    }
}
