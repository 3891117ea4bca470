/*
 * Drives the red packet entrance popup inside a Robolectric activity. It marks the user protocol
 * as agreed, shows the dialog with a bundle holding a source code, a type and an empty treasure
 * node, then taps the dialog's button. It checks that the red packet login page was started with
 * the box source and that the dialog's fragment is gone. The main looper is idled after the show
 * and after the click, so that work posted to it runs before the checks.
 */
package com.kg.v1.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.kg.v1.model.TreasureNode;
import com.lanveto.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PreferenceStore;

/** The home treasure's entrance popup: a logged-out user's tap on it opens the red packet login for the box. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketEntranceDialogTest {

    @Test
    public void aLoggedOutTapOpensTheBoxLoginAndClosesThePopup() {
        // The protocol flag is stored before the dialog is shown, so the popup runs as it would
        // for a user who has already agreed.
        PreferenceStore.getInstance().putBoolean("user_protocol_agree", true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As IndexCoinActionButton opens it for a chest that is cooling down.
        Bundle bundle = new Bundle();
        bundle.putInt("from", 3);
        bundle.putInt("type", 1);
        bundle.putParcelable("data", new TreasureNode());
        RedPacketEntranceDialog.show(activity, bundle);
        // Runs the posted fragment transaction; without it the lookup by tag below would find
        // nothing yet.
        shadowOf(Looper.getMainLooper()).idle();

        // Uses the tag the dialog is shown under; any other tag would return null and fail the
        // next assert.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RedPacketEntranceDialogActivity");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.iv_redpacket_entrance_dialog_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedPacketLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(RedPacketManager.LOGIN_FROM_BOX, login.getIntExtra("from", 0));
        // A null lookup shows that the dialog removed itself after the tap started the login.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RedPacketEntranceDialogActivity"));
    }
}
