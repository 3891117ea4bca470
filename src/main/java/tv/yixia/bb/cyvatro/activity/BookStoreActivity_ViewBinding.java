/*
 * Binds only the back-button click of BookStoreActivity to onBackPressed through a debouncing
 * listener, finding the view under the decor view by default; unbind removes that listener and
 * fails if called twice.
 */
package tv.yixia.bb.cyvatro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bb.cyvatro.R;

public class BookStoreActivity_ViewBinding implements Unbinder {
  private BookStoreActivity target;

  private View backView;

  @UiThread
  public BookStoreActivity_ViewBinding(BookStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookStoreActivity_ViewBinding(final BookStoreActivity target, View source) {
    this.target = target;

    View view;
    // This lookup is required, so a missing back view raises an error that names onBackPressed.
    view = Utils.findRequiredView(source, R.id.id_back_imageView, "method 'onBackPressed'");
    backView = view;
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
    BookStoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener releases the anonymous class's hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
