package com.pelteno.viewpager;

import android.widget.HorizontalScrollView;

public class PagerSlidingTabStrip extends HorizontalScrollView {
}
