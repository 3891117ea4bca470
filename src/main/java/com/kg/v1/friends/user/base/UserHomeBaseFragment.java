/*
 * Base fragment for a user home page, with a top nav bar, a header, tips, and tabbed pages in a
 * ViewPager inside a ScrollableLayout. onCreate restores the user from the arguments or the saved
 * state. initViews then builds the nav bar and header through the abstract factories
 * createNavHolder and createHeadView, and wires the tips, pager and tab strip. Scroll callbacks
 * pass the sticky state and offset to the current NavHolder, which updates its title views. Page
 * changes point the scroll layout at the selected tab's fragment. The touch listener lets swipe
 * gestures through based on where they fall relative to the header.
 */
package com.kg.v1.friends.user.base;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.pager.ListFragmentPagerAdapter;

import mine.MineServiceProxy;

import account.AccountManager;

import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v3.model.BbUserInfoWrapper;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.recyclerview.view.ScrollableLayout;
import com.pelteno.swip.SwipeHelper;
import com.pelteno.view.Tips;
import com.pelteno.viewpager.PagerSlidingTabStrip;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.friends.user.UserHomeInfoView;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;
import com.kg.v1.skin.SkinChangeHelper;

import common.model.PlaybackEvent;

import statusbar.StatusBarTinter;

import java.io.Serializable;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * T is the item type of the ListFragmentPagerAdapter that subclasses assign to pagerAdapter. The
 * class is itself the pager, click, scroll and tips listener, so subclasses override only the
 * callbacks they need.
 */
