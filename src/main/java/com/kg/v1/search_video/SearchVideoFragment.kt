package com.kg.v1.search_video

/**
 * The search result page of the video tab.
 */
class SearchVideoFragment : AbsSearchVideoFragment()
