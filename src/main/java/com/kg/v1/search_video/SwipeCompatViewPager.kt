package com.kg.v1.search_video

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * The search result pager (kg_search_main_fragment's view_pager).
 */
class SwipeCompatViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
