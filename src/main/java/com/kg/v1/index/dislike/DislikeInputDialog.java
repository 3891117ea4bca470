/*
 * Shows a bottom-anchored input dialog where the user types a free-text dislike reason for a media
 * item or an ad, then posts a DislikeEvent on the default EventBus and closes. showForItem stores
 * the target and opens the dialog. show registers the text watcher and keyboard listener, and
 * onDismiss removes them again. While the user types, InputTextWatcher updates the character count
 * and calls setSendEnabled, and onClick checks the sendEnabled flag before sending. Closing the
 * keyboard, pressing back and a successful send all end in dismiss, which hides the keyboard
 * first.
 */
package com.kg.v1.index.dislike;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.BaseDialog;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.DislikeEvent;

import appcontext.AppContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.device.SoftKeyboardStateHelper;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.utils.StringUtils;

public class DislikeInputDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    /**
     * Sets the upper bound on the trimmed text length. Both the watcher and onClick reject
     * anything longer than this.
     */
    private final int MAX_LENGTH = 1000;
    private View contentView;
    private EditText inputEditText;
    private TextView countText, sendButton;
    private InputTextWatcher textWatcher;
    private SoftKeyboardStateHelper keyboardHelper;

    /**
     * Mirrors the send button's state. Only setSendEnabled writes it, and onClick reads it.
     */
    private boolean sendEnabled = false;
    /**
     * While this is true, the watcher and show keep the send button disabled whatever text is
     * present.
     */
    private boolean inputDisabled = false;
    /**
     * showForItem sets these targets. onClick uses mediaItem when it is non-null and falls back to
     * adItem otherwise.
     */
    private AdBean adItem;
    private BbMediaItem mediaItem;

    /**
     * Records the time of the last accepted click in milliseconds, which onClick uses to drop
     * repeated taps.
     */
    private long lastClickTime;

    public DislikeInputDialog(Activity activity) {
        super(activity);

        // Any exception during setup is printed and swallowed, so views can stay null.
        // setSendEnabled and show check views for null for this reason.
        try {
            // Android requires window features to be requested before content is set, so this call
            // must stay ahead of setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);
            // Resize mode shrinks the window above the keyboard, so the bottom-gravity input stays
            // visible while typing.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            contentView = LayoutInflater.from(activity).inflate(R.layout.comom_dislike_feedback_input_dialog, null);
            contentView.findViewById(R.id.common_dislike_back_img).setOnClickListener(this);
            textWatcher = new InputTextWatcher();
            inputEditText = (EditText) contentView.findViewById(R.id.common_dialog_inputEt);
            countText = (TextView) contentView.findViewById(R.id.common_dialog_input_count_tx);
            sendButton = (TextView) contentView.findViewById(R.id.comment_send_btn);

            sendButton.setOnClickListener(this);

            setContentView(contentView);
            // This runs after setContentView so the dialog spans the full width and wraps its
            // content height.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Watches contentView for the keyboard opening and closing. The listener itself is
            // attached in show, not here.
            keyboardHelper = new SoftKeyboardStateHelper(activity, contentView);
            setOnDismissListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the targets before showing so that onClick can build the event from them.
     */
    public void showForItem(AdBean adItem, BbMediaItem mediaItem) {
        this.adItem = adItem;
        this.mediaItem = mediaItem;
        show();
    }

    public void dismissAndHideKeyboard() {
        toggleKeyboard(inputEditText, false);
        super.dismiss();
    }

    /**
     * Keeps sendEnabled and the button in step, and swaps the two colors. When enabled, send is
     * red and the count uses the skinned grey. When disabled, send is grey and the count turns
     * red. Returns early if setup left the button null.
     */
    public void setSendEnabled(boolean enabled) {

        if (sendButton == null) {
            return;
        }
        sendEnabled = enabled;
        sendButton.setEnabled(enabled);

        if (enabled) {
            sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FD415F));
            SkinManager.with(countText).setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);
        } else {
            SkinManager.with(sendButton).setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);
            countText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FD415F));
        }
    }

    @Override
    public void onClick(View view) {
        // 防止快速重复点击
        if (System.currentTimeMillis() - lastClickTime > 0 && (System.currentTimeMillis() - lastClickTime) < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (view.getId() == R.id.comment_send_btn) {

            String sendText = inputEditText.getText().toString();
            // Length is measured after trimming. For example, "   " counts 0 and triggers the
            // first prompt, while "abc  " counts 3.
            int length = StringUtils.maskNull(sendText).trim().length();
            if (length == 0) {
                PromptManager.getInstance().showText(AppContextHolder.getContext(), "说点什么吧");
                return;
            }

            if (length > MAX_LENGTH) {
                PromptManager.getInstance().showText(AppContextHolder.getContext(), "内容太长啦");
                return;
            }

            if (sendEnabled && !TextUtils.isEmpty(sendText)) {   // 点击发送
                // Clearing sendEnabled first makes any further tap before dismiss fail the check
                // above, so the event is posted only once.
                setSendEnabled(false);
                DislikeEvent event;
                if (mediaItem != null) {
                    // mediaItem is non-null in this branch, so the last argument evaluates to 0.
                    // Only the media id is passed.
                    event = new DislikeEvent(mediaItem.getMediaId(), null, null,
                            null, null, null
                            , null, mediaItem != null ? 0 : DislikeInfo.TYPE_2);
                    EventBus.getDefault().post(event);
                    // 提示不喜欢成功
                    PromptManager.getInstance().showTextRes(AppContextHolder.getContext(), R.string.kg_share_video_dislike_tip);
                    // Only the media branch reports the click to statistics, and it includes the
                    // typed text.
                    StatisticsReporter.getInstance().reportUninterestedClick( mediaItem, null, null, sendText,8,null);

                } else {
                    // The ad branch builds the event from the creative, unit, campaign, ad user
                    // and view ids, with type 2.
                    event = new DislikeEvent(adItem.getCreative_id(), null, null,
                            adItem.getUnit_id(), adItem.getCampaign_id(), adItem.getAd_user_id()
                            , adItem.getView_id(), 2);
                    EventBus.getDefault().post(event);
                    // 提示不喜欢成功
                    PromptManager.getInstance().showTextRes(AppContextHolder.getContext(), R.string.kg_share_video_dislike_tip);
                }

                dismiss();

            }
        } else if (view.getId() == R.id.common_dislike_back_img) {

            // 返回到上层
            this.dismiss();

            // Runs after this dialog has been dismissed and asks DislikeDialogHelper to show its
            // last dialog.
            DislikeDialogHelper.getInstance().showLastDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes the back key so default handling is skipped and dismiss hides the keyboard
        // first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {   // 按下返回键
            dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before super.dismiss removes the window that holds the token of
        // inputEditText.
        toggleKeyboard(inputEditText, false);
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes the registrations made in show. Without this, each reshow would add another
        // watcher and keyboard listener.
        if (inputEditText != null) {
            inputEditText.removeTextChangedListener(textWatcher);
        }
        if (keyboardHelper != null) {
            keyboardHelper.removeSoftKeyboardStateListener(this);
        }
    }

    @Override
    public void show() {
        super.show();

        if (inputEditText != null) {
            // The watcher is attached on every show and detached in onDismiss.
            inputEditText.addTextChangedListener(textWatcher);
        }
        keyboardHelper.addSoftKeyboardStateListener(this);
        // The EditText keeps its text between shows. If leftover text is 1 to 1000 characters long
        // (untrimmed), the cursor moves to the end and send is enabled without waiting for a
        // keystroke.
        if (inputEditText != null && inputEditText.getText() != null && inputEditText.getText().toString().length() > 0) {
            if (inputEditText.getText().toString().length() <= MAX_LENGTH && !inputDisabled) { // pre set the input text
                inputEditText.setSelection(inputEditText.getText().toString().length());
                setSendEnabled(true);
            }
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Saves the measured keyboard height through SystemProperty.
        SystemProperty.setKeyboardHeight(getContext(), keyboardHeight);
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Closing the soft keyboard also closes the dialog.
        dismiss();
    }

    /**
     * Asks InputMethodManager to show or hide the keyboard, and does nothing if the service is
     * unavailable. Hiding uses the window token of inputView.
     */
    private void toggleKeyboard(EditText inputView, boolean showKeyboard) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (showKeyboard) {
                // 显示键盘
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                inputEditText.requestFocus();
            } else {
                // 隐藏键盘
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * The count shows the trimmed length, so "hi  " displays 2. Send is enabled for 1 to 1000
         * trimmed characters unless inputDisabled is set.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String src = s.toString();
            int strCount = src.trim().length();
            countText.setText(String.valueOf(strCount));
            setSendEnabled(!inputDisabled && strCount != 0 && strCount <= MAX_LENGTH);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
