/*
 * Shows a horizontal strip of followed-user avatars and an expand arrow, fed by card data and by
 * event-bus callbacks. bindCardData fills a FollowUserAdapter, and that adapter's list is also
 * handed to FollowCacheManager as the channel list; `users` points either at that list or at the
 * card's own tag list. Arrow clicks post ShowMoreFollowEvent, and onShowMoreEvent rotates the
 * arrow and syncs `collapsed`. Reddot, banner and title calls clear new-update flags, redraw
 * items, or arm playUpdateAnimation, which the next bind of the "all users" entry consumes.
 * setTitle needs bindCardData to have created the adapter first.
 */
package com.kg.v1.card.follow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirovex.v3.model.ShowItem;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.ReddotEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.eventbus.UpdateFollowBannerEvent;
import com.kg.v1.index.follow.FollowDataRepo;
import com.kg.v1.index.follow.HomeHasFollowFeed;
import com.kg.v1.view.CircleImageView;
import com.kg.v1.view.CustomRecycleView;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;
import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 首页关注页顶部的关注用户头像列表
 */
public class FollowUsersCardItemView extends AbsCardItemViewForMain implements FollowCardView {
    /**
     * 主ui
     */
    private CustomRecycleView recyclerView;
    /**
     * Arrow that toggles the expanded list; it is rotated to -180 degrees while expanded and back
     * to 0 while collapsed.
     */
    private View moreArrowView;
    /**
     * Set by onDetachedFromWindow and cleared on attach; while true, onReddotEvent ignores every
     * event.
     */
    private boolean detached = false;

    /**
     * 收缩状态
     */
    private boolean collapsed = true;

    /** 是否播放 更新标示 动画 */
    private boolean playUpdateAnimation = false;
    /**
     * After a first bind with isUpdate false this is the adapter's own list; after an update bind
     * it is the card's tag list, which the adapter only copied.
     */
    private List<ShowItem> users;
    private FollowUserAdapter adapter;
    /**
     * Passed to a new adapter in bindCardData; onPause clears it, but an adapter that already
     * exists keeps the reference it captured in its constructor.
     */
    private Context context;

    public FollowUsersCardItemView(Context context) {
        super(context);
        this.context = context;
        detached = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 换肤
        SkinManager.with(moreArrowView)
                .setViewAttrs("src", R.mipmap.follow_more_arrow_down_dmodel)
                .applySkin(false);
        // Reset here so reddot events are handled again after the view is re-attached.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        // Drops the skin attributes registered on this view; onAttachedToWindow registers the
        // arrow's src attribute again on the next attach.
        SkinManager.with(this).cleanAttrs(true);
        super.onDetachedFromWindow();
    }

    /**
     * 展开或关闭更多
     * 监听 列表展开或收起 的 布局（ 是否已经展开 ）
     */
    @Override
    public void onShowMoreEvent(ShowMoreFollowEvent moreFollowEvent) {
        // onClick2 posts this same event type, so an arrow click reaches this method only through
        // the bus; `collapsed` is assigned here as well so that expand or collapse requests from
        // elsewhere keep it in sync.
        if (moreFollowEvent.mIsShowMore) {// 展开
            moreArrowView.animate().rotation(-180).setDuration(500).start();
            collapsed = false;
        } else { // 回缩
            collapsed = true;
            moreArrowView.animate().rotation(0).setDuration(500).start();
        }
    }

    /**
     * 用户更新事件（某位用户有新视频）
     * 更新用户更新标示
     */
    @Override
    public void onReddotEvent(ReddotEvent event) {
        // Events are ignored while detached, before any bind, when the list is empty, or when the
        // event carries no uid.
        if (detached || adapter == null || CollectionUtil.empty(users) || TextUtils.isEmpty(event.uid)){
            return;
        }

        // 根据用户id找出来
        ShowItem searchitem = new ShowItem.ShowItemImpl();
        // A probe item carrying only the uid; the Merger below keys both the probe and the list
        // items by getId.
        searchitem.setId(event.uid);
        ShowItem result = CollectionUtil.search(users, searchitem, new CollectionUtil.Merger<ShowItem, String>() {
            @Override
            public String getId(ShowItem element) {
                return element.getId();
            }
        });
        // Clearing the flag and redrawing the whole list hides that user's red dot.
        if (result != null) {
            // 清除更新标记
            result.setNewUpdate(false);
            adapter.notifyDataSetChanged();
        }

        // type 为 1 时跳转到该用户的页面
        if (event.type == 1 && result != null){
            // A BbMediaItem opens its channel page and a BbMediaUserDetails opens user info; any
            // other ShowItem type only has its flag cleared.
            if (result instanceof BbMediaItem) {
                getCardDataItem().setMediaItem((BbMediaItem) result);
                postEvent(CardEvent.CardEvent_enter_user_channel_Page);
            } else if (result instanceof BbMediaUserDetails){
                cardDataItem.setMediaUserDetails((BbMediaUserDetails)result);
                postEvent(CardEvent.ShowUserInfo);
            }
        }
    }

