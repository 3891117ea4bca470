/*
 * Connects BookListActivity's annotated fields and back-button click to views found under a source
 * view, and undoes that on unbind. The one-argument constructor uses the activity window's decor
 * view as the source. Each lookup is required, so a missing id or a wrong view type raises an
 * error that names the field or method given in the description string.
 */
package tv.yixia.bb.cyvatro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.widget.Tips;

public class BookListActivity_ViewBinding implements Unbinder {
  private BookListActivity target;

  private View backView;

  @UiThread
  public BookListActivity_ViewBinding(BookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookListActivity_ViewBinding(final BookListActivity target, View source) {
    this.target = target;

    View view;
    target.mTips = Utils.findRequiredViewAsType(source, R.id.id_tips, "field 'mTips'", Tips.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_textView, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_back_imageView, "method 'onBackPressed'");
    backView = view;
    // The debouncing listener ignores a further click that arrives before the previous one is
    // handled, then calls onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTips = null;
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
    target.mTitleTextView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
