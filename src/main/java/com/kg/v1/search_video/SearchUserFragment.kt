package com.kg.v1.search_video

/**
 * The search result page of the user tab.
 */
class SearchUserFragment : AbsSearchVideoFragment()
