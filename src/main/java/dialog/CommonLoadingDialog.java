package dialog;

import android.content.Context;

import widget.LoadingDialog;

/**
 * The loading dialog of the task center pages.
 */
public class CommonLoadingDialog extends LoadingDialog {

    public CommonLoadingDialog(Context context) {
        super(context);
    }
}
