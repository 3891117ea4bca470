package dialog;

import android.content.Context;

import widget.LoadingDialog;

/**
 * The loading dialog of the friends pages.
 */
public class KgLoadingDialog extends LoadingDialog {

    public KgLoadingDialog(Context context) {
        super(context);
    }
}
