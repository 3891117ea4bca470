/*
 * Checks that the positive button of ConfirmDialog.show calls its listener with BUTTON_POSITIVE
 * and dismisses the dialog.
 */
package com.pelteno.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.yixia.tv.bbfeedplayer.R;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void theConfirmButtonTellsItsListenerAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // An array holder lets the anonymous listener record which button it got.
        final int[] which = {0};
        // The second listener is null; only the positive one is set.
        Dialog dialog = ConfirmDialog.show(activity, "Delete?", "Yes", "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which[0] = w;
                    }
                }, null);

        // The button is found by its id in the dialog's layout and clicked directly.
        View positive = dialog.findViewById(R.id.core_confirm_positive);
        positive.performClick();

        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }
}
