package com.sollator.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter that remembers the live fragment of each position, so a page can be reached
 * without a tag. A position is forgotten when the pager destroys its page. Pages out of reach are
 * detached, not saved and removed, so a page may still commit to its own child fragments in
 * onPause (ChildLocationFragment drops its map there).
 */
public abstract class FragmentPageCache extends FragmentPagerAdapter {

    private SparseArray<Fragment> pages = new SparseArray<>();

    public FragmentPageCache(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null when the page at position is not instantiated.
     */
    public Fragment getFragment(int position) {
        return pages.get(position);
    }
}
