package com.kg.v1.index.dislike;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.kg.v1.eventbus.DislikeEvent;
import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The "not interested" choice on a video or an ad card: a list of reasons, and a last entry
 * that opens DislikeInputDialog for the user's own words. A picked reason posts a DislikeEvent
 * for the video (type 0) or the ad (type 2). The dialog shown last is kept, so the input sheet's
 * back button can bring it back.
 */
public class DislikeDialogHelper {

    /**
     * One reason to choose.
     */
    public static class DislikeOption {
        public final String id;
        public final String text;

        public DislikeOption(String id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    private static final DislikeDialogHelper INSTANCE = new DislikeDialogHelper();

    private Dialog lastDialog;

    public static DislikeDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the last reason dialog again, when its activity is still there.
     */
    public void showLastDialog() {
        if (lastDialog != null && lastDialog.getOwnerActivity() != null
                && !lastDialog.getOwnerActivity().isFinishing()) {
            lastDialog.show();
        }
    }

    public void dismiss() {
        if (lastDialog != null && lastDialog.isShowing()) {
            lastDialog.dismiss();
        }
    }

    /**
     * Closes and forgets the last dialog (when its screen goes).
     */
    public void release() {
        dismiss();
        lastDialog = null;
    }

    void remember(Dialog dialog) {
        release();
        lastDialog = dialog;
    }

    public static class DislikeDialogBuilder {

        private static final DislikeDialogBuilder INSTANCE = new DislikeDialogBuilder();

        public static DislikeDialogBuilder getInstance() {
            return INSTANCE;
        }

        /**
         * Shows the reasons for the ad, or else for the video; anchor is the view tapped.
         */
        public void show(final Activity activity, final AdBean ad, final BbMediaItem item, View anchor) {
            if (activity == null || activity.isFinishing() || (ad == null && item == null)) {
                return;
            }
            final String[] ids = {"1", "2", "3"};
            final String[] reasons = {
                    activity.getString(R.string.core_dislike_reason_content),
                    activity.getString(R.string.core_dislike_reason_author),
                    activity.getString(R.string.core_dislike_reason_seen),
                    activity.getString(R.string.core_dislike_reason_other)};
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.core_dislike_title)
                    .setItems(reasons, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (which == ids.length) {
                                d.dismiss();
                                new DislikeInputDialog(activity).showForItem(ad, item);
                                return;
                            }
                            EventBus.getDefault().post(dislikeEvent(ad, item, ids[which], reasons[which]));
                            PromptManager.getInstance().showTextRes(activity, R.string.kg_share_video_dislike_tip);
                            DislikeDialogHelper.getInstance().release();
                        }
                    })
                    .create();
            dialog.setOwnerActivity(activity);
            DislikeDialogHelper.getInstance().remember(dialog);
            dialog.show();
        }

        static DislikeEvent dislikeEvent(AdBean ad, BbMediaItem item, String reasonId, String reason) {
            if (ad != null) {
                return new DislikeEvent(ad.getCreative_id(), reasonId, reason, ad.getUnit_id(),
                        ad.getCampaign_id(), ad.getAd_user_id(), ad.getView_id(), DislikeInfo.TYPE_2);
            }
            return new DislikeEvent(item.getMediaId(), reasonId, reason, null, null, null, null, 0);
        }
    }
}
