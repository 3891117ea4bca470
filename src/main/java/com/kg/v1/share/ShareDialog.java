package com.kg.v1.share;

import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaItem;

/**
 * The share panel: the ways to share a video, an ad or a page (ShareBean), shown over a screen.
 */
public interface ShareDialog {

    /**
     * Told when the panel goes away.
     */
    interface ShareDialogListener {
        void onShareViewHide();
    }

    /**
     * Told which way the user picked.
     */
    interface ShareWayListener {
        void onShareWayClick(ShareWay shareWay);
    }

    void show();

    void dismiss();

    boolean isShowing();

    void setShareBean(ShareBean shareBean);

    void setMediaItem(BbMediaItem mediaItem);

    void setAdItem(AdBean adItem);

    /**
     * The view the panel's dislike choice points at.
     */
    void setAnchorView(View anchorView);

    void setShareListener(ShareDialogListener listener);

    void setShareWayListener(ShareWayListener listener);
}
