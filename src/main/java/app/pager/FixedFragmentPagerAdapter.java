/*
 * Pages through a fixed list of fragments given by setFragments, where each position maps directly
 * to the list entry at that index. With no list set it reports zero pages and returns no fragment.
 */
package app.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.kg.v1.index.IndexPagerAdapter;

import java.util.List;

/**
 * intro：fixed fragment adapter
 */

public class FixedFragmentPagerAdapter extends IndexPagerAdapter {

    private List<Fragment> fragments;

    public FixedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Stores the list reference itself, so later changes to that list change the pages this
     * adapter reports.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

}
