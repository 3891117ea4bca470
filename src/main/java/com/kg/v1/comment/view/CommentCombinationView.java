package com.kg.v1.comment.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.v1.comment.model.CommentInputContent;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The comment bar under a video's comments: a field that opens the input, the comment count, the
 * like button with its count and the share button. Taps go to the CommentInputListener as events
 * (1 like, 2 comment count, 3 comment, 4 share); the input opens as a dialog through
 * showInputDialog, and what is typed and sent goes to the same listener. While a video is still
 * uploading, the bar takes no taps.
 */
public class CommentCombinationView extends LinearLayout implements View.OnClickListener {

    private final TextView hintView;
    private final TextView commentNumView;
    private final TextView favoriteView;
    private final TextView shareView;
    private CommentInputListener callback;
    private int source;
    private boolean uploading;
    private boolean sending;
    private String draft = "";
    private Dialog inputDialog;
    private EditText inputEdit;
    private Button sendButton;

    public CommentCombinationView(Context context) {
        this(context, null);
    }

    public CommentCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hintView = addItem(context.getString(R.string.comment_input_hint), 1);
        commentNumView = addItem("0", 0);
        favoriteView = addItem("0", 0);
        favoriteView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#FFFF1F5A"), Color.DKGRAY}));
        shareView = addItem(context.getString(R.string.comment_share), 0);
    }

    private TextView addItem(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    public void setCallback(CommentInputListener callback) {
        this.callback = callback;
    }

    /** The statistics source of the page that holds the bar. */
    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    /** A video that is still uploading (a file:// id) takes no comments, likes or shares. */
    public void setUploading(boolean uploading) {
        this.uploading = uploading;
        setAlpha(uploading ? 0.5f : 1f);
    }

    public void updateCommentNum(String commentNum) {
        commentNumView.setText(TextUtils.isEmpty(commentNum) ? "0" : commentNum);
    }

    public void updateFavorite(boolean favorite, String favoriteNum) {
        favoriteView.setSelected(favorite);
        favoriteView.setText(TextUtils.isEmpty(favoriteNum) ? "0" : favoriteNum);
    }

    @Override
    public void onClick(View v) {
        if (uploading || callback == null) {
            return;
        }
        if (v == hintView) {
            callback.onUserClickEvent(3);
        } else if (v == commentNumView) {
            callback.onUserClickEvent(2);
        } else if (v == favoriteView) {
            callback.onUserClickEvent(1);
        } else if (v == shareView) {
            callback.onUserClickEvent(4);
        } else if (v == sendButton) {
            CommentInputContent content = new CommentInputContent(inputEdit.getText().toString());
            if (!sending && content.isValid()) {
                showSendingState();
                callback.onGetUserInput(content);
            }
        }
    }

    /**
     * Opens the input with the last draft. Closing it without sending (back, or a tap outside)
     * tells the listener onDismiss.
     */
    public void showInputDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || uploading) {
            return;
        }
        if (inputDialog == null || inputDialog.getOwnerActivity() != activity) {
            inputDialog = new Dialog(activity);
            inputDialog.setOwnerActivity(activity);
            inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(HORIZONTAL);
            inputEdit = new EditText(activity);
            inputEdit.setHint(R.string.comment_input_hint);
            inputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    draft = s.toString();
                    if (callback != null) {
                        callback.onCommentChanged(new CommentInputContent(draft));
                    }
                }
            });
            content.addView(inputEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            sendButton = new Button(activity);
            sendButton.setOnClickListener(this);
            content.addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            inputDialog.setContentView(content);
            inputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
            if (inputDialog.getWindow() != null) {
                inputDialog.getWindow().setGravity(Gravity.BOTTOM);
                inputDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        if (!TextUtils.equals(inputEdit.getText(), draft)) {
            inputEdit.setText(draft);
            inputEdit.setSelection(draft.length());
        }
        updateSendButton();
        inputDialog.show();
    }

    public boolean isInputShowing() {
        return inputDialog != null && inputDialog.isShowing();
    }

    public void hideInputPanel() {
        if (isInputShowing()) {
            inputDialog.dismiss();
        }
    }

    /** A send is under way: the send button waits until clearSendingState. */
    public void showSendingState() {
        sending = true;
        updateSendButton();
    }

    public void clearSendingState() {
        sending = false;
        updateSendButton();
    }

    private void updateSendButton() {
        if (sendButton != null) {
            sendButton.setEnabled(!sending);
            sendButton.setText(sending ? R.string.comment_sending : R.string.comment_send);
        }
    }

    /** Drops the draft, after it was sent: the send is over, so the button takes the next one. */
    public void clearInput() {
        clearSendingState();
        draft = "";
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    /** Back to an empty bar for another video: no draft, no send under way, input closed. */
    public void reset() {
        clearInput();
        hideInputPanel();
    }

    /** Closes the input and lets go of it, when the page that holds the bar goes away. */
    public void release() {
        hideInputPanel();
        inputDialog = null;
        inputEdit = null;
        sendButton = null;
    }
}
