package com.kg.v1.mine.view;

import android.support.v4.view.PagerAdapter;

/**
 * The adapter that an ExtraViewPager loops over: it reports many pages, and maps each page back
 * to one of its real items.
 */
public interface BannerCallback {

    /** The number of real items (dots of the indicator). */
    int getRealCount();

    /** The real item shown at a pager position. */
    int getRealPosition(int position);

    PagerAdapter getPagerAdapter();
}
