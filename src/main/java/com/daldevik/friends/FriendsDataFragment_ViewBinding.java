/*
 * Binds three views of a FriendsDataFragment from a view hierarchy and clears them again, using
 * ButterKnife's Unbinder contract. The constructor looks up each view by id and throws if one is
 * missing or of another type. unbind releases them once; a second call throws.
 */
package com.daldevik.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelteno.view.Tips;

import video.yixia.tv.bbfeedplayer.R;

public class FriendsDataFragment_ViewBinding implements Unbinder {
    private FriendsDataFragment target;

    @UiThread
    public FriendsDataFragment_ViewBinding(FriendsDataFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with a message naming the field when the id is absent, so
        // binding fails on any layout that lacks these ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_pull_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", Tips.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FriendsDataFragment target = this.target;
        // target is set to null right after this check, so a second unbind throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mTips = null;
    }
}
