package com.kg.v1.comment;

import android.widget.AbsListView;

/**
 * What a comment page reports to the details page that hosts it: the comment list's scroll state,
 * and comment details opening over the pager (which locks page switching).
 */
public interface CommentListener {

    void onScrollStateChanged(AbsListView view, int scrollState);

    void setDetailsLocked(boolean locked);
}
