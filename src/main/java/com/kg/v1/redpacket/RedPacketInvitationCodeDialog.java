/*
 * Shows an invitation-code popup that opens a configured web page. show proceeds only when the
 * configuration's node at key 5 has a non-empty jump URL, and onActivityCreated reads that URL
 * into targetUrl. onCreate reports a show event. Close and back report area "2" and dismiss, while
 * taps on the background, the code field or the submit button open targetUrl in a web view, report
 * area "1" and dismiss.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.v1.deliver.EventBuilder;
import com.kg.v1.webview.WebViewLauncher;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;

public class RedPacketInvitationCodeDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "RedPacketInvitationCodeInputDialog";
    private View bgView;
    private EditText codeEditText;
    private TextView submitButton;
    private ImageView closeButton;
    private String targetUrl;

    // 仅当配置中存在邀请码入口的链接时才显示
    public static void show(Activity activity) {
        if (RedPacketConfiguration.getInstance().getNodeSparse() == null || RedPacketConfiguration.getInstance().getNodeSparse().get(5) == null ||
                TextUtils.isEmpty(RedPacketConfiguration.getInstance().getNodeSparse().get(5).getJumpUrl())) {
            return;
        }
        try {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(TAG);
            // The dialog is shown unless a fragment with this tag is already visible.
            if (fragment == null || (fragment != null && !fragment.isVisible())) {
                RedPacketInvitationCodeDialog dialog = new RedPacketInvitationCodeDialog();
                // show uses a normal commit, which throws IllegalStateException once the activity
                // has saved its state; the catch below ignores it, so no dialog appears.
                dialog.show(fm, TAG);
            }
        } catch (IllegalStateException e) {

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back sends the same event as the close button and is not passed to super, so it
                // dismisses instead of cancelling.
                new EventBuilder().addParam("from", "2").addParam("type", "6").addParam("area", "2").setEventName("red_popup_click").send();
                dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // If the window is null, this line throws and the URL read below is skipped as well.
            getDialog().getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            // The URL is read again here, not passed from show. If the node is gone by then, the
            // exception is swallowed and targetUrl stays null.
            targetUrl = RedPacketConfiguration.getInstance().getNodeSparse().get(5).getJumpUrl();
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.Dialog_Common);
        // The show event is sent on creation, so each time the fragment is created, including
        // re-creation, it is reported again.
        new EventBuilder().addParam("from", "2").addParam("type", "6").setEventName("red_popup_show").send();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_redpacket_invitation_code_input_dialog, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        bgView = view.findViewById(R.id.iv_redpacket_invitation_code_input_dialog_bg);
        codeEditText = (EditText) view.findViewById(R.id.redpacket_invitation_code_edit_view);
        submitButton = (TextView) view.findViewById(R.id.redpacket_submit_btn);
        closeButton = (ImageView) view.findViewById(R.id.icon_action_close);
        bgView.setOnClickListener(this);
        // Clicks on the code field take the same branch in onClick as the submit button.
        codeEditText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_action_close) {
            new EventBuilder().addParam("from", "2").addParam("type", "6").addParam("area", "2").setEventName("red_popup_click").send();
            dismissAllowingStateLoss();
        } else {
            // targetUrl may still be null here if reading it in onActivityCreated failed.
            new WebViewLauncher.Builder(getActivity())
                    .setUrl(targetUrl)
                    .setCacheEnabled(true)
                    .setBusinessType(4)
                    .build()
                    .start();
            new EventBuilder().addParam("from", "2").addParam("type", "6").addParam("area", "1").setEventName("red_popup_click").send();
            dismissAllowingStateLoss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the feed player mode however the dialog was closed.
        FeedPlayerManager.getInstance().setPlayerMode(-1);
    }
}
