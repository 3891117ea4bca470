/*
 * Follows and unfollows users through SocialActions and reports the results to a FollowView. The
 * constructor registers the presenter on EventBus, and release must be called to unregister it.
 * After a successful change it broadcasts an UpdateFollow tagged with its source, and presenters
 * with a different source relay that event to their own views. When a follow fails because login
 * is needed, it opens FollowLoginActivity and retries the remembered user once a login
 * PlaybackEvent arrives.
 */
package com.kg.v1.index.follow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import common.model.PlaybackEvent;

import com.mirovex.mvp.AbsBasePresenter;
import com.mirovex.mvp.MvpView;
import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.prompt.PromptManager;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.mine.SocialActions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class IFollowPresent extends AbsBasePresenter<IFollowPresent.FollowView>{
    /**
     * Last user passed to follow, kept so that the follow can be retried after login.
     */
    private BbMediaUser targetUser;
    /**
     * When false, successful changes are not broadcast, so other presenters never hear about them.
     */
    private boolean notifyFollowEvent = true;
    /**
     * Set only when a follow fails with a login-required response, and cleared on retry, success
     * or any other follow failure.
     */
    private boolean waitingLogin = false;
    private int source;
    private int loginSource;

    public IFollowPresent(Context context, FollowView mvpView, int source, int loginSource) {
        super(context, mvpView);
        this.source = source;
        this.loginSource = loginSource;
        EventBus.getDefault().register(this);
    }

    public void setNotifyFollowEvent(boolean isNotify) {
        notifyFollowEvent = isNotify;
    }

    /**
     * A PlaybackEvent with position 0 counts as a finished login. If a follow is pending, it is
     * retried once, and waitingLogin is cleared before calling follow so a repeated event does not
     * retry again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(PlaybackEvent event) {
        if (null != event && event.getPosition() == 0) {
            if(waitingLogin && targetUser != null) {
                waitingLogin = false;
                if(source == 6000) {
                } else if(source == 6001) {
                }
                follow(targetUser);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(UpdateFollow event) {
        // Skips its own broadcasts by comparing sources. If the user is logged in and the event's
        // source is not 6001, it builds a user holding only the id, then calls onFollowSucc with
        // null data when follow is 1, and onUnFollowSucc for any other value.
        if(event.source != source && view != null) {
            if(LoginChecker.isLoggedIn(context) && event.source != 6001) {
                BbMediaUser user = new BbMediaUser();
                user.setUserId(event.uid);
                if(event.follow == 1) {
                    view.onFollowSucc(user, null);
                } else {
                    view.onUnFollowSucc(user);
                }
            }
        }
    }

    public void release() {
        // Pending callbacks afterwards see a null context and skip their prompts.
        context = null;
        EventBus.getDefault().unregister(this);
    }

    public void follow(@NonNull BbMediaUser media) {
        // Stored before the request so that a login retry can reuse it. On success, follow code 1
        // is broadcast and the view is notified only when the user is logged in and the view is
        // attached. A login-required failure opens the login screen with the response number and
        // loginSource; any other failure shows an error and calls onFollowErr(true, media).
        this.targetUser = media;
        SocialActions.followUser(media.getUserId(), true, new SocialActions.ResultCallback<List<CardDataItemForMain>, RecommendResponse>() {
            @Override
            public List<CardDataItemForMain> getData() {
                return null;
            }

            @Override
            public void onSuccess(List<CardDataItemForMain> data) {
                if(notifyFollowEvent) {
                    UpdateFollow event = new UpdateFollow(1, media.getUserId());
                    event.source = source;
                    EventBus.getDefault().post(event);
                }
                if(LoginChecker.isLoggedIn(context) && view != null) {
                    waitingLogin = false;
                    if(context != null)
                        PromptManager.getInstance().show(context, context.getResources().getString(R.string.kg_tips_follow_someone, StringUtils.maskNull(media.getNickName())));
                    view.onFollowSucc(media, data);
                }
            }

            @Override
            public void onFailure(RecommendResponse response) {
                if(LoginChecker.isLoggedIn(context)) {
                    if(response != null && response.isNeedLogin()) {
                        waitingLogin = true;
                        FollowLoginActivity.start(context, String.valueOf(response.getNum()), loginSource);
                    } else {
                        waitingLogin = false;
                        if(context != null) {
                            PromptManager.getInstance().show(context, context.getResources().getString(R.string.kg_tips_follow_error));
                        }
                        view.onFollowErr(true, media);
                    }
                }
            }
        });
    }

    public void unfollow(@NonNull BbMediaUser media) {
        // Follows the same flow as follow, with code 2. It records no targetUser and never sets
        // waitingLogin, so nothing is retried after login.
        SocialActions.followUser(media.getUserId(), false, new SocialActions.ResultCallback<List<CardDataItemForMain>, RecommendResponse>() {
            @Override
            public List<CardDataItemForMain> getData() {
                return null;
            }

            @Override
            public void onSuccess(List<CardDataItemForMain> data) {
                if(notifyFollowEvent) {
                    UpdateFollow event = new UpdateFollow(2, media.getUserId());
                    event.source = source;
                    EventBus.getDefault().post(event);
                }
                if(LoginChecker.isLoggedIn(context) && view != null) {
                    if(context != null)
                        PromptManager.getInstance().show(context, context.getResources().getString(R.string.kg_tips_unfollow));
                    view.onUnFollowSucc(media);
                }
            }

            @Override
            public void onFailure(RecommendResponse response) {
                if(LoginChecker.isLoggedIn(context)) {
                    if(response != null && response.isNeedLogin()) {
                        FollowLoginActivity.start(context, String.valueOf(response.getNum()), loginSource);
                    } else {
                        if(context != null) {
                            PromptManager.getInstance().show(context, context.getResources().getString(R.string.kg_tips_unfollow_error));
                            view.onFollowErr(false, media);
                        }
                    }
                }
            }
        });
    }



    /**
     * Receives both network results and relayed UpdateFollow events. Relayed events pass a user
     * with only the id set, and null card data.
     */
    public interface FollowView extends MvpView {
        void onFollowSucc(BbMediaUser media, @Nullable List<CardDataItemForMain> datas);
        void onUnFollowSucc(BbMediaUser media);
        void onFollowErr(boolean doFollow, BbMediaUser media);
    }
}
