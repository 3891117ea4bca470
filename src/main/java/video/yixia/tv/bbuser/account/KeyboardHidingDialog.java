package video.yixia.tv.bbuser.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHidingDialog extends AlertDialog {
  public KeyboardHidingDialog(Context context) {
    super(context);
  }

  /**
   * Construct an AlertDialog that uses an explicit theme. The actual style
   * that an AlertDialog uses is a private implementation, however you can
   * here supply either the name of an attribute in the theme from which
   * to get the dialog's style (such as
   * {@link android.R.attr#alertDialogTheme}, or one of the constant
   * values {@link #THEME_TRADITIONAL}, {@link #THEME_HOLO_DARK}, or
   * {@link #THEME_HOLO_LIGHT}.
   *
   * @param context    the parent context
   * @param themeResId the resource ID of the theme against which to inflate
   *                   this dialog, or {@code 0} to use the parent
   *                   {@code context}'s default alert dialog theme
   */
  public KeyboardHidingDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Constructor using a context for this dialog and setting the a flag for whether
   * or not it is cancelable and its cancel listener.
   *
   * @param context    the parent context
   * @param cancelable whether the dialog is cancelable
   * @param cancelListener the listener notified when the dialog is canceled
   */
  public KeyboardHidingDialog(Context context, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  @Override
  public void dismiss() {
    hideKeyboard();
    super.dismiss();
  }

  private void hideKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    View focusView = getCurrentFocus();
    if (focusView != null) {
      inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }
}