    /**
     * 清除指定用户的更新标记并滚动到该用户
     *
     * @param uid
     */
    @Override
    public void setTitle(String uid) {
        // Needs either bindCardData to have run first, since the adapter is used without a
        // null check.
        ShowItem item = adapter.findUserById(uid);
        if (item != null) {
            item.setNewUpdate(false);
            adapter.notifyDataSetChanged();
            // scroll focus
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The scroll step needs a LinearLayoutManager, which initViews installs.
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager){
                int index = adapter.indexOfUser(item);
                // indexOf can give -1 even after findUserById matched, because it compares with
                // equals rather than by id; in that case no scroll happens.
                if (index != -1){
                    UIHandlerUtils.moveToPosition((LinearLayoutManager)layoutManager, recyclerView, index, adapter.getItemCount());
                }
            }
        }
    }

    @Override
    protected void initViews() {
        recyclerView = (CustomRecycleView)findViewById(R.id.subscribe_user_recycler_view);
        moreArrowView = findViewById(R.id.subscribe_more_ly);
        // Click handling for this id is done in onClick2.
        moreArrowView.setOnClickListener(this);

        recyclerView.requestDisallowInterceptTouchEvent(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Horizontal layout; refreshUpdateTip and setTitle both cast the layout manager to
        // LinearLayoutManager.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Adds the per-item gaps defined in FollowUserSpacingDecoration.
        recyclerView.addItemDecoration(new FollowUserSpacingDecoration());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_card_item_users;
    }

    @Override
    public void bindCardData(CardDataItemForMain cardData, boolean isUpdate) {
        // The adapter is created and attached only once; later binds reuse it and only change its
        // contents.
        this.cardDataItem = cardData;
        if (adapter == null) {
            adapter = new FollowUserAdapter(context);
            recyclerView.setAdapter(adapter);
        }
        // 初次
        if (!isUpdate) {
            // A copy, so removing duplicates below never changes the card's own tag list.
            List<ShowItem> tags = cardData.getTags() == null ? null : new ArrayList<>(cardData.getTags());
            if (tags != null) {
                List<ShowItem> keepUsers = adapter.getUsers();
                CollectionUtil.Merger<ShowItem, String> merge = new CollectionUtil.Merger<ShowItem, String>() {
                    @Override
                    public String getId(ShowItem element) {
                        return element.getId();
                    }
                };
                // For each user already shown, one entry with the same id is removed from the
                // copy. Example: the adapter holds [A, B] and the tags are [B, C]; B is removed, C
                // is appended, and the list becomes [A, B, C].
                if (!CollectionUtil.empty(keepUsers)) {
                    for (ShowItem u : keepUsers) {
                        int sp = CollectionUtil.find(tags, u, merge);
                        if (sp >= 0) {
                            tags.remove(sp);
                        }
                    }
                }
            }
            // Appends the new users; a null tag list is ignored by addUsers.
            adapter.addUsers(tags);
            // `users` now shares the adapter's live list, so later flag changes made through it
            // show up in the adapter.
            this.users = adapter.getUsers();
        } else {
            // An update replaces the adapter's contents outright; `users` keeps the card's list
            // while the adapter holds a copy of it.
            this.users = cardData.getTags();
            adapter.setUsers(users);
        }
        // The cache receives the adapter's live list, so later adapter changes are visible through
        // it.
        FollowDataRepo.FollowCacheManager.getInstance().setChannelList(adapter.getUsers());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindCardData(CardDataItemForMain card) {
        // Unlike the other overload, this one does no merging and leaves the cache's channel list
        // unchanged.
        if (card == null) {
            return;
        }
        users = card.getTags();
        if (adapter == null) {
            adapter = new FollowUserAdapter(context);
        }
        recyclerView.setAdapter(adapter);
        // Copies the card's tags into the adapter's list; a null tag list leaves the old contents
        // in place.
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick2(View v) {
        // `collapsed` flips at once and the event is posted with mIsAuto false; the arrow itself
        // only turns when onShowMoreEvent receives the event.
        final int id = v.getId();
        if (id == R.id.subscribe_more_ly) { // 更多 按钮 动画指针
            if (collapsed) {
                collapsed = false;
                ShowMoreFollowEvent event = new ShowMoreFollowEvent();
                event.mIsShowMore = true;
                event.mIsAuto = false;
                EventBus.getDefault().post(event);
            } else {
                collapsed = true;
                ShowMoreFollowEvent event = new ShowMoreFollowEvent();
                event.mIsShowMore = false;
                event.mIsAuto = false;
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onPause() {
        if (context != null){
            context = null;
        }
    }

    @Override
    public void onBannerUpdate(UpdateFollowBannerEvent e) {
        // With both flags set, the update tip is refreshed; with only justRefreshView set, a
        // non-empty list is redrawn; without justRefreshView nothing happens.
        if (e.justRefreshView && e.showRefresTip){
            // 刷新 tip 文案
            refreshUpdateTip();
        } else if (e.justRefreshView && adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Arms the one-time scale animation only when the first visible item is the all-users entry;
     * the redraw that follows rebinds that item, and bindUser consumes the flag.
     */
    private void refreshUpdateTip() {
        if (adapter != null && adapter.getItemCount() > 0) {

            // update consume
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstPosition = -1;
                if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
                    // item is visible, and the check below then skips the lookup.
                    firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                if (firstPosition != -1){

                    ShowItem item = adapter.getUsers().get(firstPosition);
                    if (item != null && TextUtils.equals(item.getId(), HomeHasFollowFeed.Companion.getAllUserFeedUid())){
                        playUpdateAnimation = true;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setShowMore(boolean showMore) {
        // Only expands: the arrow jumps to -180 degrees with no animation and no event is posted;
        // false leaves the state unchanged.
        if (showMore) {
            if (collapsed) {
                moreArrowView.setRotation(-180);
                collapsed = false;
            }
        }
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public class FollowUserAdapter extends RecyclerView.Adapter{

        private Context context;
        /**
         * One linear interpolator shared by the rotation animation of every holder.
         */
        private LinearInterpolator interpolator = new LinearInterpolator();
        private List<ShowItem> users;
        /**
         * Built lazily on the first bind that shows the refresh tip, then shared by all holders
         * and reset before it is reused.
         */
        private RotateAnimation updateTipAnimation;

        public FollowUserAdapter(Context context){
            this.context = context;
            this.users = new ArrayList<>();
        }

        public int indexOfUser(ShowItem user){
            // Uses equals on the item, not an id match, so a different object with the same id may
            // not be found.
            if (users != null) return users.indexOf(user);
            return -1;
        }

        /**
         * Linear scan that returns the first item with an equal id; an empty id or a null list
         * gives null.
         */
        public ShowItem findUserById(String id){
            if (TextUtils.isEmpty(id) || users == null) return null;
            for (ShowItem u : users){
                if (TextUtils.equals(u.getId(), id)) return u;
            }
            return null;
        }

        // 先清理再加入。 成员的变量可能外面有强引用
        public void setUsers(List<ShowItem> users){
            // The identity check matters: if the adapter's own list were passed in, clear would
            // empty it before addAll, leaving the adapter with no users.
            if (users != null && this.users != users){
                this.users.clear();
                this.users.addAll(users);
            }
        }

        /**
         * Appends without removing duplicates; bindCardData removes them before it calls this
         * method.
         */
        public void addUsers(List<ShowItem> users){
            if (users != null){
                this.users.addAll(users);
            }
        }

        /**
         * Returns the live list, not a copy; the outer view and FollowCacheManager both hold this
         * same list.
         */
        public List<ShowItem> getUsers(){
            return users;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return createItemHolder(parent, type);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((FollowUserViewHolder)holder, position);
        }

        public FollowUserViewHolder createItemHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(context).inflate(R.layout.kg_simple_follow_user_item, parent, false);
            return new FollowUserViewHolder(view);
        }

        public void bindItemHolder(FollowUserViewHolder holder, int position) {
            holder.bindUser(users.get(position));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        class FollowUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            public FrameLayout logoLayout;
            public CircleImageView logoImg;
            public CircleImageView logoImg2;
            public TextView titleText;
            public TextView redDot;
            public View channelTag;
            /**
             * The item last bound to this holder; onClick acts on it.
             */
            public ShowItem user;
            private TextView updateTipText;
            public FollowUserViewHolder(View itemView) {
                super(itemView);
                logoLayout = (FrameLayout) itemView.findViewById(R.id.user_logo_fl);
                logoImg = (CircleImageView) itemView.findViewById(R.id.user_logo_img);
                logoImg2 = (CircleImageView) itemView.findViewById(R.id.user_logo_img2);
                redDot = (TextView) itemView.findViewById(R.id.reddot_img);
                updateTipText = (TextView) itemView.findViewById(R.id.user_update_tip_txt);
                channelTag = itemView.findViewById(R.id.channel_tag);
                titleText = (TextView) itemView.findViewById(R.id.title);
                itemView.setOnClickListener(this);
            }

            /**
             * 绑定
             * @param user 用户信息
             */
            public void bindUser(ShowItem user) {
                // A null user is skipped, so the holder keeps whatever the previous bind showed.
                if (user != null) {
                    this.user = user;
                    updateNewUpdateVisibility();
                    // The channel tag shows only for BbMediaItem users that are not the all-users
                    // entry.
                    channelTag.setVisibility(user instanceof BbMediaItem && !TextUtils.equals(user.getId(), HomeHasFollowFeed.Companion.getAllUserFeedUid()) ? View.VISIBLE : View.GONE);
                    // The all-users entry is recognised only by its id, and it shows logoImg2 in
                    // place of the normal avatar.
                    if (TextUtils.equals(HomeHasFollowFeed.Companion.getAllUserFeedUid(), user.getId())) {
                        updateTipText.setVisibility(View.VISIBLE);
                        logoImg2.setVisibility(View.VISIBLE);
                        logoImg.setVisibility(View.GONE);

                        // While the cache says a refresh tip is due, the entry shows the update
                        // text and a spinning logoImg2.
                        if (FollowDataRepo.FollowCacheManager.getInstance().isShowRefreshTip()) {
                            updateTipText.setText(R.string.follow_user_has_update_tip);
                            if (updateTipAnimation == null) {
                                // One full turn around the view centre every 2000 ms; a repeat
                                // count of -1 is Animation.INFINITE, so it spins until it is
                                // cleared.
                                updateTipAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                updateTipAnimation.setInterpolator(interpolator);
                                updateTipAnimation.setDuration(2000);
                                updateTipAnimation.setRepeatCount(-1);
                                // 结束后不保持最终状态
                                updateTipAnimation.setFillAfter(false);
                                updateTipAnimation.setStartOffset(0);
                            } else {
                                updateTipAnimation.reset();
                            }

                            // 播放动画
                            if (FollowUsersCardItemView.this.playUpdateAnimation) {
                                // The flag is cleared first so that only this bind plays the scale
                                // animation. A repeat count of 2 in REVERSE mode gives three 500
                                // ms passes (shrink to half, grow back, shrink again), and after
                                // those 1500 ms the endless rotation starts.
                                FollowUsersCardItemView.this.playUpdateAnimation = false;
                                ScaleAnimation showAnimation = new ScaleAnimation(1,0.5f,1,0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                showAnimation.setRepeatMode(Animation.REVERSE);
                                showAnimation.setRepeatCount(2);
                                showAnimation.setDuration(500);
                                updateTipText.clearAnimation();
                                updateTipText.startAnimation(showAnimation);
                                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        logoImg2.startAnimation(updateTipAnimation);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                            } else {
                                // Without a pending scale animation, the rotation starts right
                                // away.
                                updateTipText.clearAnimation();
                                logoImg2.startAnimation(updateTipAnimation);
                            }
                        } else {
                            // 清除动画
                            updateTipText.clearAnimation();
                            // With no refresh tip due, both animations stop, the last-update text
                            // is shown, and the title is set to the fixed label.
                            logoImg2.clearAnimation();
                            updateTipText.setText(R.string.follow_user_more_top_last_update_tip);
                            titleText.setText("全部");
                            SkinManager.getInstance().applySkin(titleText, true);
                        }
                    } else {

                        // 如果 id 不为空
                        if (!TextUtils.isEmpty(user.getId())) {
                            // With an empty id, the visibility, image and title all stay as the
                            // previous bind of this recycled holder left them.
                            logoImg2.setVisibility(View.GONE);
                            logoImg.setVisibility(View.VISIBLE);

                            // 清除动画
                            updateTipText.clearAnimation();
                            logoImg2.clearAnimation();

                            // feed_hash_tag_v3 is the placeholder passed to the loader along with
                            // the logo.
                            ImageLoader2.getInstance().loadImage(getContext(), logoImg, user.getLogo(), R.mipmap.feed_hash_tag_v3);

                            updateTipText.setVisibility(View.GONE);

                            if (updateTipAnimation != null) {
                                updateTipAnimation.reset();
                            }

                            titleText.setText(user.getTitle());
                        }

                        // The skin is applied to the title for every non-all-users item, including
                        // those with an empty id.
                        SkinManager.getInstance().applySkin(titleText, true);
                    }
                }
            }

            @Override
            public void onClick(View view) {
                // Clears the red dot at once on this holder, then redraws the whole list so any
                // other holder bound to the same user updates too.
                if (user != null){
                    user.setNewUpdate(false);
                    updateNewUpdateVisibility();
                    adapter.notifyDataSetChanged();
                    if (user instanceof BbMediaItem) {
                        // Reports a head click with type 1 before the channel page opens;
                        // BbMediaUserDetails users post ShowUserInfo with no report.
                        StatisticsReporter.getInstance().reportHeadClick(user.getId(), 1, (BbMediaItem) user);
                        getCardDataItem().setMediaItem((BbMediaItem) user);
                        postEvent(CardEvent.CardEvent_enter_user_channel_Page);
                    } else if (user instanceof BbMediaUserDetails){
                        cardDataItem.setMediaUserDetails((BbMediaUserDetails) user);
                        postEvent(CardEvent.ShowUserInfo);
                    }
                }
            }

            /**
             * Both callers set `user` to a non-null item before calling this method.
             */
            private void updateNewUpdateVisibility(){
                // The red dot is shown only while the item has the new-update flag.
                redDot.setVisibility(user.isNewUpdate() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Adds horizontal gaps around each avatar; the drawing pass uses a transparent paint.
     */
    public class FollowUserSpacingDecoration extends RecyclerView.ItemDecoration {
        private int itemSpacing;
        private int rightSpacing;
        private Paint dividerPaint;

        public FollowUserSpacingDecoration(){
            // Each item gets 6dp on its left and 6dp on its right, so neighbouring avatars end up
            // 12dp apart.
            itemSpacing = UIUtils.dipToPx(AppContextHolder.getAppContext(), 6);
            rightSpacing = UIUtils.dipToPx(AppContextHolder.getAppContext(), 6);
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.TRANSPARENT);
        }


        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // 绘制 分割线
            drawChildDividers(c, parent);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 计算 item 的偏离位置
            final int position = parent.getChildAdapterPosition(view);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager){
                // The first item gets a 15dp leading margin instead of 6dp.
                if (position == 0) {
                    outRect.set(UIUtils.dipToPx(AppContextHolder.getAppContext(), 15), 0, rightSpacing, 0);
                } else {
                    outRect.set(itemSpacing, 0, rightSpacing, 0);
                }
            }
        }

        private void drawChildDividers(Canvas canvas, RecyclerView parent) {
            // Only the children currently attached to the RecyclerView are visited.
            final int childCount = parent.getChildCount();
            View child;
            for (int i = 0; i < childCount; i++) {
                child = parent.getChildAt(i);
                int bottom = child.getBottom();
                canvas.drawRect(child.getLeft(), bottom, child.getRight(), bottom, dividerPaint);
            }
        }
    }

}
