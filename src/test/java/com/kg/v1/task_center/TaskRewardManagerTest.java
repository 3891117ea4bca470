/*
 * Checks that FeedPlayerManager.showRewardGold shows the reward dialog on the page that is
 * currently on top. The page is opened the way the app opens it and built from the recorded
 * intent. The dialog's title and button must show the node's texts, and a tap on the button must
 * remove the dialog.
 */
package com.kg.v1.task_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.model.BbRewardGoldNode;
import com.kg.v1.redpacket.RedPacketRewardNewDialog;
import com.lanveto.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;

/** Coins a task paid out are shown in the reward dialog over the page on top, and its button closes it. */
@RunWith(RobolectricTestRunner.class)
public class TaskRewardManagerTest {

    @Test
    public void aPaidOutRewardShowsOverTheTopPageAndItsButtonClosesIt() {
        // The app's own page on top (the step reward page, opened as the app opens it).
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPlayerManager.getInstance().openTabPage(19, caller);
        // Building the activity from the intent the caller started makes it the page on top.
        FragmentActivity top = Robolectric.buildActivity(SimpleFragmentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        BbRewardGoldNode node = new BbRewardGoldNode();
        node.setTitle("done");
        node.setButtonText("more");

        FeedPlayerManager.getInstance().showRewardGold(node);
        // The dialog is shown through work posted to the main thread, so the looper is drained
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) top.getSupportFragmentManager().findFragmentByTag(RedPacketRewardNewDialog.TAG);
        assertNotNull(dialog);
        TextView action = dialog.getDialog().findViewById(R.id.id_reward_dialog_action);
        assertEquals("done", ((TextView) dialog.getDialog().findViewById(R.id.id_reward_dialog_title)).getText().toString());
        assertEquals("more", action.getText().toString());
        action.performClick();
        // Drains the main looper so the dismissal that follows the tap has completed before the
        // tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, top.getSupportFragmentManager().findFragmentByTag(RedPacketRewardNewDialog.TAG));
    }
}
