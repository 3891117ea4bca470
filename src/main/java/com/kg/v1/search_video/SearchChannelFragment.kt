package com.kg.v1.search_video

/**
 * The search result page of the channel tab.
 */
class SearchChannelFragment : AbsSearchVideoFragment()
