/*
 * ButterKnife view binding for a search word row. It looks up the word text view and the clear
 * icon, assigns them to the holder's fields, and sets those fields back to null on unbind.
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

public class SearchWordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchWordAdapter.ViewHolder target;

  @UiThread
  public SearchWordAdapter$ViewHolder_ViewBinding(SearchWordAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.mWordTextView = Utils.findRequiredViewAsType(source, R.id.id_textView, "field 'mWordTextView'", TextView.class);
    target.mClearImageView = Utils.findRequiredViewAsType(source, R.id.id_imageView, "field 'mClearImageView'", ImageView.class);
  }

  @CallSuper
  @Override public void unbind() {
    SearchWordAdapter.ViewHolder target = this.target;
    // Unbinding works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordTextView = null;
    target.mClearImageView = null;
  }
}
