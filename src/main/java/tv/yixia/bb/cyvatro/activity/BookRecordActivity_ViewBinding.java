/*
 * Connects BookRecordActivity's annotated views and click handlers to views found under a source
 * view, and clears them again on unbind. The one-argument constructor searches the activity
 * window's decor view. The edit button and the select-all label are both fields and click targets:
 * each is looked up once, cast to TextView and kept so its listener can be removed later. The
 * delete and back views are kept only for their listeners.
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

public class BookRecordActivity_ViewBinding implements Unbinder {
  private BookRecordActivity target;

  /**
   * These four views are held only so unbind can remove the click listeners set here.
   */
  private View rightButtonView;

  private View selectAllView;

  private View deleteView;

  private View backView;

  @UiThread
  public BookRecordActivity_ViewBinding(BookRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookRecordActivity_ViewBinding(final BookRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup raises an error that names the field in the string when the id is
    // missing or the view is of another type.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.id_tips, "field 'mTips'", Tips.class);
    view = Utils.findRequiredView(source, R.id.id_right_button, "field 'mRightButton' and method 'startEditRecordTask'");
    // castView checks that the view already found is a TextView before assigning it to the field.
    target.mRightButton = Utils.castView(view, R.id.id_right_button, "field 'mRightButton'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditRecordTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_all_select_textView, "field 'mSelectTextView' and method 'startAllSelectTask'");
    target.mSelectTextView = Utils.castView(view, R.id.id_all_select_textView, "field 'mSelectTextView'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAllSelectTask();
      }
    });
    // The bottom bar is bound as a plain View and gets no listener.
    target.mBottomView = Utils.findRequiredView(source, R.id.id_bottom_itemView, "field 'mBottomView'");
    view = Utils.findRequiredView(source, R.id.id_all_delete_textView, "method 'startDeleteBookTask'");
    deleteView = view;
    // Delete clicks reach startDeleteBookTask, which reads the adapter's current selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDeleteBookTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_back_imageView, "method 'onBackPressed'");
    backView = view;
    // Back clicks go through the activity's onBackPressed override.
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
    BookRecordActivity target = this.target;
    // Unbinding twice fails, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mTitleTextView = null;
    target.mRecyclerView = null;
    target.mTips = null;
    target.mRightButton = null;
    target.mSelectTextView = null;
    target.mBottomView = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
