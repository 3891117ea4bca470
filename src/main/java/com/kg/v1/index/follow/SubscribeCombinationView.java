/*
 * Compound user header for one BbMediaItem that shows the author's avatar and name, a follow
 * button and an optional dislike button, and handles taps on them. initViews runs from
 * onFinishInflate and must come before bindData, which uses the follow button without a null
 * check. bindData fills the views and the follow state from the item. requestFollow toggles the
 * follow relation through SocialActions. On success it updates the button and the item and posts
 * UpdateFollow tagged with mSource; on failure it restores the previous state or opens login, and
 * onLoginEvent later retries. Subclasses react through onFollowChanged, and a listener receives
 * both the attempt and the server data.
 */
package com.kg.v1.index.follow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adolescent.AdolescentModeHelper;
import app.friends.BbFriendsUtils;
import app.hooks.FragmentStack;
import common.model.PlaybackEvent;

import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.LeftDrawableCenteredView;
import com.pelteno.view.PushNotificationsDialog;
import com.app.ui.card.CardDataItemForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.index.dislike.DislikeDialogHelper;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.mine.SocialActions;

import screen.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 描述：订阅组合控件
 */

public class SubscribeCombinationView extends RelativeLayout implements View.OnClickListener {

    protected ImageView mDislikeView;
    protected RelativeLayout mUserInfoArea;
    private LeftDrawableCenteredView mSubscribeButton;
    protected ImageView mPortraitView;
    protected TextView mNameView;
    protected BbMediaItem mMediaItem;
    /**
     * Time of the last accepted click, used to drop taps that come within 200 ms of it.
     */
    private long mLastClickTime;
    //自动登录判断
    private boolean mPendingLogin = false;
    /**
     * When false, taps outside the dislike and follow buttons do nothing.
     */
    private boolean mProfileClickable = true;
    /**
     * mSource tags posted UpdateFollow events and head-click statistics; mDialogSource goes to the
     * push dialog, and mLoginSource goes to FollowLoginActivity.
     */
    private int mSource;
    private int mDialogSource;
    private int mLoginSource;

    private SubscribeCombinationListener mCallback;

    public SubscribeCombinationView(Context context) {
        this(context, null);
    }

