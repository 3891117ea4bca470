/*
 * Renders the header of a user's home page from a BbUserInfoWrapper: avatar, follower, following
 * and heat counts, signature, two label chips, the edit-or-follow button and the first two tab
 * titles of the tab strip. bindUserInfo is the central rendering path. updateVideoCount,
 * onVideoUpDown and onUpdateFollow change the UserStat held in the inherited data field in place
 * and then call bindUserInfo again so the views follow. Every branch compares the shown user's id
 * with the logged-in id: a match gives the owner's layout, otherwise the visitor layout with
 * gender, constellation and follow state. The constructor registers an upload listener and creates
 * a follow presenter, and release undoes both.
 */
package com.kg.v1.friends.user;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import common.model.PlaybackEvent;

import com.mirovex.v3.model.BbUserInfoWrapper;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserBasicDetails;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.mirovex.v3.model.media.UserStat;
import com.pelteno.viewpager.PagerSlidingTabStrip;
import com.app.ui.card.CardDataItemForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.friends.user.base.UserHomeBaseFragment;
import com.kg.v1.index.follow.IFollowPresent;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.view.CircleImageView;
import com.yixia.upload.UploadCallback;
import com.yixia.upload.entities.VSUploadEntity;

import component.ComponentManager;
import upload.UploadService;
import mine.MineServiceProxy;
import account.AccountManager;
import appcontext.AppContextHolder;
import tv.yixia.component.third.image.ImageLoader2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.StringUtils;

import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.Device;

/**
 * Serves as a nav holder for the home fragment and as the FollowView the follow presenter reports
 * to; every method reads the bound wrapper from the inherited data field, cast to
 * BbUserInfoWrapper.
 */
public class UserHomeInfoView extends UserHomeBaseFragment.NavHolder implements IFollowPresent.FollowView {

    private CircleImageView userIconImg;
    private FrameLayout editInfoLayout;
    private TextView editInfoText;
    private LinearLayout userInfoLayout;
    private LinearLayout fanLayout;
    private TextView fanText;
    private LinearLayout followLayout;
    private TextView followText;
    private LinearLayout favLayout;
    private TextView favText;
    private LinearLayout labelLayout;
    private TextView genderLabelText;
    private TextView constellationLabelText;
    private TextView signText;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Id of the shown user, copied from the details in bindUserInfo; the fan, follow and
     * follow-toggle clicks build their BbMediaUser from it, so it stays null until a bind that has
     * details.
     */
    private String userId;
    /**
     * Supplied through setGuideImage; while it is null, updateGuide and toggleGuideAnimation do
     * nothing.
     */
    private ImageView guideImage;
    /**
     * Built by updateGuide each time the guide becomes visible, and replayed by
     * toggleGuideAnimation.
     */
    private TranslateAnimation editHintAnimation;

    /**
     * Created in the constructor with this view as its FollowView, used only by the follow toggle
     * in handleClick, and released in release.
     */
    private IFollowPresent followPresenter;

