/*
 * Shows a full-width dialog with a red-packet guide image; tapping the image opens a web page, and
 * every show and close is logged as an event. The image and link come from the selected node in
 * RedPacketConfiguration, or from GlobalConfig2 keys when useServerConfig is false. Each step
 * re-reads that node and stops quietly if it is missing. launchIfEligible first runs a condition
 * check, then either hands off to RedPacketGuideDialog.showGuide (for share nodes) or calls
 * launchWithListener. onClick records the tapped area in clickArea, which dismiss then reports;
 * the image callback closes the dialog if the image fails to load.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.config.GlobalConfig2;

import com.mirovex.statistic.LoginSource;
import com.app.v1.deliver.EventBuilder;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.webview.WebViewLauncher;

import java.lang.ref.WeakReference;

import tv.yixia.component.third.image.BitmapLoadCallback;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class RedpacketGuideDialog extends DialogFragment implements View.OnClickListener {

    private static final String GUIDE_DIALOG_TAG = "RedpacketGuideDialog";
    /**
     * When true, the image and link come from the selected node, and a missing node makes each
     * step return early. When false, they come from the GlobalConfig2 keys.
     */
    private static boolean useServerConfig = true;

    private ImageView entranceImage;
    private ImageView cancelImage;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Defaults to 2 so that any dismiss not caused by opening a link reports the close area. It is
     * set to 1 only when the entrance tap finds a non-empty link.
     */
    private int clickArea = 2; // 1, 入口; 2, 关闭

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception is swallowed, which leaves the default window animation and size in place.
        try {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
                wlp.windowAnimations = android.R.style.Animation_Dialog;
                // Width fills the screen while height follows the content.
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {

        }
    }

    /**
     * With no node under server config, it returns false without a check. Otherwise it marks the
     * node as client type 1 and builds a check: reset counter, condition type 1, and login
     * required only for share nodes. It returns what isAvailable() reports. The callback shows a
     * dialog only when it receives a true result.
     */
    public static boolean launchIfEligible(final Activity activity, final DialogInterface.OnDismissListener listener) {
        RedPacketNode node = RedPacketConfiguration.getInstance().getSelectedNode();
        if (node == null && useServerConfig) {
            return false;
        }
        node.setClientType(1);
        return new ExcuteConditionLogic<RedPacketNode>() {
            @Override
            void onConditionResult(boolean result, RedPacketNode obj) {
                if (result) {
                    if (node.isShare()) {
                        RedPacketGuideDialog.showGuide(activity, listener);
                    } else {
                        launchWithListener(activity, listener);
                    }
                }
            }
        }.setResetCounter(true).setConditionType(1).setRequireLogin(node.isShare()).isAvailable();
    }

    public static void launch(Activity activity) {
        launchWithListener(activity, null);
    }

    public static void launchWithListener(Activity activity, DialogInterface.OnDismissListener listener) {
        RedPacketNode selectedNode = RedPacketConfiguration.getInstance().getSelectedNode();
        if (selectedNode == null && useServerConfig) return;
        // Off server config, the URL may be null when the key is absent. maskNull is applied to
        // the extracted id before logging.
        String imageUrl = useServerConfig ? selectedNode.getImageUrl2() : GlobalConfig2.getInstance().getString("bb_activity_guide_imgurl", null);

        // The show event is sent before the duplicate check, so it is logged even when an already
        // visible dialog makes this call return.
        new EventBuilder().addParam("id", StringUtils.maskNull(StringUtils.getUrlId(imageUrl)))
                .addParam("from", "1")
                .addParam("type", "2")
                .setEventName("red_popup_show")
                .send();

        // The activity must be a FragmentActivity, or this cast throws.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment tag = fm.findFragmentByTag(GUIDE_DIALOG_TAG);
        // Only a visible dialog under the same tag blocks a new one.
        if (tag != null && tag.isVisible()) {
            return;
        }

        RedpacketGuideDialog dialog = new RedpacketGuideDialog();
        dialog.setDismissListener(listener);
        dialog.show(fm, GUIDE_DIALOG_TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_Common);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View redPacketDialogView = inflater.inflate(R.layout.redpacket_guide_dialog, container, false);
        initViews(redPacketDialogView);
        return redPacketDialogView;
    }

    private void initViews(View redPacketDialogView) {
        entranceImage = (ImageView) redPacketDialogView.findViewById(R.id.iv_redpacket_guide_entrance);
        cancelImage = (ImageView) redPacketDialogView.findViewById(R.id.iv_redpacket_guide_cancel);

        entranceImage.setOnClickListener(this);
        cancelImage.setOnClickListener(this);

        RedPacketNode selectedNode = RedPacketConfiguration.getInstance().getSelectedNode();
        if (selectedNode == null && useServerConfig) return;
        String imageUrl = useServerConfig ? selectedNode.getImageUrl2() : GlobalConfig2.getInstance().getString("bb_activity_guide_imgurl", null);
        // The entrance image stays empty until the callback delivers the bitmap; a null bitmap
        // dismisses the dialog instead.
        ImageLoader2.getInstance().loadBitmap(getActivity(), imageUrl, new GuideImageCallback(entranceImage, this));
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_redpacket_guide_entrance) {
            RedPacketNode selectedNode = RedPacketConfiguration.getInstance().getSelectedNode();
            if (selectedNode == null && useServerConfig) {
                dismiss();
                return;
            }
            String linkUrl = useServerConfig ? selectedNode.getJumpUrl() : GlobalConfig2.getInstance().getString("bb_activity_guide_linkurl", null);
            // With an empty link, the tap only dismisses, and clickArea stays 2.
            if (!TextUtils.isEmpty(linkUrl)) {
                clickArea = 1;
                WebViewLauncher.Builder builder = new WebViewLauncher.Builder(getActivity()).setUrl(linkUrl).setCacheEnabled(true);
                builder.setTypeAction(LoginSource.MINE_TAB_POP);
                builder.setBusinessType(4);
                builder.build().start();
            }

            dismiss();
        } else if (id == R.id.iv_redpacket_guide_cancel) {
            clickArea = 2;
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }

        RedPacketNode selectedNode = RedPacketConfiguration.getInstance().getSelectedNode();
        if (selectedNode == null && useServerConfig) return;
        String imageUrl = useServerConfig ? selectedNode.getImageUrl2() : GlobalConfig2.getInstance().getString("bb_activity_guide_imgurl", null);
        new EventBuilder().addParam("id", StringUtils.maskNull(StringUtils.getUrlId(imageUrl)))
                .addParam("from", "1")
                .addParam("type", "2")
                .addParam("area", String.valueOf(clickArea))
                .setEventName("red_popup_click")
                .send();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }

        RedPacketNode selectedNode = RedPacketConfiguration.getInstance().getSelectedNode();
        if (selectedNode == null && useServerConfig) return;
        String imageUrl = useServerConfig ? selectedNode.getImageUrl2() : GlobalConfig2.getInstance().getString("bb_activity_guide_imgurl", null);
        new EventBuilder().addParam("id", StringUtils.maskNull(StringUtils.getUrlId(imageUrl)))
                .addParam("from", "1")
                .addParam("type", "2")
                .addParam("area", "2")
                .setEventName("red_popup_click")
                .send();
    }

    /**
     * Holds the view and the dialog weakly, so a pending image load does not keep either alive; if
     * either was collected, the result is ignored.
     */
    private static class GuideImageCallback extends BitmapLoadCallback {

        private WeakReference<ImageView> viewRef;
        private WeakReference<RedpacketGuideDialog> dialogRef;

        private GuideImageCallback(ImageView imageView, RedpacketGuideDialog dialog) {
            if (imageView != null) {
                viewRef = new WeakReference<ImageView>(imageView);
            }
            if (dialog != null) {
                dialogRef = new WeakReference<RedpacketGuideDialog>(dialog);
            }
        }

        @Override
        public void onBitmapLoaded(@Nullable Bitmap resource) {
            ImageView view = null;
            if (viewRef != null) {
                view = viewRef.get();
            }

            // A failed load closes the dialog through dismiss, which logs a click with the current
            // clickArea, normally 2.
            if (resource == null) {
                if (dialogRef != null && dialogRef.get() != null) {
                    dialogRef.get().dismiss();
                }
            } else {
                if (view != null) {
                    view.setImageBitmap(resource);
                }
            }
        }
    }
}
