/*
 * Shows a one-off guide dialog whose picture and tap target both come from remote config values
 * read through GlobalConfig2. show() adds the fragment under a fixed tag, and onCreateView
 * inflates the layout, binds both image views and starts a Glide load of the configured picture. A
 * show event is reported once the activity is created. Tapping the picture opens the configured
 * URL in a web view, reports a click and dismisses. The close icon dismisses without reporting,
 * while the back key reports the same click event before dismissing.
 */
package com.kg.v1.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

import app.config.GlobalConfig2;

import com.lanveto.player.R;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.webview.WebViewLauncher;

import java.util.HashMap;

import com.bumptech.glide.Glide;
import video.yixia.tv.lab.system.CommonTools;

public class UserChannelGuideDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "UserChannelGuideDialogFragment";
    private ImageView closeImageView;
    private ImageView bgImageView;
    private String imageUrl;
    private String jumpUrl;

    /**
     * Returns silently when the context is no longer valid. The activity must be a
     * FragmentActivity for the cast to the support fragment manager to succeed.
     */
    public static void show(Activity activity, Bundle extras) {
        if (!CommonTools.isValidContext(activity)) {
            return;
        }

        try {

            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(TAG);
            // Only a visible instance under the same tag blocks a new one. If one is found by tag
            // but is not visible yet, another instance is added under the same tag.
            if (fragment == null || !fragment.isVisible()) {
                UserChannelGuideDialog guide = new UserChannelGuideDialog();
                if (extras != null) {
                    guide.setArguments(extras);
                }
                // commitAllowingStateLoss lets the add go through after the activity has saved its
                // state. An IllegalStateException thrown by the manager is caught below and only
                // printed.
                manager.beginTransaction().add(guide, TAG).commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_Common);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_user_channel_guide_dialog, container, false);
        bindViews(view);
        // Lets a tap outside the content cancel the dialog, on top of the back key and the two
        // click targets.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }


    private void bindViews(View view) {
        bgImageView = (ImageView) view.findViewById(R.id.iv_user_channel_dialog_bg);
        bgImageView.setOnClickListener(this);
        closeImageView= (ImageView) view.findViewById(R.id.icon_action_close);
        closeImageView.setOnClickListener(this);

        // The picture URL is read when the views are bound, with null as the default, and is
        // handed to Glide unchanged.
        imageUrl = GlobalConfig2.getInstance().getString(
                "bb_user_channel_newer_guide_image_url", null);

        Glide.with(view.getContext()).asDrawable()
                .load(imageUrl)
                .into(bgImageView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The window can be null before the dialog is attached; when present it is stretched
            // to full width and sized to its content height.
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The show event uses the same source value, 228, as the click events reported from
            // the banner and the back key.
            HashMap<String, String> map = new HashMap<>();
            map.put("source", String.valueOf(228));
            StatisticsReporter.reportEventWithMap("topic_tab_dialog_show", map);
        } catch (Throwable t) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_action_close) {
            cancelBtn(v);
        } else if (id == R.id.iv_user_channel_dialog_bg) {
            onBannerClick(v);
        }
    }

    private void onBannerClick(View view) {
        // The jump URL is read at tap time, not when the dialog is shown. When it is empty or the
        // fragment has lost its activity, no page opens and no click is reported, but the dialog
        // is still dismissed below.
        jumpUrl = GlobalConfig2.getInstance().getString("bb_new_user_channel_guide_jump_url",
                null);
        if (!TextUtils.isEmpty(jumpUrl) && getActivity() != null) {
            new WebViewLauncher.Builder(getActivity())
                    .setUrl(jumpUrl)
                    .setCacheEnabled(true)
                    .setBusinessType(4)
                    .build()
                    .start();

            HashMap<String, String> map = new HashMap<>();
            map.put("source", String.valueOf(228));
            StatisticsReporter.reportEventWithMap("topic_tab_dialog_click", map);
        }
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key is overridden, so the base Dialog's cancel path does not run. It reports
        // the same click event as the banner and dismisses with state loss allowed.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                HashMap<String, String> map = new HashMap<>();
                map.put("source", String.valueOf(228));
                StatisticsReporter.reportEventWithMap("topic_tab_dialog_click", map);
                dismissAllowingStateLoss();
            }
        };
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * The close-icon path dismisses without reporting any statistics event.
     */
    public void cancelBtn(View view) {
        dismissAllowingStateLoss();
    }
}
