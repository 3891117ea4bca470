/*
 * Player-detail variant of the subscribe header that adds a follower-count line, a divider and a
 * slide animation for the user-info block. After each successful follow change it adjusts the
 * item's follower count locally, redraws it and posts a second UpdateFollow tagged 6004. Every
 * count redraw, including each bindData, also posts a FollowEvent with the count, media id and
 * user id.
 */
package com.kg.v1.index.follow;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.eventbus.UpdateFollow;

import common.model.FollowEvent;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class SubscribeCombinationViewForPlayerDetail extends SubscribeCombinationView {
    private RelativeLayout mUserInfoWrapper;
    private TextView mFollowerText;
    private View mSubscribeLine;

    public SubscribeCombinationViewForPlayerDetail(Context context) {
        super(context);
    }

    public SubscribeCombinationViewForPlayerDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeCombinationViewForPlayerDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        mUserInfoWrapper = (RelativeLayout) findViewById(R.id.layout_user_info_wrapper);
        mFollowerText = (TextView) findViewById(R.id.user_info_follower_tx);
        mSubscribeLine = findViewById(R.id.subscribe_view_line);


    }

    @Override
    public void bindData(BbMediaItem dataItem) {
        super.bindData(dataItem);
        updateFollowerText(dataItem);
    }

    @Override
    protected void onFollowChanged(boolean subscribed) {
        try {
            if (mMediaItem == null || mMediaItem == null || mMediaItem.getBbMediaUser() == null || mMediaItem.getBbMediaUser().getStats() == null) {
                return;
            }
            // Local adjustment: 10 becomes 11 on follow or 9 on unfollow, and 0 stays 0 on
            // unfollow because of the clamp below.
            int followerNum = mMediaItem.getBbMediaUser().getStats().getFollowerNum();
            int newFollowerNum;
            if (subscribed) {
                newFollowerNum = followerNum + 1;
            } else {
                newFollowerNum = followerNum - 1;
            }
            if (newFollowerNum < 0) {
                newFollowerNum = 0;
            }
            mMediaItem.getBbMediaUser().getStats().setFollowerNum(newFollowerNum);
            updateFollowerText(mMediaItem);
            UpdateFollow updateEvent = new UpdateFollow(subscribed ? 1 : 2, mMediaItem.getBbMediaUser().getUserId());
            // This is posted in addition to the base class's UpdateFollow tagged mSource, so
            // subscribers can receive two events for one follow tap.
            updateEvent.source = 6004;
            EventBus.getDefault().post(updateEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateFollowerText(BbMediaItem mediaItem) {
        try {
            if (mediaItem == null || mediaItem.getBbMediaUser() == null || mediaItem.getBbMediaUser().getStats() == null) {
                return;
            }
            int followerNum = mediaItem.getBbMediaUser().getStats().getFollowerNum();
            // The count is formatted through convert2Readable into the string template. The
            // FollowEvent below goes out on every bind, not only on changes.
            mFollowerText.setText(String.format(getResources().getString(R.string.kk_user_subscribe_follower_info), StringUtils.maskNull(StringUtils.convert2Readable(followerNum))));
            EventBus.getDefault().post(new FollowEvent(followerNum, mediaItem.getMediaId(), mediaItem.getBbMediaUser().getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void slideWrapper(boolean slideOut) {
        animateWrapper(slideOut);
    }

    private void animateWrapper(boolean slideOut) {
        if (mUserInfoWrapper != null) {
            // The distance is the avatar's right edge within its parent, so sliding out shifts the
            // wrapper left by exactly that much; both directions take 300 ms from fixed start
            // points.
            float translateDist = mPortraitView.getX() + mPortraitView.getWidth();
            if (slideOut) {
                ObjectAnimator.ofFloat(mUserInfoWrapper, "X", 0, -translateDist).setDuration(300).start();
            } else {
                ObjectAnimator.ofFloat(mUserInfoWrapper, "X", -translateDist, 0).setDuration(300).start();
            }
        }
    }

    public void setLineHidden(boolean hidden) {
        // Visibility changes only when it differs from the requested state, and hiding uses
        // INVISIBLE so the divider keeps its layout space.
        if (hidden && mSubscribeLine.getVisibility() == View.INVISIBLE) {

        } else if (!hidden && mSubscribeLine.getVisibility() == View.VISIBLE) {

        } else {
            mSubscribeLine.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
