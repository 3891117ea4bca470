/*
 * Wires UserPreferenceFragment to its layout in ButterKnife style. The constructor looks up each
 * required view by id and assigns it to the fragment's field. The right and confirm buttons get
 * debounced listeners that call onClickRight, and the back image calls onClickBack. The clickable
 * views are kept so unbind can detach their listeners and clear every field. unbind works once,
 * and a second call throws.
 */
package tv.yixia.bb.cyvatro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.widget.Tips;

public class UserPreferenceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private UserPreferenceFragment target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View rightButtonView;
  private View sureButtonView;
  private View backButtonView;

  @UiThread
  public UserPreferenceFragment_ViewBinding(final UserPreferenceFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception thrown when the id is missing from the
    // layout.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_title_textView, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_right_button, "field 'mRightButton' and method 'onClickRight'");
    target.mRightButton = Utils.castView(view, R.id.id_right_button, "field 'mRightButton'", TextView.class);
    rightButtonView = view;
    // A debounced listener ignores a click that comes right after one still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRight();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.id_tips, "field 'tips'", Tips.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onClickRight'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", TextView.class);
    sureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_back_imageView, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPreferenceFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Frees the fragment's references to the destroyed views.
    target.mTitle = null;
    target.mRightButton = null;
    target.recyclerView = null;
    target.tips = null;
    target.sureBtn = null;

    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