public abstract class UserHomeBaseFragment<T>
        extends UserBaseFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener, ScrollableLayout.OnScrollListener, Tips.TipCallback {

    /**
     * Looked up in initViews without a null check, so every layout must contain
     * R.id.bb_friend_tips.
     */
    protected Tips tips;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The user is resolved once, with the fragment arguments first. The saved state is read
        // only when the arguments give no BbMediaUser, so an argument user is never replaced on
        // recreation.
        Bundle args = getArguments();
        if (null == user && args != null) {
            Serializable user = IntentUtils.getSerializableExtra(args, "paramsForUser");
            if (user != null && user instanceof BbMediaUser) {
                this.user = (BbMediaUser) user;
            }
        }

        if (null == user && savedInstanceState != null) {
            Serializable user = IntentUtils.getSerializableExtra(savedInstanceState ,"paramsForUser");
            if (user != null && user instanceof BbMediaUser) {
                this.user = (BbMediaUser) user;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The user is saved under the same "paramsForUser" key that onCreate reads back. When no
        // user exists, nothing is written and the next onCreate falls back to the arguments.
        if (null != user) {
            outState.putSerializable("paramsForUser", user);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 是否使用全透明的状态栏
     */
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    /**
     * TabStrip tab indicators whether to fill equally.
     */
    protected boolean shouldExpandTabs() {
        // Tabs fill the strip width equally only for a logged-in account. The value is read once,
        // in initViews.
        return AccountManager.getInstance().isLoggedIn();
    }

    /**
     * header view with status bar place holder view
     */
    protected boolean needsStatusBarMargin() {
        return false;
    }

    /**
     * navRoot must be set before addNavHolder, which adds the holder's view to it.
     */
    private void initNavBar(View rootView) {
        navRoot = (FrameLayout) rootView.findViewById(R.id.bb_friend_top_nav_root_ly);
        addNavHolder();
    }

    public void refreshNavBar() {
        if (navRoot != null) {
            // Clears the old nav view before rebuilding, so only the new holder is shown. Skin is
            // applied again because the new view was inflated fresh.
            navRoot.removeAllViews();
            addNavHolder();
            if (null != navHolder) {
                SkinManager.getInstance().applySkin(navHolder.getRootView(), true);
            }
        }
    }

    private void addNavHolder() {
        // The subclass may return null, in which case the nav bar stays empty and onScroll skips
        // the holder.
        navHolder = createNavHolder(getActivity());
        if (null != navHolder) {
            // The nav bar has a fixed height from R.dimen.margin_45. When needsStatusBarMargin is
            // true, it is pushed down by the status bar height so it does not sit under the status
            // bar.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) getContext().getResources().getDimension(R.dimen.margin_45));
            if (needsStatusBarMargin()) {
                lp.topMargin = StatusBarTinter.getStatusBarHeight(getContext());
            }
            navRoot.addView(navHolder.getRootView(), lp);
        }
    }

    private void initHeadRoot(View rootView) {
        headRoot = (FrameLayout) rootView.findViewById(R.id.bb_friend_home_head_root);

        // A null header leaves headRoot empty. The touch listener still reads headRoot's visible
        // rect.
        View headerView = createHeadView();
        if (null != headerView) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            headRoot.addView(headerView, lp);
        }
    }

    protected abstract NavHolder createNavHolder(Activity activity);

    protected abstract View createHeadView();

    @Override
    protected void initViews(View rootView) {
        initNavBar(rootView);
        initHeadRoot(rootView);

        tips = rootView.findViewById(R.id.bb_friend_tips);
        tips.setStyle(true);
        tips.setTipCallback(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.bb_friend_scroll_viewpager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.bb_friend_page_nav_tab);
        scrollLayout = rootView.findViewById(R.id.bb_friend_scroll_ly);
        topLine = rootView.findViewById(R.id.friend_top_line);

        // The tab strip is styled only when the layout has one, and the scroll layout's status-bar
        // flag is set in the same branch.
        if (tabStrip != null) {
            tabStrip.getTabsContainer().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tabStrip.setTextSize(UIUtils.dipToPx(getContext(), 15));
            tabStrip.setTypeface(null, Typeface.NORMAL);
            tabStrip.setTextColorResource(R.drawable.common_nav_tab_selector_dmodel);
            // shouldExpandTabs is called here only, so a later login does not re-expand the tabs.
            tabStrip.setShouldExpand(shouldExpandTabs());
            scrollLayout.setIsTranslucentStatusBar(isTranslucentStatusBar());
        }
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        if (null != navHolder) {
            // isSticked tells the holder whether the header has scrolled fully away.
            // TitleNavHolder shows or hides its title on it, and FadeNavHolder fades by currentY
            // against maxY.
            navHolder.onScroll(scrollLayout.isSticked(), currentY, maxY);
        }
    }

    @Override
    public void onTabResult(boolean sticked) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The bounds check guards against a page selected after the adapter's data shrank. Each
        // tab fragment must implement ScrollableContainer, or the cast throws, so that the scroll
        // layout can hand off scrolling to the selected list.
        if (scrollLayout != null && pagerAdapter != null && position < pagerAdapter.getCount()) {
            scrollLayout.getHelper().setCurrentScrollableContainer((com.pelteno.recyclerview.view.ScrollableHelper.ScrollableContainer) pagerAdapter.createFragment(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void cmd(int eventId, Object... args) {

    }

    @Override
    public void onRequestRetry() {
    }

    @Override
    public void onRequestJump() {
    }

    /**
     * Pairs a page fragment with its tab title. UserPagerAdapter serves both from a list of these.
     */
    public static class FragmentTab {
        public Fragment fragment;
        public String title;

        public FragmentTab(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

    }

    /**
     * user head holder
     */
    public static abstract class NavHolder<Data> implements View.OnClickListener {
        protected Activity activity;
        protected Data data;
        protected View rootView;
        protected boolean released;
        /**
         * Time of the last accepted click, used to drop repeat taps.
         */
        protected long lastClickTime;

        public NavHolder(Activity activity) {
            this.activity = activity;

            // getLayoutResId and initViews are overridden methods called from this super
            // constructor. Subclass field initializers have not run yet at this point.
            rootView = View.inflate(activity, getLayoutResId(), null);
            SkinManager.getInstance().applySkin(rootView, true);
            initViews();
            released = false;
        }

        protected abstract int getLayoutResId();

        public void bindData(Data data) {
            this.data = data;
        }

        public void updateData(Data data) {
            this.data = data;
        }

        /**
         *
         * @param display 是否占满
         */
        protected void onScroll(boolean display, int y, int maxY) {

        }

        public void bindBase(PlaybackEvent playbackEvent) {

        }

        public void onUpdateFollow(UpdateFollow updateFollow) {

        }

        /**
         * 初始化导航栏视图
         */
        protected void initViews() {
            View backImg = rootView.findViewById(R.id.title_back_img);
            if (backImg != null) {
                backImg.setOnClickListener(this);
            }
        }

        public View getRootView() {
            return rootView;
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Taps within 200 ms of the last accepted one are ignored. For example, taps at t=1000
            // and t=1150 keep only the first, while a tap at t=1201 is accepted. Subclasses get
            // the first chance through handleClick, and the back image finishes the activity only
            // when they do not consume the click.
            if (now - lastClickTime > 200) {
                lastClickTime = now;
                if (handleClick(v)) {
                    return;
                }

                if (v.getId() == R.id.title_back_img) {
                    if (null != activity) {
                        activity.finish();
                    }
                }
            }
        }

        /**
         *  处理导航栏按钮点击
         * @return true 表示已消费点击事件
         */
        protected boolean handleClick(View v) {

            return false;
        }

        public void release() {
            released = true;
        }

        public void updateUser(BbMediaUser user) {

        }
    }

    public static class TitleNavHolder extends NavHolder<BbMediaItem> {
        private TextView titleText;

        public TitleNavHolder(Activity activity) {
            super(activity);
        }

        @Override
        protected void initViews() {
            super.initViews();

            titleText = rootView.findViewById(R.id.title);
        }

        @Override
        public void bindData(BbMediaItem bbMediaItem) {
            super.bindData(bbMediaItem);

            if (bbMediaItem != null) {
                BbMediaUser bbMediaUser = bbMediaItem.getBbMediaUser();
                if (null != bbMediaUser) {
                    BbMediaBasic bbMediaBasic = bbMediaItem.getBbMediaBasic();
                    if (null != bbMediaBasic && !TextUtils.isEmpty(bbMediaBasic.getTitle())) {
                        titleText.setText(String.format("%s-%s", StringUtils.maskNull(bbMediaBasic.getTitle()), StringUtils
                                .maskNull(bbMediaUser.getNickName())));
                        titleText.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.bb_friend_base_home_nav_view;
        }

        @Override
        protected void onScroll(boolean display, int y, int maxY) {
            if (display) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
    }

    public static class FadeNavHolder extends NavHolder<BbMediaItem> {
        private TextView titleText;

        public FadeNavHolder(Activity activity) {
            super(activity);
        }

        @Override
        protected void initViews() {
            super.initViews();

            titleText = rootView.findViewById(R.id.title);

            ImageView backImg = rootView.findViewById(R.id.title_back_img);
            // The back arrow drawable is chosen by the current skin mode at creation. A later skin
            // switch does not change it unless the holder is rebuilt, as refreshNavBar does.
            backImg.setImageResource(SkinChangeHelper.getInstance().isDefaultMode() ? R.drawable.player_auto_play_back_selector : R.mipmap.c_arrow_black_left_night);

            // The title starts fully transparent but visible, so onScroll only has to change
            // alpha.
            titleText.setAlpha(0f);
            titleText.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindData(BbMediaItem bbMediaItem) {
            super.bindData(bbMediaItem);

            if (null != bbMediaItem) {
                BbMediaBasic bbMediaBasic = bbMediaItem.getBbMediaBasic();
                titleText.setText(null != bbMediaBasic ? bbMediaBasic.getTitle() : null);
            }
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.bb_friend_base_home_nav_view;
        }

        /**
         * Alpha stays 0 until y reaches 80% of maxY, then jumps to y / maxY. For example, with
         * maxY = 500, y = 399 gives 0, y = 400 gives 0.8, and y = 500 gives 1.0.
         */
        @Override
        protected void onScroll(boolean display, int y, int maxY) {
            // 0 - maxY, alpha 0-1
            float alpha = y < maxY * 0.8 ? 0f : y * 1.0f / maxY;
            titleText.setAlpha(alpha);
        }
    }

    public static class UserHeadHolder extends NavHolder<BbUserInfoWrapper> {
        protected View titleBackLayout;
        protected ImageView titleBackImg;
        protected ImageView addFriendButton;
        protected TextView userNameText;
        private View titleMoreLayout;
        protected ImageView shareButton;
        protected ImageView settingButton;

        protected ShareDialog shareDialog;
        protected boolean showHead = true;

        /**
         * showHead is assigned after super returns, because the super constructor has already run
         * initViews, which set titleBackImg. The field initializer to true also runs only after
         * super, so the value passed in is what decides the back image's visibility.
         */
        public UserHeadHolder(Activity activity, boolean showHead) {
            super(activity);
            this.showHead = showHead;
            titleBackImg.setVisibility(this.showHead ? View.VISIBLE : View.GONE);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.bb_user_home_head;
        }

        /**
         * Does not call super.initViews. The back image listener is registered here together with
         * the share, settings and add-friend buttons, and all of them route through onClick's
         * debounce to handleClick.
         */
        @Override
        protected void initViews() {
            titleBackLayout = rootView.findViewById(R.id.title_back_ly);
            titleBackImg = rootView.findViewById(R.id.title_back_img);
            addFriendButton = rootView.findViewById(R.id.title_user_home_add_friend);
            userNameText = rootView.findViewById(R.id.user_name);
            titleMoreLayout = rootView.findViewById(R.id.title_more_ly);
            shareButton = rootView.findViewById(R.id.title_user_share_img);
            settingButton = rootView.findViewById(R.id.title_user_setting_img);

            addFriendButton.setOnClickListener(this);
            titleBackImg.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            settingButton.setOnClickListener(this);

            // The initial add-friend visibility depends only on login state. updateUser later
            // overrides it for the shown user.
            addFriendButton.setVisibility(AccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected boolean handleClick(View v) {
            if (v.getId() == R.id.title_user_share_img) {
                // Share needs user details. Without them the method falls through to return false,
                // and since the share image is not the back image, onClick then does nothing.
                if (null != data && null != data.getBbMediaUserBasicDetails()) {
                    BbMediaUserDetails userDetails = data.getBbMediaUserBasicDetails().getDetails();
                    if (null != userDetails) {
                        UserHomeInfoView.trackEvent("myPage_click", 5, -1, userDetails.getUserId());

                        // A new dialog is built only when none is showing, so repeat taps while it
                        // is open do not stack dialogs. The click is still reported as consumed.
                        if (null == shareDialog || !shareDialog.isShowing()) {
                            ShareBean shareBean = new ShareBean().setShareId(userDetails.getUserId()).setUid(userDetails.getUserId()).setShareTitle(userDetails.getNickName())
                                    .setShareContent(userDetails.getSignature()).setShareType(2).setShareImageUrl(userDetails.getUserIcon())
                                    .setShowUp(false).setShowDown(false).setShowFav(false).setShowReport(false).setStatisticFromSource(getHeadHeight())
                                    .setDown(false).setFav(false).setFrom(4);
                            StatisticsReporter.getInstance().reportShareClick(shareBean, "");
                            shareDialog = MineServiceProxy.getInstance().createShareHelper(activity, 0, shareBean);
                        }

                        return true;
                    }
                }
            } else if (v.getId() == R.id.title_user_setting_img) {
                FeedPlayerManager.getInstance().onActivityExit(activity);
                return true;
            } else if (v.getId() == R.id.title_user_home_add_friend) {
                FeedPlayerManager.getInstance().setNotificationEnabled(activity, true);
                return true;
            }
            return false;
        }

        public int getHeadHeight() {
            return 52;
        }

        @Override
        public void bindData(BbUserInfoWrapper bbUserInfoWrapper) {
            // The base bindData stores the data for handleClick to read, and updateData then
            // refreshes the views. updateData itself does not store the data.
            super.bindData(bbUserInfoWrapper);
            updateData(bbUserInfoWrapper);
        }

        @Override
        public void updateData(BbUserInfoWrapper bbUserInfoWrapper) {
            if (null != bbUserInfoWrapper && null != bbUserInfoWrapper.getBbMediaUserBasicDetails()
                    && null != bbUserInfoWrapper.getBbMediaUserBasicDetails().getDetails()) {
                BbMediaUserDetails userDetails = bbUserInfoWrapper.getBbMediaUserBasicDetails().getDetails();
                // The settings button is shown only when the page's user id matches the signed-in
                // user's id.
                UIUtils.setViewVisibility(settingButton, TextUtils.equals(userDetails.getUserId(), KgUserInfo.getInstance().getUserId()) ? View.VISIBLE : View.GONE);

                if (userNameText != null) {
                    userNameText.setText(StringUtils.maskNull(userDetails.getNickName()));
                }
            }
        }

        @Override
        public void updateUser(BbMediaUser user) {
            // 判断是否是自己的主页
            if (user != null && TextUtils.equals(user.getUserId(), KgUserInfo.getInstance().getUserId())) {
                UIUtils.setViewVisibility(settingButton, View.VISIBLE);
                UIUtils.setViewVisibility(addFriendButton, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(addFriendButton, View.GONE);
                UIUtils.setViewVisibility(settingButton, View.GONE);
            }

            if (null != activity && userNameText != null && titleBackLayout != null && titleMoreLayout != null) {
                int width = UIUtils.getScreenWidth(activity);
                // Caps the name width to the screen width minus both side layouts and 10 px. For
                // example, 1080 − 120 − 200 − 10 = 750. Widths read 0 before layout, which gives
                // the full screen width minus 10.
                userNameText.setMaxWidth(width - titleBackLayout.getWidth() - titleMoreLayout.getWidth() - 10);
            }
        }
    }

    /**
     * Differs from UserHeadHolder only in the head height value passed to share statistics.
     */
    public static class TallUserHeadHolder extends UserHeadHolder {

        public TallUserHeadHolder(Activity activity, boolean showHead) {
            super(activity, showHead);
        }

        @Override
        public int getHeadHeight() {
            return 59;
        }
    }

    /**
     * Returns true when there is no pager, when the event's raw Y lies strictly between rect.top
     * and rect.bottom, or when the first page is showing. Only a touch outside that band on a
     * later page returns false.
     */
    protected boolean isEventInside(Rect rect, MotionEvent event) {
        boolean inside = false;
        if (null == viewPager) {
            inside = true;
        } else {
            if (event.getRawY() > rect.top && event.getRawY() < rect.bottom) {
                inside = true;
            } else if (viewPager.getCurrentItem() == 0) {
                inside = true;
            }
        }

        return inside;
    }

    protected SwipeHelper.SwipeTouchListener touchListener = new SwipeHelper.SwipeTouchListener() {
        // One Rect is reused across events to avoid allocating on each touch. If headRoot is null,
        // it keeps its last value, initially empty.
        Rect visibleRect = new Rect();

        @Override
        public boolean canSwipe(MotionEvent evt) {
            if (null != headRoot) {
                headRoot.getLocalVisibleRect(visibleRect);
            }

            return isEventInside(visibleRect, evt);
        }

        @Override
        public boolean isIntercepted(MotionEvent evt) {
            return false;
        }

    };

    public static final String AID_KEY = "aid";

    /**
     * The fields below are assigned in initViews and addNavHolder. Callbacks that run before
     * initViews see null, which is why they null-check.
     */
    protected FrameLayout navRoot;
    protected FrameLayout headRoot;
    /**
     * Raw type, so any NavHolder subclass fits. It is replaced, not reused, by refreshNavBar.
     */
    protected NavHolder navHolder;
    protected ViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;
    protected ListFragmentPagerAdapter<T> pagerAdapter;
    protected ScrollableLayout scrollLayout;
    protected BbMediaUser user;
    protected View topLine;
}
