/*
 * Shows a share-guide dialog fragment whose background image comes either from the selected
 * red-packet node or, when the static flag is off, from a global config key. showGuide reports a
 * show event and skips the dialog when a fragment with the same tag is already visible. Otherwise
 * it adds a new instance through a transaction that swallows IllegalStateException. initViews
 * binds configured share items to four buttons and starts an image load whose callback dismisses
 * the dialog when no bitmap arrives. Share clicks report an area code and pass the button's tagged
 * item to ShareHelper; dismiss and cancel both call the dismiss listener with a null dialog and
 * report a close event.
 */
package com.kg.v1.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.config.GlobalConfig2;

import com.app.v1.deliver.EventBuilder;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.model.ShareConfig;

import scroll.ShareHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.yixia.component.third.image.BitmapLoadCallback;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.StringUtils;

public class RedPacketGuideDialog extends DialogFragment implements View.OnClickListener {

    private ImageView bgImage;
    private ImageView closeButton;
    private View wxButton;
    private View pyqButton;
    private View f2fButton;
    private View qqButton;

    private static final String TAG = "RedpacketGuideDialog";

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * 关闭弹窗时上报的点击区域，2：关闭按钮
     */
    private int closeArea = 2;

    /**
     * When true, the image URL comes from the selected node and nothing is shown without a node;
     * when false, the URL is read from the bb_activity_guide_imgurl config key.
     */
    private static boolean useRedPacketNode = true;


    /**
     * Setting the window animation can fail if there is no dialog or window yet; the exception is
     * swallowed so the dialog still opens, just without the animation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.windowAnimations = android.R.style.Animation_Dialog; // 添加动画
        }catch (Exception ex) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Same as the two-argument form with no caller listener.
     */
    public static void showGuide(Activity activity) {
        showGuide(activity, null);
    }

