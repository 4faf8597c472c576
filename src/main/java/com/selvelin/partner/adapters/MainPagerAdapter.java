/*
 * Pages between two fragments, pending orders at position 0 and orders in preparation at 1, and
 * treats any other position as pending. Each time a page is instantiated, the tag that the
 * FragmentManager gave its fragment is saved by position. getFragment uses that tag to look up the
 * live fragment later. A page that has not been instantiated yet has no tag, so getFragment
 * returns null for it.
 */
package com.selvelin.partner.adapters;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selvelin.partner.order.pendingorders.fragment.PendingOrdersFragment;
import com.selvelin.partner.order.preparationorders.fragment.PreparationOrdersFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private static final int COUNT = 2;
    /**
     * Maps page position to fragment tag, filled only by instantiateItem.
     */
    private SparseArrayCompat<String> mFragmentTags = new SparseArrayCompat<>();
    private FragmentManager fragmentManager;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return PendingOrdersFragment.newInstance();
            case 1:
                return PreparationOrdersFragment.newInstance();
            default:
                // Positions outside 0 and 1 fall back to a new pending-orders fragment.
                return PendingOrdersFragment.newInstance();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the manager already holds rather than calling
        // getItem, so recording the tag here covers both new and existing pages.
        final Object fragmentObject = super.instantiateItem(container, position);

        if (fragmentObject instanceof Fragment) {
            final Fragment fragment = (Fragment) fragmentObject;
            final String tag = fragment.getTag();
            mFragmentTags.put(position, tag);
        }
        return fragmentObject;
    }

    public Fragment getFragment(int position) {
        final String tag = mFragmentTags.get(position);
        // Looks up by tag each time, so it returns whichever fragment the manager currently holds
        // under that tag.
        return (tag == null) ? null : fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public int getCount() {
        return COUNT;
    }
}
