/*
 * ButterKnife view binding for the topic header holder. It assigns the title text view and cover
 * image view from the row to the holder's fields, and sets them back to null on unbind.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bb.cyvatro.R;

public class TopicHeaderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicHeaderAdapter.ViewHolder target;

  @UiThread
  public TopicHeaderAdapter$ViewHolder_ViewBinding(TopicHeaderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the view is missing or has another
    // type.
    target.mAdvertTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_advert_title_textView, "field 'mAdvertTitleTextView'", TextView.class);
    target.mAdvertCoverImageView = Utils.findRequiredViewAsType(source, R.id.id_advert_cover_imageView, "field 'mAdvertCoverImageView'", ImageView.class);
  }

  @CallSuper
  @Override public void unbind() {
    TopicHeaderAdapter.ViewHolder target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdvertTitleTextView = null;
    target.mAdvertCoverImageView = null;
  }
}
