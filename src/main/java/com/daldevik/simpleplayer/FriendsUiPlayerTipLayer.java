/*
 * Player tip layer for the friends-feed look, built on AbsUiPlayerTipLayer. It supplies the layout
 * and the poster image options. It also turns off the loading animation for the BbFriendsFeed
 * style and, when the config allows, moves the play button to the bottom-right corner.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.daldevik.module.primaryplayer.PlayStyle;

import app.feed.ui.FeedUiConfig;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;

public class FriendsUiPlayerTipLayer extends AbsUiPlayerTipLayer {

    public FriendsUiPlayerTipLayer(Context context) {
        super(context);
    }

    public FriendsUiPlayerTipLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsUiPlayerTipLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RequestOptions buildPosterOptions() {
        // The poster's source data is cached on disk and the memory cache stays on. A transparent
        // placeholder shows while loading, and images decode as ARGB_8888.
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.transparent)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(false);
    }

    @Override
    protected boolean shouldShowLoadingAnim() {
        // Returns false only for BbFriendsFeed.
        return playStyle != PlayStyle.BbFriendsFeed;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.player_ui_popupwindow_tip_friends_video;
    }

    @Override
    public void setPlayStyle(PlayStyle style) {
        super.setPlayStyle(style);
        // super runs first, so playStyle already holds the new style here. Passing 0 for
        // CENTER_IN_PARENT removes the centering before the button is pinned right and bottom with
        // a 3dp bottom margin.
        if(FeedUiConfig.isPlayButtonCornerEnabled() && playStyle == PlayStyle.BbFriendsFeed) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playImage.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = UIUtils.dp2px(getContext(), 3);

            playImage.setImageResource(R.drawable.bb_friends_feed_player_play_btn_selector);

        }

    }
}