    /**
     * Thirteen names, with the last equal to the first, so getConstellation can read index month
     * (1 to 12) for the sign after a month's cutoff day; December past its cutoff wraps to the
     * same name as early January.
     */
    private static final String[] constellationNames = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
            "摩羯座"};
    /**
     * Cutoff day for month m sits at index m - 1: a day strictly before it maps to
     * constellationNames[m - 1], and that day or later maps to constellationNames[m].
     */
    private static final int[] constellationEndDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Only onSuccess reacts; every other upload callback is empty. Registered in the constructor
     * and removed in release.
     */
    private UploadCallback uploadListener = new UploadCallback() {

        @Override
        public void onAdd(VSUploadEntity task) {

        }

        @Override
        public void onAllTask(List<VSUploadEntity> tasks) {

        }

        @Override
        public void onStart(VSUploadEntity task) {

        }

        @Override
        public void onProgress(VSUploadEntity task, float percent) {

        }

        @Override
        public void onPause(VSUploadEntity task) {

        }

        @Override
        public void onError(VSUploadEntity task, CodeException exception) {

        }

        @Override
        public void onFailed(VSUploadEntity task, CodeException exception) {

        }

        @Override
        public void onCanceled(VSUploadEntity task) {

        }

        @Override
        public void onSuccess(VSUploadEntity task) {
            // 上传成功之后作品数递增
            updateVideoCount(2);
        }

        @Override
        public void onNetWorkChanged(Device.NetType type) {

        }
    };

    public UserHomeInfoView(Activity activity, boolean bindEvent) {
        super(activity);

        // A null lookup simply skips registration, and release repeats the same lookup to remove
        // the listener.
        UploadService uploadService = (UploadService) ComponentManager.getInstance().getComponent("component.bobo.upload");
        if (uploadService != null) uploadService.addListener(uploadListener);

        if (followPresenter == null) {
            followPresenter = new IFollowPresent(this.activity, this, 6003, 59);
        }
    }


    /**
     * Must run when the holder is discarded, otherwise the upload service keeps this listener and,
     * through it, the holder.
     */
    @Override
    public void release() {
        super.release();

        UploadService uploadService = (UploadService) ComponentManager.getInstance().getComponent("component.bobo.upload");
        if (uploadService != null) uploadService.removeListener(uploadListener);

        if (followPresenter != null) followPresenter.release();
    }

    /**
     * Any non-null argument that is not a BbUserInfoWrapper fails the cast with a
     * ClassCastException.
     */
    @Override
    public void bindData(Object data) {
        bindUserInfo((BbUserInfoWrapper) data);
    }

    @Override
    public void bindBase(PlaybackEvent event) {
        super.bindBase(event);
    }

    /**
     * 主动更新作品数
     */
    public void updateVideoCount(int type) {
        // Adjusts only the logged-in user's own page: returns when nothing is bound, no one is
        // logged in, there are no basic details, or the bound id differs. Type 1 subtracts one
        // clamped at zero (3 becomes 2, 0 stays 0), type 2 adds one, and any other type leaves the
        // count but still rebinds.
        if (data == null || !KgUserInfo.getInstance().isLogin() || ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails() == null
                || !TextUtils.equals(((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getDetails().getUserId(), KgUserInfo.getInstance().getUserId())) {
            return;
        }

        UserStat userStat = ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getStats();
        if (userStat != null) {
            if (type == 1) {
                userStat.setVideoNumOwn(userStat.getVideoNumOwn() - 1 < 0 ? 0 : userStat.getVideoNumOwn() - 1);
            } else if (type == 2) {
                userStat.setVideoNumOwn(userStat.getVideoNumOwn() + 1);
            }

            // Rebinding redraws every view, including the video tab title through updateTabTitles.
            bindUserInfo((BbUserInfoWrapper) data);
        }
    }

    /**
     * 更新点赞数
     */
    public void onVideoUpDown(VideoUpDownEvent event) {
        // Needs bound details and an event uid; without them the event is dropped without a
        // redraw.
        if (data == null || ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails() == null || ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getDetails() == null) return;

        if (event.getUid() == null) return;

        int op = event.getOp();
        UserStat userStat = ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getStats();
        if (userStat != null) {
            // sourceUid is the page owner; the like count changes only when the owner is the
            // logged-in user and the event comes from someone else. Example: op 1 turns upNum 5
            // into 6, op -1 or 2 turns it into 4 (0 stays 0), and other op values leave it. The
            // rebind below runs even when nothing changed.
            String sourceUid = ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getDetails().getUserId();

            // 仅在查看自己主页且事件用户不是自己时更新UI
            if (!TextUtils.equals(sourceUid, event.getUid()) && TextUtils.equals(sourceUid, KgUserInfo.getInstance().getUserId())) {
                // 点赞成功
                if(op == 1){
                    userStat.setUpNum(userStat.getUpNum() + 1);
                }
                // 取消点赞成功
                else if(op == -1 || op == 2){
                    userStat.setUpNum(userStat.getUpNum() - 1 < 0 ? 0 : userStat.getUpNum() - 1);
                }
            }

            bindUserInfo((BbUserInfoWrapper) data);
        }
    }

    /**
     * Keeps counts in step with a follow change. If the event targets the shown user, that user's
     * follow flag and follower count move, plus the following count when that user is also the
     * logged-in one. Otherwise, if the shown page is the logged-in user's own, only the following
     * count moves. An event about a third user on someone else's page changes nothing and skips
     * the rebind.
     */
    @Override
    public void onUpdateFollow(UpdateFollow event) {
        if (data == null) return;

        BbMediaUserBasicDetails basicDetails = ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails();
        if (basicDetails != null && basicDetails.getDetails() != null){
            BbMediaUserDetails userDetails = basicDetails.getDetails();
            if (TextUtils.equals(userDetails.getUserId(), event.uid)) {
                UserStat userStat = basicDetails.getStats();
                // Any follow value other than 1 is handled as an unfollow. Example: followerNum 10
                // becomes 11 on follow and 9 on unfollow, while 0 stays 0.
                BbMediaRelation bbMediaRelation = ((BbUserInfoWrapper) data).getBbMediaRelation();
                // 设置关注状态
                if (event.follow == 1) { // follow
                    if (bbMediaRelation != null) bbMediaRelation.setFollow(true);

                    if (userStat != null) {
                        userStat.setFollowerNum(userStat.getFollowerNum() + 1);
                        if (TextUtils.equals(userDetails.getUserId(), KgUserInfo.getInstance().getUserId())) {
                            userStat.setFollowNum(userStat.getFollowNum() + 1);
                        }
                    }
                } else {
                    if (bbMediaRelation != null) bbMediaRelation.setFollow(false);

                    if (userStat != null) {
                        userStat.setFollowerNum(userStat.getFollowerNum() - 1 < 0 ? 0 : userStat.getFollowerNum() - 1);
                        if (TextUtils.equals(userDetails.getUserId(), KgUserInfo.getInstance().getUserId())) {
                            userStat.setFollowNum(userStat.getFollowNum() - 1 < 0 ? 0 : userStat.getFollowNum() - 1);
                        }
                    }
                }

                bindUserInfo((BbUserInfoWrapper) data);
            } else if (TextUtils.equals(userDetails.getUserId(), KgUserInfo.getInstance().getUserId())) {// 主动关注或取消
                UserStat userStat = basicDetails.getStats();
                // 设置关注状态
                if (event.follow == 1) { // follow
                    if (userStat != null) userStat.setFollowNum(userStat.getFollowNum() + 1);
                } else {
                    if (userStat != null)
                        userStat.setFollowNum(userStat.getFollowNum() - 1 < 0 ? 0 : userStat.getFollowNum() - 1);
                }

                bindUserInfo((BbUserInfoWrapper) data);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        // initViews looks up its views in this layout, so every id used there must exist in it.
        return R.layout.bb_user_home_user_info;
    }

    @Override
    protected void initViews() {
        // Each clickable view gets this holder as its listener, so its clicks reach handleClick;
        // tabStrip may stay null, which updateTabTitles tolerates.
        userIconImg = rootView.findViewById(R.id.user_icon_img);
        editInfoLayout = rootView.findViewById(R.id.user_edit_info_ly);
        editInfoText = rootView.findViewById(R.id.user_edit_info_txt);
        editInfoLayout.setOnClickListener(this);

        userInfoLayout = rootView.findViewById(R.id.user_info_ly);
        fanLayout = rootView.findViewById(R.id.user_fan_ly);
        fanText = rootView.findViewById(R.id.user_fan_txt);
        fanLayout.setOnClickListener(this);

        followLayout = rootView.findViewById(R.id.user_follow_ly);
        followText = rootView.findViewById(R.id.user_follow_txt);
        followLayout.setOnClickListener(this);

        favLayout = rootView.findViewById(R.id.user_fav_ly);
        favText = rootView.findViewById(R.id.user_fav_txt);
        favLayout.setOnClickListener(this);

        labelLayout = rootView.findViewById(R.id.user_label_ly);
        genderLabelText = rootView.findViewById(R.id.user_gender_label_txt);
        constellationLabelText = rootView.findViewById(R.id.user_constellation_label_txt);

        signText = rootView.findViewById(R.id.user_sign_txt);
        signText.setOnClickListener(this);

        genderLabelText.setOnClickListener(this);
        constellationLabelText.setOnClickListener(this);
        tabStrip = rootView.findViewById(R.id.bb_friend_page_nav_tab);
    }

    @Override
    protected boolean handleClick(View v) {
        // The base handler runs first for every click; the result returned below is decided only
        // by the branch that matches.
        super.handleClick(v);

        // True only when a user with details is bound and their id equals the logged-in id; it
        // picks between owner and visitor behaviour below.
        boolean selfie = false;
        if (data != null && ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails() != null && ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getDetails() != null
                && TextUtils.equals(((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getDetails().getUserId(), KgUserInfo.getInstance().getUserId())) {
            selfie = true;
        }

        // Fan and following lists open for any user and fall through to return true; they are
        // tracked as buttons 3 and 4.
        if (v.getId() == R.id.user_fan_ly) {
            trackClick("myPage_click", 3);
            BbMediaUser user = new BbMediaUser();
            user.setUserId(userId);
            UserBaseSwipeActivity.startFanList(activity, user);
        } else if (v.getId() == R.id.user_follow_ly) {
            trackClick("myPage_click", 4);
            BbMediaUser user = new BbMediaUser();
            user.setUserId(userId);
            UserBaseSwipeActivity.startFollowList(activity, user);
        } else if (v.getId() == R.id.user_fav_ly) {
            // On the owner's page the favourites count click ends at return true with no action
            // here; for visitors it returns false.
            if (!selfie) {
                return false;
            }
        } else if (v.getId() == R.id.user_gender_label_txt) {
            // On the owner's page bindUserInfo turns the two chips into favourites and downloads
            // entries, so these clicks hide the push dialog, stop feed playback and report the
            // setting click, then return false.
            if (!selfie) {
                return false;
            }
            trackClick("myPage_click", 6);
            NotificationGuideManager.getInstance().hidePushDialog();
            FeedPlayerManager.getInstance().stopContext(activity);
            StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 8);
            return false;
        } else if (v.getId() == R.id.user_constellation_label_txt) {
            if (!selfie) {
                return false;
            }
            trackClick("myPage_click", 7);
            NotificationGuideManager.getInstance().hidePushDialog();
            FeedPlayerManager.getInstance().stopContext(activity);
            StatisticsReporter.getInstance().reportSourceEvent("mystetting_click", 7);
            return false;
        } else if (v.getId() == R.id.user_edit_info_ly || v.getId() == R.id.user_sign_txt) {
            if (selfie) {
                if (v.getId() == R.id.user_edit_info_ly) {
                    trackClick("myPage_click", 2);
                } else {
                    trackClick("myPage_click", 1);
                }
                MineServiceProxy.getInstance().openShareDialog(activity);
                return true;
            }

            if (v.getId() == R.id.user_edit_info_ly) {
                // The toggle reads the current relation flag and asks the presenter to do the
                // opposite. No local state changes here; the button and counts are redrawn only
                // when bindUserInfo runs again, as onUpdateFollow does.
                if (data != null && ((BbUserInfoWrapper) data).getBbMediaRelation() != null) {
                    boolean follow = ((BbUserInfoWrapper) data).getBbMediaRelation().getFollow();
                    String userName = ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getDetails().getNickName();
                    trackClick("myPage_click", 4);
                    BbMediaUser user = new BbMediaUser();
                    user.setUserId(userId);
                    user.setNickName(userName);
                    if (!follow) {
                        followPresenter.follow(user);
                    } else {
                        followPresenter.unfollow(user);
                    }
                }
                return true;
            }
            return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Skips tracking when no details are bound; passing -1 as the tab index keeps the tab key out
     * of the map.
     */
    private void trackClick(@NonNull String event, int btnIndex) {
        if (data == null || ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails() == null) return;
        BbMediaUserDetails userDetails = ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getDetails();
        if (userDetails != null) {
            trackEvent(event, btnIndex, -1, userDetails.getUserId());
        }
    }

    /**
     * A value of -1 for either index leaves that key out; the uid key is always present, passed
     * through maskNull. Example: trackEvent("myPage_click", 3, -1, "42") reports {btn=3, uid=42}.
     */
    public static void trackEvent(@NonNull String event, int btnIndex, int tabIndex, String uid) {
        Map<String, String> map = new HashMap<>();
        if (btnIndex != -1) map.put("btn", String.valueOf(btnIndex));
        if (tabIndex != -1) map.put("tab", String.valueOf(tabIndex));
        map.put("uid", StringUtils.maskNull(uid));

        StatisticsReporter.reportEventWithMap(event, map);
    }

    /**
     * A null user still reports the event, with an empty map.
     */
    public static void trackShow(BbMediaUser user) {
        Map<String, String> map = new HashMap<>();
        if (user != null) {
            map.put("uid", StringUtils.maskNull(user.getUserId()));
        }

        StatisticsReporter.reportEventWithMap("myPage_show", map);

        if (DebugLog.isDebug()) {
            DebugLog.d("myPage_show", "myPage_show");
        }
    }

    /**
     * 更新TAB标题
     */
    public void updateTabTitles(@NonNull BbUserInfoWrapper bbUserInfoWrapper) {
        // Needs a tab strip, bound data and basic details, and then at least two tabs and stats.
        // Tab 0 shows the own video count on the owner's page and the public count elsewhere; tab
        // 1 shows upNum. Both counts are blank when logged out, and tab 1 then switches to a
        // different string resource.
        if (tabStrip != null && bbUserInfoWrapper != null && data != null) {
            BbMediaUserBasicDetails mediaUserBasicDetails = bbUserInfoWrapper.getBbMediaUserBasicDetails();
            if (mediaUserBasicDetails == null) return;

            BbMediaUserDetails userDetails = mediaUserBasicDetails.getDetails();
            int childCount = tabStrip.getTabsContainer().getChildCount();
            UserStat userStat = mediaUserBasicDetails.getStats();
            if (childCount >= 2 && userStat != null) {
                View child = tabStrip.getTabsContainer().getChildAt(0);
                if (child instanceof RadioButton) {
                    if (TextUtils.equals(userDetails.getUserId(), KgUserInfo.getInstance().getUserId())) {
                        ((RadioButton) child).setText(String.format(activity.getResources().getString(R.string.tv_video),
                                AccountManager.getInstance().isLoggedIn() ? String.valueOf(userStat.getVideoNumOwn()) : ""));
                        // updateGuide only touches the guide on the owner's page, so the 100
                        // passed in the other branch is just a positive count.
                        updateGuide(userStat.getVideoNumOwn());
                    } else {
                        ((RadioButton) child).setText(String.format(activity.getResources().getString(R.string.tv_video),
                                AccountManager.getInstance().isLoggedIn() ? String.valueOf(userStat.getVideoNum()) : ""));
                        updateGuide(100);
                    }
                }

                View childFav = tabStrip.getTabsContainer().getChildAt(1);
                if (childFav instanceof RadioButton) {
                    ((RadioButton) childFav).setText(String.format(activity.getResources().getString(AccountManager.getInstance().isLoggedIn() ? R.string.tv_favorite : R.string.tv_friend),
                            AccountManager.getInstance().isLoggedIn() ? String.valueOf(userStat.getUpNum()) : ""));
                }
            }
        }
    }

    /**
     * super.bindData stores the wrapper first, so data is the new wrapper for the rest of the
     * call. With no basic details or no details the method returns early and the views keep their
     * previous contents.
     */
    public void bindUserInfo(BbUserInfoWrapper bbUserInfoWrapper) {
        super.bindData(bbUserInfoWrapper);
        if (data != null) {

            BbMediaUserBasicDetails mediaUserBasicDetails = bbUserInfoWrapper.getBbMediaUserBasicDetails();
            if (mediaUserBasicDetails == null) return;

            BbMediaUserDetails userDetails = mediaUserBasicDetails.getDetails();
            if (userDetails == null) return;

            ImageLoader2.getInstance().display(activity, userIconImg, userDetails.getUserIcon(), R.drawable.item_user_icon_placeholder_color);
            UserStat userStat = mediaUserBasicDetails.getStats();
            if (userStat != null) {
                // Counts are formatted by convert2Readable; maskNull guards the text set on the
                // views.
                fanText.setText(StringUtils.maskNull(StringUtils.convert2Readable(userStat.getFollowerNum())));
                followText.setText(StringUtils.maskNull(StringUtils.convert2Readable(userStat.getFollowNum())));

                favText.setText(StringUtils.maskNull(StringUtils.convert2Readable(userStat.getHeatNum())));
            }

            // Set before the branch so the click handlers use the id of the latest bind.
            userId = userDetails.getUserId();
            // Owner layout: the signature falls back to an edit tip, the button becomes the edit
            // button, and both chips become wrap-width entries with icons and the favourites and
            // download labels.
            if (TextUtils.equals(userDetails.getUserId(), KgUserInfo.getInstance().getUserId())) {
                String signText = TextUtils.isEmpty(userDetails.getSignature()) ? activity.getResources().getString(R.string.bb_edit_user_info_tip) : userDetails.getSignature();
                this.signText.setText(signText);

                editInfoLayout.setBackgroundResource(R.drawable.bb_user_home_edit_bg_selector);
                editInfoText.setText(R.string.bb_user_edit_info_tip);

                UIUtils.setViewVisibility(labelLayout, View.VISIBLE);
                int color = activity.getResources().getColor(R.color.color_3B424C);
                int padding = (int) activity.getResources().getDimension(R.dimen.margin_4);
                genderLabelText.setTextColor(color);
                genderLabelText.setText(R.string.kg_favorites);
                genderLabelText.setCompoundDrawablePadding(padding);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) genderLabelText.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                genderLabelText.setLayoutParams(layoutParams);
                Drawable leftDrawable = activity.getResources().getDrawable(R.mipmap.bb_user_home_fav_icon);
                genderLabelText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

                constellationLabelText.setTextColor(color);
                constellationLabelText.setText(R.string.tv_mine_download);
                constellationLabelText.setCompoundDrawablePadding(padding);
                leftDrawable = activity.getResources().getDrawable(R.mipmap.bb_user_home_download_icon);
                constellationLabelText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            } else {
                int color = activity.getResources().getColor(R.color.color_A2A3A5);
                genderLabelText.setTextColor(color);
                genderLabelText.setText("");
                genderLabelText.setCompoundDrawablePadding(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) genderLabelText.getLayoutParams();
                layoutParams.width = UIUtils.dipToPx(activity, 30);
                genderLabelText.setLayoutParams(layoutParams);
                Drawable leftDrawable;
                if (TextUtils.equals(userDetails.getSex(), "1")) {
                    leftDrawable = activity.getResources().getDrawable(R.mipmap.bb_user_gender_male_icon);
                } else if (TextUtils.equals(userDetails.getSex(), "0")) {
                    leftDrawable = activity.getResources().getDrawable(R.mipmap.bb_user_gender_female_icon);
                } else {
                    leftDrawable = null;
                }
                if (leftDrawable != null) {
                    genderLabelText.setVisibility(View.VISIBLE);
                    genderLabelText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                } else {
                    genderLabelText.setVisibility(View.GONE);
                }

                constellationLabelText.setTextColor(color);
                constellationLabelText.setText("");
                constellationLabelText.setCompoundDrawablePadding(0);
                // A missing or unparseable birthday yields null, which hides the constellation
                // chip.
                String constellationText = parseConstellation(userDetails.getBirthday());
                if (!TextUtils.isEmpty(constellationText)) {
                    constellationLabelText.setText(constellationText);
                } else {
                    constellationLabelText.setVisibility(View.GONE);
                }

                // The label row is hidden only when both chips are gone.
                if (constellationLabelText.getVisibility() == View.GONE && genderLabelText.getVisibility() == View.GONE) {
                    UIUtils.setViewVisibility(labelLayout, View.GONE);
                } else {
                    UIUtils.setViewVisibility(labelLayout, View.VISIBLE);
                }

                // A visitor with no signature sees a different placeholder string than the owner.
                String signText = TextUtils.isEmpty(userDetails.getSignature()) ? activity.getResources().getString(R.string.kg_user_info) : userDetails.getSignature();
                this.signText.setText(signText);

                BbMediaRelation bbMediaRelation = ((BbUserInfoWrapper) data).getBbMediaRelation();
                // The follow button state is drawn only on the visitor layout and only when
                // relation data exists.
                if (bbMediaRelation != null) updateFollowButton(bbMediaRelation.getFollow());
            }

            // Tab titles are refreshed last from the bound data, which also updates the upload
            // guide.
            updateTabTitles((BbUserInfoWrapper) data);
        }
    }

    /**
     * The selected state of the button mirrors the follow flag: followed shows the
     * already-subscribed text in dark grey, and not followed shows the follow text in white.
     */
    private void updateFollowButton(boolean follow) {
        if (editInfoLayout != null) {
            if (follow) {
                editInfoLayout.setBackgroundResource(R.drawable.bb_user_home_unfollow_bg_selector);
                editInfoLayout.setSelected(follow);
                editInfoText.setTextColor(activity.getResources().getColor(R.color.color_3B424C));
                editInfoText.setText(R.string.play_list_subscribe_already);
            } else {
                editInfoLayout.setBackgroundResource(R.drawable.bb_user_home_follow_bg_selector);
                editInfoLayout.setSelected(follow);
                editInfoText.setTextColor(Color.WHITE);
                editInfoText.setText(R.string.bb_user_follow);
            }
        }
    }

    /**
     * The presenter callbacks leave the view untouched; the header is redrawn only when
     * bindUserInfo runs again.
     */
    @Override
    public void onFollowSucc(BbMediaUser user, @Nullable List<CardDataItemForMain> relativeUserInfos) {

    }

    @Override
    public void onFollowErr(boolean follow, BbMediaUser user) {

    }

    @Override
    public void onUnFollowSucc(BbMediaUser user) {

    }

    /**
     * Month must be 1 to 12, or the array read throws. Example: month 1, day 10 gives 10 < 20, so
     * index 0; month 12, day 25 gives 25 >= 22, so index 12.
     */
    public static String getConstellation(int month, int day) {
        return day < constellationEndDays[month - 1] ? constellationNames[month - 1] : constellationNames[month];
    }

    /**
     * Parses yyyy-MM-dd and maps the month and day. Any failure, including a null birthday, is
     * caught, logged and gives null. Example: "1990-03-25" gives month 3, day 25, and 25 >= 21
     * selects index 3.
     */
    public static String parseConstellation(String birthday) {
        String constellation = null;
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd").parse(birthday).getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(time));
            constellation = getConstellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        } catch (Throwable t) {
            DebugLog.e("getConstellation", t.toString());
        }
        return constellation;
    }

    /**
     * Must be called before binding for the guide to appear, because updateGuide checks this
     * field.
     */
    public void setGuideImage(ImageView guideImage) {
        this.guideImage = guideImage;
    }

    /**
     * Set true once updateGuide makes the guide visible and false when it hides it;
     * toggleGuideAnimation requires it to be true.
     */
    private boolean guideShown = false;

    /**
     * Acts only while the guide is visible, its animation exists, guideShown is true, a user is
     * logged in and their video count is zero. false stops the animation; true clears it and
     * restarts it after 300 ms.
     */
    public void toggleGuideAnimation(boolean show) {
        if (guideImage == null || editHintAnimation == null || guideImage.getVisibility() != View.VISIBLE || !guideShown || !KgUserInfo.getInstance().isLogin() || KgUserInfo.getInstance().getVideoCount() > 0) {
            return;
        }

        if (!show) {
            guideImage.clearAnimation();
        } else {
            guideImage.clearAnimation();
            guideImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guideImage.startAnimation(editHintAnimation);
                }
            }, 300);
            guideShown = true;
        }
    }

    /**
     * Shows the guide only on the owner's page when the count is zero or less, and hides it
     * otherwise. The animation moves the image up 10 dp and back, each leg 1000 ms, repeating
     * without end.
     */
    private void updateGuide(int videoCount) {
        if (!AccountManager.getInstance().isLoggedIn()) return;

        // This local shadows the field and is read from the bound data rather than from the last
        // bind's copy.
        String userId = null;
        if (data != null && ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails() != null && ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getStats() != null) {
            userId = ((BbUserInfoWrapper) data).getBbMediaUserBasicDetails().getDetails().getUserId();
        }
        if (guideImage != null && KgUserInfo.getInstance().isLogin() && TextUtils.equals(userId, KgUserInfo.getInstance().getUserId())) {
            guideImage.setVisibility(videoCount <= 0 ? View.VISIBLE : View.GONE);

            if (guideImage.getVisibility() == View.VISIBLE) {
                guideImage.setImageResource(R.mipmap.bb_user_ugc_guide);
                editHintAnimation = new TranslateAnimation(0, 0, 0, UIUtils.dipToPx(AppContextHolder.getContext(), -10));
                editHintAnimation.setDuration(1000);
                editHintAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                editHintAnimation.setRepeatCount(Animation.INFINITE);
                editHintAnimation.setRepeatMode(Animation.REVERSE);
                guideImage.clearAnimation();
                guideImage.setAnimation(editHintAnimation);
                guideShown = true;
            } else {
                guideShown = false;
                guideImage.clearAnimation();
            }
        }
    }
}
