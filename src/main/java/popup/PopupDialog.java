package popup;

import android.app.Dialog;
import android.content.Context;

/**
 * A popup of the user channel page.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        super(context);
    }
}