    public SubscribeCombinationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SubscribeCombinationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Debounce: any tap within 200 ms of the previous accepted one is ignored and does not
        // move the timestamp.
        if(System.currentTimeMillis() - mLastClickTime < 200){
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        // A fully transparent view ignores taps even though it can still receive them.
        if(getAlpha() == 0){
            return;
        }
        if (v.getId() == R.id.friend_dislike_img || v.getId() == R.id.friend_right_ly) {
            //点击不喜欢
            DislikeDialogHelper.DislikeDialogBuilder.getInstance().show((Activity) getContext(), null, mMediaItem, mDislikeView);
            StatisticsReporter.getInstance().forwardAction(1, mMediaItem);
        } else if (v.getId() == R.id.user_info_subscribe_tx_ly) {
            if (PlayerLauncher.checkNetworkWithTip()) {
                // Button taps pass the account's verified state as forceSubscribe, while the login
                // retry in onLoginEvent passes true.
                requestFollow(false, KgUserInfo.getInstance().isVerified());
            }
        } else if (mProfileClickable) {
            // The author's profile never opens while adolescent monitoring mode is on.
            if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
                return;
            }
            if (PlayerLauncher.checkNetworkWithTip()) {
                BbMediaUser user = null;
                if (mMediaItem != null) {
                    user = mMediaItem.getBbMediaUser();
                }
                if (user == null) {
                    return;
                }
                BbMediaRelation relation = null;
                if (mMediaItem != null) {
                    relation = mMediaItem.getBbMediaRelation();
                }
                if (TextUtils.isEmpty(user.getUserId())) {
                    return;
                }

                // The author's home opens only when FragmentStack.finishPreviousOfTypeByKey
                // returns true for this user id; the follow flag passed along is false when the
                // item has no relation.
                if (FragmentStack.finishPreviousOfTypeByKey(user.getUserId())) {
                    UserBaseSwipeActivity.startUserHomeWithPlayer((Activity) getContext(), user, relation == null ? false : relation.getFollow(), false, false);
                    StatisticsReporter.getInstance().reportHeadClick(user.getUserId(), mSource, mMediaItem);
                }
            }
        }

    }

    public void initViews() {
        mDislikeView = (ImageView) findViewById(R.id.friend_dislike_img);
        if (mDislikeView != null) {
            mDislikeView.setOnClickListener(this);
        }
        mUserInfoArea = (RelativeLayout) findViewById(R.id.user_info_area);
        mSubscribeButton = (LeftDrawableCenteredView) findViewById(R.id.user_info_subscribe_tx_ly);
        // The follow button is hidden here for own media or monitoring mode. bindData can only
        // hide it further; only setSubscribeButtonVisible shows it again.
        if (BbFriendsUtils.isOwnMedia(mMediaItem) || AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            mSubscribeButton.setVisibility(GONE);
        }
        mPortraitView = (ImageView) findViewById(R.id.user_info_portrait_img);
        mNameView = (TextView) findViewById(R.id.user_info_name_tx);
        mSubscribeButton.setOnClickListener(this);
        mUserInfoArea.setOnClickListener(this);
        //换肤 背景图片
        SkinManager.with(mSubscribeButton).setViewAttrs("background", R.drawable.kg_follow_btn_bg_selecte_dmodel).applySkin(false);
        //换肤 文字颜色
        SkinManager.with(mNameView).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
    }

    public void setSourceInfo(int source, int dialogSource, int loginSource) {
        this.mSource = source;
        this.mDialogSource = dialogSource;
        this.mLoginSource = loginSource;
    }


    public void setSubscribeCombinationCallback(SubscribeCombinationListener callback) {
        this.mCallback = callback;
    }

    public void clearAvatar() {
        if (mPortraitView != null) {
            mPortraitView.setImageDrawable(null);
            ImageLoader2.getInstance().clear(mPortraitView);
        }
    }

    /**
     * The selected state drives the skinned background; the unfollowed state adds the plus icon on
     * the left, and the followed state removes it and swaps the text.
     */
    public void updateSubscribeState(boolean isSubscribed) {
        if (mSubscribeButton != null) {
            mSubscribeButton.setSelected(isSubscribed);
            if (isSubscribed) {
                mSubscribeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                Drawable subscribeDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.kg_add_user_follow);
                mSubscribeButton.setCompoundDrawablesWithIntrinsicBounds(subscribeDrawable, null, null, null);
            }
            mSubscribeButton.setText(isSubscribed ? getContext().getString(R.string.play_list_subscribe_already) : getContext().getString(R.string.play_list_subscribe));
        }
    }

    /**
     * 设置是否可见
     *
     * @param visibleState
     */
    public void setViewVisible(boolean visibleState) {
        setVisibility(visibleState ? VISIBLE : GONE);
    }

    public void setSubscribeButtonVisible(boolean shouldVisible) {
        if (mSubscribeButton != null) {
            mSubscribeButton.setVisibility(shouldVisible ? VISIBLE : GONE);
        }
    }

    public void setProfileClickable(boolean profileClickable) {
        this.mProfileClickable = profileClickable;
    }

    public void bindData(BbMediaItem dataItem) {
        mMediaItem = dataItem;
        boolean isSubscribed = false;
        // Items without a relation are shown as not followed.
        if (dataItem != null && dataItem.getBbMediaRelation() != null) {
            isSubscribed = dataItem.getBbMediaRelation().getFollow();
        }
        updateSubscribeState(isSubscribed);
        BbMediaUser user = dataItem == null ? null : dataItem.getBbMediaUser();
        if (user != null && StringUtils.maskNull(user.getUserId()).equals(KgUserInfo.getInstance().getUserId())) {//如果是自己,则隐藏关注按钮
            mSubscribeButton.setVisibility(GONE);
        }

        if (mNameView != null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            // The name may grow to the full screen width.
            mNameView.setMaxWidth(screenWidth);
        }

        // Own media falls back to the item's user data when the local nickname is empty.
        if (!TextUtils.isEmpty(KgUserInfo.getInstance().getNickName()) && BbFriendsUtils.isOwnMedia(dataItem)) {//自己的头像和昵称,都使用本地已登录的
            if (mNameView != null) {
                mNameView.setText(KgUserInfo.getInstance().getNickName());
            }
            if (KgUserInfo.getInstance().getUserIcon() != null) {
                ImageLoader2.getInstance().display(getContext(), mPortraitView, KgUserInfo.getInstance().getUserIcon(), R.drawable.item_user_icon_placeholder_color);
            }
        } else {
            if (mNameView != null) {
                String name = user == null ? "" : user.getNickName();
                mNameView.setText(name);
            }
            // Without an icon, the avatar keeps whatever image it had; clearAvatar resets it.
            if (user != null && user.getUserIcon() != null) {
                ImageLoader2.getInstance().display(getContext(), mPortraitView, user.getUserIcon(), R.drawable.item_user_icon_placeholder_color);
            }
        }
        if (mDislikeView != null) {
            mDislikeView.setVisibility(mMediaItem != null && canShowDislike(mMediaItem.getStatisticFromSource()) ? View.VISIBLE : View.GONE);
        }
    }

    // 非自己的内容、来源为指定页面且标签不为1时显示不喜欢按钮
    private boolean canShowDislike(int from) {
        // Example: another user's item from source 31 with no ext data shows the button, but the
        // same item with media label 1 hides it.
        return !BbFriendsUtils.isOwnMedia(mMediaItem) && (from == 1 ||
                from == 31 ||
                from == 51) &&
                (mMediaItem.getBbMediaExt() == null || mMediaItem.getBbMediaExt().getMediaLabel() != 1);
    }

    public boolean onLoginEvent(PlaybackEvent event) {
        // Only events at position 0 count. After a login started here, the follow is retried with
        // forceSubscribe true, and true is returned to mark the event as consumed.
        if (event.getPosition() == 0 && mPendingLogin) {//如果之前 弹出过登录,这里是登录后的回调
            mPendingLogin = false;
            requestFollow(false, true);
            return true;
        }
        return false;
    }

    public void subscribe(boolean isFromDoubleClick) {
        requestFollow(isFromDoubleClick, KgUserInfo.getInstance().isVerified());
    }

    public void requestFollow(final boolean fromDoubleClick, boolean forceSubscribe) {

        // Without a relation or user there is no id or state to toggle, so nothing happens, not
        // even statistics or the listener event.
        if (mMediaItem == null || mMediaItem.getBbMediaRelation() == null || mMediaItem.getBbMediaUser() == null) {//异常处理
            return;
        }

        // The direction is the inverse of the current relation: a followed author gets an unfollow
        // request.
        final boolean follow = !mMediaItem.getBbMediaRelation().getFollow();

        if (follow) {//关注
            // The push-notification guide is offered only when following.
            NotificationGuideManager.getInstance().showPushDialog((Activity) getContext(), PushNotificationsDialog.Type.Details_Flow, forceSubscribe, mDialogSource);
        }
        SocialActions.followUser(mMediaItem.getBbMediaUser().getUserId(), null, follow, new SocialActions.ResultCallback() {
            @Override
            public void onFailure(Object data) {
                // Failure data is cast to RecommendResponse and success data to a card list; other
                // types would throw ClassCastException.
                handleFollowFailure((RecommendResponse) data);
            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void onSuccess(Object data) {
                handleFollowSuccess((List<CardDataItemForMain>) data);
            }

            public void handleFollowSuccess(List<CardDataItemForMain> lists) {
                // Success order is toast, UpdateFollow event, button, onFollowChanged, item
                // relation, then listener; onFollowChanged therefore still sees the old follow
                // flag on the item.
                PromptManager.getInstance().show(getContext(), follow ? getResources().getString(R.string.kg_tips_follow_someone, mMediaItem.getBbMediaUser().getNickName()) : getResources().getString(R.string.kg_tips_unfollow));
                UpdateFollow updateEvent = new UpdateFollow(follow ? 1 : 2, mMediaItem.getBbMediaUser().getUserId());
                updateEvent.source = mSource;
                EventBus.getDefault().post(updateEvent);
                updateSubscribeState(follow);
                onFollowChanged(follow);
                if (mMediaItem != null) {
                    mMediaItem.getBbMediaRelation().setFollow(follow);
                }
                if (mCallback != null) {
                    mCallback.onSubscribeData(follow, lists);
                }
            }

            public void handleFollowFailure(RecommendResponse response) {
                if (follow) {
                    // A failed follow that needs login opens the login screen with the response
                    // number and mLoginSource, and marks a pending login for onLoginEvent.
                    if (response != null && response.isNeedLogin()) {
                        if (getContext() != null) {
                            FollowLoginActivity.start(getContext(), String.valueOf(response.getNum()), mLoginSource);
                            mPendingLogin = true;
                        }
                    } else {
                        PromptManager.getInstance().show(getContext(), getResources().getString(R.string.kg_tips_follow_error));
                    }
                } else {
                    PromptManager.getInstance().show(getContext(), getResources().getString(R.string.kg_tips_unfollow_error));
                }
                // Button and item are set back to the state they had before the request.
                updateSubscribeState(!follow);
                if (mMediaItem != null) {
                    mMediaItem.getBbMediaRelation().setFollow(!follow);
                }
            }


        });
        // The statistics report and the listener event do not depend on the request's outcome.
        StatisticsReporter.getInstance().reportFollowClick(mMediaItem, null, mMediaItem.getStatisticFromSource(), follow);
        if (mCallback != null) {
            // The listener gets 1 for a follow attempt and -1 for an unfollow attempt, always with
            // DEFAULT_TYPE.
            mCallback.onSubscribeCombinationViewEvent(SubscribeCombinationListener.DEFAULT_TYPE, follow ? 1 : -1, fromDoubleClick);
        }
    }

    /**
     * 订阅操作所带来的状态改变
     *
     * @param subscribed true表示已订阅状态
     */
    protected void onFollowChanged(boolean subscribed) {
    }

    /**
     * 用户点击操作回调接口
     */
    public interface SubscribeCombinationListener {
        /**
         * 默认type
         */
        int DEFAULT_TYPE = 1;

        /**
         * 订阅操作执行回调
         *
         * @param type      操作类型
         * @param subscribe 订阅操作: 1 为订阅  -1为取消订阅
         */
        void onSubscribeCombinationViewEvent(int type, int subscribe, boolean
                fromDoubleClick);

        /**
         * Called only on success, with the follow direction and the card list SocialActions
         * returned.
         */
        void onSubscribeData(boolean follow, List<CardDataItemForMain> lists);
    }
}
