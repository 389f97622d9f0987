/*
 * Pager adapter that serves pages straight from a caller-supplied fragment list, in list order.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * An Adapter populated with {@link Fragment} items
 *
 * @param <T> A {@link Fragment} type
 */
public final class FragmentListPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> fragments;

    public FragmentListPagerAdapter(final FragmentManager fragmentManager, final List<T> fragments) {
        super(fragmentManager);
        // The list is kept by reference, so the caller's later edits to it show through.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list or an out-of-range position gives null; for example, position 3 with three
        // fragments.
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
