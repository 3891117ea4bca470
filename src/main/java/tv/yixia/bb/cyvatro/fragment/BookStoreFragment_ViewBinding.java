/*
 * Assigns BookStoreFragment's tip, RecyclerView and refresh-layout fields from the inflated root.
 * The lookup fails if any required view is missing or has the wrong type, and unbind sets the
 * fields back to null.
 */
package tv.yixia.bb.cyvatro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.widget.Tips;

public class BookStoreFragment_ViewBinding implements Unbinder {
    private BookStoreFragment target;

    @UiThread
    public BookStoreFragment_ViewBinding(BookStoreFragment target, View source) {
        this.target = target;

        target.mTips = Utils.findRequiredViewAsType(source, R.id.id_tips, "field 'mTips'", Tips.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookStoreFragment target = this.target;
        // target is cleared on the first call, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding its views after they are gone.
        target.mTips = null;
        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
    }
}
