/*
 * Binds six fields of a RecommendListAdapter.ViewHolder to children of a recommendation card and
 * nulls them in unbind(). Five children are type-checked on lookup, including the custom
 * RecommendTagView, while the bottom strip is taken as a plain View. A second unbind() throws,
 * because target is cleared on the first call.
 */
package tv.yixia.bbgame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.widget.RecommendTagView;

public class RecommendListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendListAdapter.ViewHolder target;

  @UiThread
  public RecommendListAdapter$ViewHolder_ViewBinding(RecommendListAdapter.ViewHolder target,
                                                     View source) {
    this.target = target;

    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.id_cover_imageView, "field 'mCoverImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.id_brief_textView, "field 'mDescTextView'", TextView.class);
    target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.id_count_textView, "field 'mCountTextView'", TextView.class);
    // No cast is needed here, since the adapter only sets this view's background color and
    // visibility.
    target.mBottomView = Utils.findRequiredView(source, R.id.id_bottom_itemView, "field 'mBottomView'");
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.id_container_view, "field 'mTagView'", RecommendTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets the null check reject a repeated unbind().
    this.target = null;

    target.mCoverImageView = null;
    target.mTitleTextView = null;
    target.mDescTextView = null;
    target.mCountTextView = null;
    target.mBottomView = null;
    target.mTagView = null;
  }
}
