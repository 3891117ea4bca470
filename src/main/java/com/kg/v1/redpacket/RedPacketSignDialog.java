/*
 * Shows a red packet sign-in popup whose link comes from RedPacketConfiguration's node sparse
 * entry under key 3. The static show method checks that this entry has a non-empty subtitle and
 * that no visible instance with the same tag exists, then shows a new dialog. onActivityCreated
 * stores the subtitle as the action URL, and the sign button opens that URL in a web view.
 * Creation, back press and both buttons send tracking events, and destroying the dialog resets the
 * feed player mode to -1.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.app.v1.deliver.EventBuilder;
import com.kg.v1.webview.WebViewLauncher;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;

/**
 * 红包活动弹窗
 */
public class RedPacketSignDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "RedPacketSignDialog";

    //签到按钮
    private TextView signButton;
    //关闭按钮
    private ImageView closeButton;
    //活动链接
    private String actionUrl;

    public static void show(Activity activity) {
        // The popup is skipped when the config has no entry 3 or its subtitle is empty, since that
        // subtitle is the URL the sign button opens.
        if (RedPacketConfiguration.getInstance().getNodeSparse() != null && RedPacketConfiguration.getInstance().getNodeSparse().get(3) != null) {
            if (TextUtils.isEmpty(RedPacketConfiguration.getInstance().getNodeSparse().get(3).getSubtitle())) {
                return;
            }
            // Showing a DialogFragment after the activity has saved its state throws
            // IllegalStateException; it is caught and the popup is simply not shown.
            try {
                FragmentManager fragmentManager = ((FragmentActivity) activity)
                        .getSupportFragmentManager();
                Fragment prev = fragmentManager
                        .findFragmentByTag(TAG);
                // An attached but hidden instance does not block a new one; only a visible
                // instance does.
                if (prev == null || !prev.isVisible()) {
                    DialogFragment dialog = new RedPacketSignDialog();
                    dialog.show(fragmentManager, TAG);
                }
            } catch (IllegalStateException e) {
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back press reports the same click event as the close button (area 2) before dismissing.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.addParam("from", "2");
                eventBuilder.addParam("type", "4");
                eventBuilder.addParam("area", "2");
                eventBuilder.setEventName("red_popup_click").send();
                dismiss();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Common);
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.addParam("from", "2");
        eventBuilder.addParam("type", "4");
        // Sent once per dialog creation, with from 2 and type 4, which every event of this popup
        // shares.
        eventBuilder.setEventName("red_popup_show").send();
    }

    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        try {
            // 设置dialog的动画
            getDialog().getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            // The URL is read again from the config here; if the lookup throws, actionUrl stays
            // null and the error is swallowed.
            actionUrl = RedPacketConfiguration.getInstance().getNodeSparse().get(3).getSubtitle();
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ui_redpacket_sign_dialog,
                container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        signButton = (TextView) view.findViewById(R.id.redpacket_sign_btn);
        closeButton = (ImageView) view.findViewById(R.id.icon_action_close);

        signButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Area 1 marks the sign button; any other clicked view is treated as close and reports
        // area 2.
        if (v.getId() == R.id.redpacket_sign_btn) {
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.addParam("from", "2");
            eventBuilder.addParam("type", "4");
            eventBuilder.addParam("area", "1");
            eventBuilder.setEventName("red_popup_click").send();
            // The page opens with business type 4 and caching enabled, before the popup closes.
            new WebViewLauncher.Builder(getActivity()).setUrl(actionUrl).setCacheEnabled(true).setBusinessType(4).build().start();
            dismiss();
        } else {
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.addParam("from", "2");
            eventBuilder.addParam("type", "4");
            eventBuilder.addParam("area", "2");
            eventBuilder.setEventName("red_popup_click").send();
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whichever way the popup was closed.
        FeedPlayerManager.getInstance().setPlayerMode(-1);

    }
}
