/*
 * Checks the comment bar's events and sending. The test builds a CommentCombinationView in an
 * activity with a listener that records events, taps children 0 and 2, and opens the input dialog.
 * It finds the EditText in the latest dialog and takes the send button as the second child of the
 * EditText's parent. It sends blank text, sends "nice", taps send again while sending, then clears
 * the sending state, sets uploading and taps child 0. Only "click 3", "click 1" and "send nice"
 * must be heard.
 */
package com.kg.v1.comment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kg.v1.comment.model.CommentInputContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The comment bar: taps become events, and a comment is sent once, and only with some text. */
@RunWith(RobolectricTestRunner.class)
public class CommentCombinationViewTest {

    /**
     * Events in the order the listener received them.
     */
    private final List<String> heard = new ArrayList<>();

    private final CommentInputListener page = new CommentInputListener() {
        @Override public void onGetUserInput(CommentInputContent content) { heard.add("send " + content.getContent()); }
        @Override public void onCommentChanged(CommentInputContent content) { }
        @Override public void onDismiss() { heard.add("dismiss"); }
        @Override public boolean onUserClickEvent(int event) { heard.add("click " + event); return true; }
    };

    @Test
    public void tapsAndSendsReachTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommentCombinationView bar = new CommentCombinationView(activity);
        bar.setCallback(page);

        // Per the expected list, child 0 reports event 3 and child 2 reports event 1.
        bar.getChildAt(0).performClick();
        bar.getChildAt(2).performClick();
        bar.showInputDialog(activity);
        assertTrue(bar.isInputShowing());
        EditText input = findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        LinearLayout content = (LinearLayout) input.getParent();
        // The send button is the second child of the LinearLayout holding the input; the cast
        // fails if that layout changes.
        Button send = (Button) content.getChildAt(1);
        // Whitespace-only text gives no "send" entry, so blank text is not sent.
        input.setText("   ");
        send.performClick();
        input.setText("nice");
        send.performClick();
        // While it is being sent, a second tap sends nothing.
        send.performClick();
        // Sending is cleared, then uploading is set; the tap on child 0 after that adds no "click"
        // entry.
        bar.clearSendingState();
        bar.setUploading(true);
        bar.getChildAt(0).performClick();

        assertEquals("[click 3, click 1, send nice]", heard.toString());
    }

    /**
     * Depth-first search that returns the first EditText, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