    public static void showGuide(Activity activity, final DialogInterface.OnDismissListener l) {

        RedPacketNode node = RedPacketConfiguration.getInstance().getSelectedNode();
        // With the flag on and no selected node, this returns without sending an event or showing
        // anything; the ternary below reads the node only in the flag-on case, where the node is
        // non-null.
        if (node != null || !useRedPacketNode) {

            String imageUrl = useRedPacketNode ? node.getImageUrl() : GlobalConfig2.getInstance().getString("bb_activity_guide_imgurl", null);
            // The show event is sent before the visibility check, so it is reported even when an
            // already visible dialog stops a second one from opening.
            new EventBuilder()
                    // 图片id
                    .addParam("id", StringUtils.maskNull(StringUtils.getUrlId(imageUrl)))
                    .addParam("from", "1")
                    .addParam("type", "3")
                    .setEventName("red_popup_show")
                    .send();
            // The activity must be a FragmentActivity, or this cast throws ClassCastException.
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(TAG);
            // Only a visible fragment with this tag blocks a new one; a fragment that has been
            // added but is not visible yet does not.
            boolean isVisible = (fragment != null && fragment.isVisible());
            if (isVisible) {
                return;
            }
            RedPacketGuideDialog dialog = new RedPacketGuideDialog();
            // The wrapper lets the caller pass null, because the dialog always calls its listener
            // through this null check.
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (l != null)
                        l.onDismiss(dialog);
                }
            });
            // Goes through the overridden show(), which adds the fragment with a plain commit.
            dialog.show(fragmentManager, TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_Common);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kg_v1_red_packet_share_ui, container, false);
        initViews(view);
        return view;
    }

    private static final String SEPARATOR = "_";

    private void initViews(View view) {
        bgImage = (ImageView)view.findViewById(R.id.red_packet_detail_bg);

        closeButton = (ImageView)view.findViewById(R.id.icon_action_close);
        wxButton = view.findViewById(R.id.kg_v1_wx);
        wxButton.setOnClickListener(this);

        pyqButton = view.findViewById(R.id.kg_v1_pyq);
        pyqButton.setOnClickListener(this);

        f2fButton = view.findViewById(R.id.kg_v1_f2f);
        f2fButton.setOnClickListener(this);

        qqButton = view.findViewById(R.id.kg_v1_qq);
        qqButton.setOnClickListener(this);

        closeButton.setOnClickListener(this);

        // Buttons with no matching item keep a null tag. An item with a channelType outside 1 to 4
        // is ignored, and when two items share a type the later one replaces the earlier tag.
        ShareConfig config = RedPacketConfiguration.getInstance().getExtraInfo();
        if(config != null) {
            List<ShareConfig.ShareItem> shareItems = config.channels;
            if (!CollectionUtil.empty(shareItems)) {
                for (ShareConfig.ShareItem item:
                        shareItems) {
                    if (item != null) {
                        // 按渠道类型把分享项绑定到对应按钮
                        switch (item.channelType) {
                            case 1:
                                wxButton.setTag(item);
                                break;

                            case 2:
                                pyqButton.setTag(item);
                                break;

                            case 3:
                                qqButton.setTag(item);
                                break;

                            case 4:
                                f2fButton.setTag(item);
                                break;
                        }
                    }
                }
            }
        }

        RedPacketNode node = RedPacketConfiguration.getInstance().getSelectedNode();
        if (node != null || !useRedPacketNode){
            String imageUrl = useRedPacketNode ? node.getImageUrl() : GlobalConfig2.getInstance().getString("bb_activity_guide_imgurl", null);
            // The callback holds only weak references, so a pending load does not keep the dialog
            // or its image view alive after they are gone.
            ImageLoader2.getInstance().loadBitmap(getActivity(), imageUrl, new WeakImageCallback(bgImage, this));
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener l){
        this.dismissListener = l;
    }

    /**
     * Once the manager has saved its state, commit() throws IllegalStateException; this catches it
     * and logs it, so the dialog is simply not shown.
     */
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

    /**
     * The handler only acts when the context is an Activity. Otherwise it writes a debug warning
     * and the click is ignored, including the close button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Activity activity = null;
        if(getContext() != null && getContext() instanceof Activity){
            activity = (Activity) getContext();
        }
        if (activity == null){
            if (DebugLog.isDebug()){
                DebugLog.w(TAG," context is null or not Activity");
            }
        }else {
            if(id == R.id.icon_action_close) {
                closeArea = 2;
                dismiss();
            } else if (id == R.id.kg_v1_pyq ||
                    id == R.id.kg_v1_qq ||
                    id == R.id.kg_v1_wx ||
                    id == R.id.kg_v1_f2f) {
                // Area codes reported with the click event: wx 3, qq 4, pyq 5, f2f 6; the close
                // button uses 2.
                int area = -1;
                if (id == R.id.kg_v1_f2f) {
                    area = 6;
                } else if (id == R.id.kg_v1_pyq) {
                    area = 5;
                } else if (id == R.id.kg_v1_qq) {
                    area = 4;
                } else if (id == R.id.kg_v1_wx) {
                    area = 3;
                }
                if (area > 0) {
                    new EventBuilder()
                            .addParam("from", "1")
                            .addParam("type", "3")
                            .addParam("area", String.valueOf(area))
                            .setEventName("red_popup_click")
                            .send();
                }
                // Passes the item tagged in initViews, which may be null for an unconfigured
                // channel; sharing does not dismiss the dialog.
                ShareHelper.handleShare(activity, (ShareConfig.ShareItem) v.getTag(), true,
                        112, 7);
            }
        }
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity state is saved, for example
     * from the image callback. The listener receives null instead of the dialog, and the close
     * event repeats the show event's id lookup.
     */
    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
        if (dismissListener != null){
            dismissListener.onDismiss(null);
        }
        RedPacketNode node = RedPacketConfiguration.getInstance().getSelectedNode();
        if (node != null || !useRedPacketNode){
            String imageUrl = useRedPacketNode ? node.getImageUrl() : GlobalConfig2.getInstance().getString("bb_activity_guide_imgurl", null);
            String id = StringUtils.getUrlId(imageUrl);
            new EventBuilder()
                    // 图片id
                    .addParam("id", StringUtils.maskNull(id))
                    .addParam("from", "1")
                    .addParam("type", "3")
                    .addParam("area", String.valueOf(closeArea))
                    .setEventName("red_popup_click")
                    .send();
        }
    }

    /**
     * Runs on cancel, such as a back press, rather than through dismiss(), so it reports its own
     * close event with the area fixed at 2 and calls the listener itself.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null){
            dismissListener.onDismiss(null);
        }
        RedPacketNode node = RedPacketConfiguration.getInstance().getSelectedNode();
        if (node != null || !useRedPacketNode){
            String imageUrl = useRedPacketNode ? node.getImageUrl() : GlobalConfig2.getInstance().getString("bb_activity_guide_imgurl", null);
            String id = StringUtils.getUrlId(imageUrl);
            new EventBuilder()
                    // 图片id
                    .addParam("id", StringUtils.maskNull(id))
                    .addParam("from", "1")
                    .addParam("type", "3")
                    .addParam("area", "2")
                    .setEventName("red_popup_click")
                    .send();
        }
    }

    /**
     * Either reference stays null if a null view or dialog was passed in, and each use checks for
     * that.
     */
    private static class WeakImageCallback extends BitmapLoadCallback {
        private WeakReference<ImageView> imageRef;
        private WeakReference<RedPacketGuideDialog> dialogRef;

        private WeakImageCallback(ImageView iv, RedPacketGuideDialog dialog) {
            if (iv != null)
                imageRef = new WeakReference<>(iv);
            if (dialog != null)
                dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onBitmapLoaded(@Nullable Bitmap bitmap) {
            ImageView imageView = null;
            if(imageRef != null) {
                imageView = imageRef.get();
            }
            // 图片加载失败时关闭弹窗
            if(bitmap == null) {
                if(dialogRef != null && dialogRef.get() != null) {
                    dialogRef.get().dismiss();
                }
            } else {
                // If the view has been collected, the loaded bitmap is dropped.
                if(imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }


        }
    }
}
