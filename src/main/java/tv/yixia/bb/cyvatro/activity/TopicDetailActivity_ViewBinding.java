/*
 * Binds TopicDetailActivity's annotated view fields and its back-image click, and clears them
 * again on unbind. The one-argument constructor delegates to the two-argument one, which looks up
 * each view by id. Each lookup fails if its view is missing or has the wrong type. The back image
 * is hooked to onBackPressed. unbind nulls target first, so a second call throws instead of
 * clearing again.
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

public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  private View backImageView;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Uses the activity's whole window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTips = Utils.findRequiredViewAsType(source, R.id.id_tips, "field 'mTips'", Tips.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    // The description string names the bound method and appears in the failure message if the view
    // is absent.
    view = Utils.findRequiredView(source, R.id.id_back_imageView, "method 'onBackPressed'");
    backImageView = view;
    // The debouncing base class filters rapid repeat taps before doClick forwards the click to
    // onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity stops holding views after unbind.
    target.mTips = null;
    target.mTitleTextView = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;

    // Removing the listener drops its captured reference to the activity.
    backImageView.setOnClickListener(null);
    backImageView = null;
  }
}
