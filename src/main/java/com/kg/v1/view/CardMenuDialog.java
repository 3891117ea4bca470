/*
 * Shows a full-width dialog at the bottom of the screen with download and favourite actions for
 * one media item. The constructor configures the window, sets the content and then sizes the
 * window. Every click runs its action and then dismisses the dialog.
 */
package com.kg.v1.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.BaseDialog;
import com.kg.v1.base.VideoDownloadHelper;
import com.kg.v1.logic.PlayerLauncher;

import component.ComponentManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

/**
 * 视频卡片弹出菜单
 */
public class CardMenuDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private BbMediaItem mediaItem;
    private String source;

    public CardMenuDialog(Context context, BbMediaItem mediaItem, String source) {
        super(context);
        this.context = context;
        this.mediaItem = mediaItem;
        this.source = source;
        // requestFeature has to come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.dialog_enter_exit_anim);

        setContentView(createContentView());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View createContentView(){
        View view = View.inflate(context, R.layout.kg_v1_card_popupwindow, null);
        TextView downloadView = (TextView) view.findViewById(R.id.popup_download);
        TextView collectView = (TextView) view.findViewById(R.id.popup_collect);
        if (mediaItem != null) {
            // The download component is looked up by name and may be absent; the entry then stays
            // unselected.
            DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
                    .getComponent("component.bobo.download");
            if(downloadManager != null){
                // A selected state marks an item that is already downloaded.
                downloadView.setSelected(downloadManager.isDownloaded(mediaItem.getMediaId()));
            }

        }
        downloadView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popup_download) {
            if (mediaItem != null) {
                DebugLog.d("DevTest","add download:" + source);
                // Casts context to Activity, so the dialog must be built with an Activity context.
                VideoDownloadHelper.downloadItem((Activity) context, 4, mediaItem, null, true);
            }
        } else if (v.getId() == R.id.popup_collect) {
            // With no network only a toast is shown, and no favourite report is sent.
            if (!NetWorkTypeUtils.isNetworkAvailable(context)) {
                PromptManager.getInstance().showToast(context, context.getString(R.string.net_tip_no_connect));
            } else {
                if (mediaItem != null) {
                    PlayerLauncher.reportRecommendAction(mediaItem.getMediaId(), source, true);
                    PromptManager.getInstance().showToast(context, context.getString(R.string.kg_add_favorite));
                }
            }

        }
        // Every click closes the dialog, including one that did nothing because the item was null.
        dismiss();

    }
}
