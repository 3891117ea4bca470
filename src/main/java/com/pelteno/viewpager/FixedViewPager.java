package com.pelteno.viewpager;

import android.support.v4.view.ViewPager;

public class FixedViewPager extends ViewPager {
}
