/*
 * Wraps a two-button alert in a dialog fragment: show adds it under a fixed tag, and only the
 * leave button reaches the caller, through the callback set beforehand. Stay has no listener, so
 * the alert just closes.
 */
package tv.yixia.bbgame.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import tv.yixia.bbgame.R;

/** Asks whether to leave the game; leaving goes to the callback, staying closes the dialog. */
public class ExitConfirmDialog extends DialogFragment {

    private static final String TAG = "ExitConfirmDialog";

    public interface Callback {
        void onExitConfirmed();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows the dialog unless it is showing already. */
    public void show(FragmentManager manager) {
        // Returns early if this instance is already added or any fragment already holds the tag,
        // so a repeated call does not stack a second dialog.
        if (manager == null || isAdded() || manager.findFragmentByTag(TAG) != null) {
            return;
        }
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.bb_game_exit_confirm_message)
                .setNegativeButton(R.string.bb_game_exit_confirm_stay, null)
                .setPositiveButton(R.string.bb_game_exit_confirm_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no callback set, leave only closes the dialog.
                        if (callback != null) {
                            callback.onExitConfirmed();
                        }
                    }
                })
                .create();
    }
}
