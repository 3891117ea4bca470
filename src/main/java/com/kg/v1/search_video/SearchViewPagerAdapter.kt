package com.kg.v1.search_video

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import app.pager.FixedFragmentPagerAdapter

/**
 * Pages of the search result: one fragment per tab, in the order SearchMainFragment lists them.
 */
class SearchViewPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : FixedFragmentPagerAdapter(fm) {

    init {
        setFragments(fragments)
    }
}
