/*
 * Shows a horizontal strip of recommended users inside a main-feed card, with one contact-book
 * entry mixed in, and tracks which user cards are on screen. bindData turns the FriendListData
 * into one card item per user plus the contact-book item and loads them into a MainCardAdapter2.
 * That adapter routes card events to the inner CardEventHandler subclass. A follow click calls
 * SocialActions.followUser; on success the handler posts an UpdateFollow and passes the same event
 * to onFollowUpdated, which updates the matching item and its card view. Show tracking is started
 * or stopped by scroll-state changes of the outer list and the inner RecyclerView. pendingLogin
 * links a contact-card tap by an unverified user to the later onLoginEvent.
 */
package com.kg.v1.card.follow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import common.model.PlaybackEvent;

import com.mirovex.v1.model.FriendListData;
import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v1.model.UserFriendRelation;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.prompt.PromptManager;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.index.follow.FollowCardFinder;
import com.kg.v1.index.follow.FollowClientShowTracker;
import com.kg.v1.index.follow.FollowFragmentContract;
import com.kg.v1.index.follow.FollowLoginActivity;
import com.kg.v1.mine.SocialActions;
import com.kg.v1.redpacket.RedPacketManager;

import appcontext.AppContextHolder;
import app.feed.ui.FeedUiConfig;
import screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 首页推荐关注用户的视图 （横版）
 */

public class FollowRecommendContactCardItemView extends AbsCardItemViewForMain implements
        AbsListView.OnScrollListener {

    private static final String TAG = "RecommendFollowContactCardViewItemImpl";
    private TextView closeTextView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MainCardAdapter2 cardAdapter;
    private FriendListData userListModel;
    private RecyclerView.OnScrollListener listener;
    /**
     * -1 means not yet read; scrollItemIntoView loads the margin_10 dimension on first use.
     */
    private int itemMargin = -1;
    /**
     * Upper and lower screen-y bounds for this view's top, used by onScrollStateChanged; both are
     * computed once in setupViews.
     */
    private int topOffset;
    private int bottomLimit;
    private FollowClientShowTracker clientShowHelper;
    /**
     * Fixed at 1 here, so getVisibleCards uses the screen height minus the status bar as its lower
     * bound.
     */
    private int tabType = 1;
    /**
     * Set when an unverified user taps the contact-book card; onLoginEvent consumes it and resets
     * it.
     */
    private boolean pendingLogin = false;

    public FollowRecommendContactCardItemView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        clientShowHelper = new FollowClientShowTracker("5", null);
        // Inflated with attachToRoot true, so the layout's views become children of this view;
        // setupViews relies on this for its findViewById calls.
        LayoutInflater.from(getContext()).inflate(R.layout.kg_v1_follow_feed_recommend_user_list, this, true);
        SkinManager.getInstance().applySkin(this, true);
        SkinManager.with(this).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);
        setupViews();
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_follow_feed_recommend_user_list;
    }

    @Override
    protected void bindData(CardDataItemForMain carData) {
        FriendListData model = carData.getTagInfo();
        // Items are rebuilt only when a model is present and the adapter is empty or a different
        // model instance arrives.
        // This is an identity check, so rebinding the same model keeps the current items and their
        // follow state.
        if (model != null && (cardAdapter.isEmpty() || model != userListModel)) {
            userListModel = carData.getTagInfo();
            // Each UserFriendRelation becomes a FollowRecommendUserFeed item; its selected flag
            // mirrors the relation's follow flag, or false when there is no relation.
            List<UserFriendRelation> list = userListModel.getUserFriends();
            List<CardDataItemForMain> cardDataItemForMains = new ArrayList<>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CardDataItemForMain tmpDataItem = new CardDataItemForMain(CardType.FollowRecommendUserFeed);
                UserFriendRelation userFriendRelation = list.get(i);
                tmpDataItem.setStatInfo(userFriendRelation);
                tmpDataItem.setMediaUserDetails(userFriendRelation.getUserInfo());
                BbMediaRelation relation = userFriendRelation.getRelation();
                boolean selected = relation != null ? relation.getFollow() : false;
                tmpDataItem.setSelected(selected);
                cardDataItemForMains.add(tmpDataItem);
            }
            // The contact-book item is built locally with fixed texts and no user id, so it never
            // matches a uid in onFollowUpdated.
            CardDataItemForMain contactCard = new CardDataItemForMain(CardType.FollowRecommendContactBook);
            BbMediaUserDetails details = new BbMediaUserDetails();
            details.setNickName("通讯录好友");
            details.setSignature("关注或邀请通讯录中的好友");
            contactCard.setMediaUserDetails(details);
            // With three or more users the contact card goes third; e.g. five users give user,
            // user, contact, user, user, user. With fewer users it is appended, so it is the only
            // item when the list is empty.
            if (cardDataItemForMains.size() >= 3) {
                cardDataItemForMains.add(2, contactCard);
            } else {
                cardDataItemForMains.add(contactCard);
            }
            // Clearing first makes the new list replace the old one rather than extend it.
            cardAdapter.clear();
            cardAdapter.addItems(cardDataItemForMains);

        }
    }

    @Override
    public Object handleEvent(int msgType, Object... params) {
        // Ignores every message type.
        return null;
    }

    @Override
    public void onClick2(View v) {
        // The close text is labelled "全部"; tapping it calls showFollowPlayer with false and
        // reports follow-tab click 7 with code 9.
        if (v.getId() == R.id.follow_recommend_close_txt) {
            FollowFragmentContract.FollowPlayerHelper.showFollowPlayer(getContext(), false);
            StatisticsReporter.getInstance().reportFollowTabClick("7", null, null, String
                    .valueOf(9));
        }

    }

    /**
     * 点击未登陆状态查看关注推荐用户触发的登陆状态通知
     */
    public void onLoginEvent(PlaybackEvent event) {
        // Acts only for an Activity context, an event at position 0, and a tap that was left
        // pending by onShowContact. The flag is cleared on every call, so a later unrelated event
        // cannot trigger the init.
        if (getContext() != null && getContext() instanceof Activity
                && event.getPosition() == 0) {
            if (pendingLogin) {
                FeedPlayerManager.getInstance().initWithContext(getContext());
            }

        }
        pendingLogin = false;
    }

    public void reportClientShow() {
        // Passes the on-screen user cards, without the contact card, to the tracker; with an empty
        // adapter it only logs.
        if (clientShowHelper != null && cardAdapter != null && cardAdapter.getItemCount() > 0) {
            List<MainCardView> displayList = getVisibleCards();
            clientShowHelper.trackShowStart(displayList);
        } else {
            DebugLog.d(TAG, "clientShow", " startCalculateClientShow ignore");
        }
    }

    public void cancelClientShow() {
        if (clientShowHelper != null && cardAdapter != null && cardAdapter.getItemCount() > 0) {
            clientShowHelper.trackShowStop();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only idle and touch-scroll states are handled; a fling changes nothing until the list
        // settles. The view counts as shown while its top y is in [-topOffset, bottomLimit); e.g.
        // with topOffset 40 and bottomLimit 1700, a y of -30 reports and a y of -50 cancels.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            if (loc[1] < bottomLimit && loc[1] >= -topOffset) {
                reportClientShow();
            } else {
                cancelClientShow();
            }
            DebugLog.d(TAG, scrollState + "  onScrollStateChanged : " + topOffset + " : " + loc[1]);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the skin with the divider colour as background each time the view is
        // attached; onDetachedFromWindow clears the skin attributes again.
        SkinManager.with(this).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        SkinManager.getInstance().applySkin(this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }

    /**
     * Finds the first adapter item whose user id equals the event's uid, using TextUtils.equals.
     * Follow code 1 means followed, and 2 is what notifyFollowResult sends for an unfollow.
     */
    public void onFollowUpdated(UpdateFollow event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        if (cardAdapter == null)
            return;
        String uid = event.uid;
        boolean follow = event.follow == 1;
        List<CardDataItemForMain> items = cardAdapter.getDataList();
        CardDataItemForMain targetCard = null;
        int itemsSize = items.size();
        int position = -1;
        if (items != null) {
            for (CardDataItemForMain item : items) {
                position++;
                String itemUid = item.getMediaUserDetails().getUserId();
                if (TextUtils.equals(uid, itemUid)) {
                    targetCard = item;
                    break;
                }
            }
        }
        if (targetCard != null) {
            // The card view is found by data item and may be null, e.g. when the card is not laid
            // out; the data item is updated either way.
            MainCardView cardView = FollowCardFinder.findCardByDataItem(recyclerView, targetCard);
            // Both the selected flag and the relation flag are set, because the user card treats
            // either flag being true as followed.
            targetCard.setSelected(follow);
            if (targetCard.getStatInfo() != null && targetCard.getStatInfo().getRelation() != null) {
                targetCard.getStatInfo().getRelation().setFollow(follow);
            }
            if (cardView != null) {
                // Only a new follow scrolls the strip; an unfollow leaves it in place.
                if (follow && recyclerView != null) {
                    scrollItemIntoView(recyclerView, cardView);
                }
                // Message 6 carries the updated item, and FollowRecommendUserCardItemView redraws
                // its button from it.
                cardView.handleEvent(6, targetCard);
            }
        }
    }

    /**
     * 关注某个Item之后滚动到可见区域
     */
    public void scrollItemIntoView(RecyclerView recyclerView, MainCardView itemView) {
        if (getContext() == null || recyclerView == null || itemView == null)
            return;
        if (itemMargin == -1) {
            itemMargin = (int) getContext().getResources().getDimension(R.dimen.margin_10);
        }
        //获取item在RecyclerView中的位置
        int left = itemView.getView().getLeft();
        // The scroll distance is the item's width plus one margin: right + margin - left. E.g.
        // left 300, right 600, margin 20 gives 320 px to the left.
        int lastLeftOffset = (itemView.getView().getRight()) + itemMargin - left;
        this.recyclerView.smoothScrollBy(lastLeftOffset, 0);
    }

    /**
     * topOffset = margin_170 - tab strip height - top user UI height. bottomLimit = screen height
     * - main tab height - margin_60.
     */
    private void setupViews() {
        //动态计算上下边界
        topOffset = (int) getResources().getDimension(R.dimen.margin_170)
                - (int) getResources().getDimension(R.dimen.kg_pager_sliding_tab_strip_height)
                - (int) getResources().getDimension(R.dimen.follow_feed_top_user_ui_height);
        bottomLimit = ScreenUtils.getScreenHeight()
                - (int) getResources().getDimension(R.dimen.kg_main_tab_height)
                - (int) getResources().getDimension(R.dimen.margin_60);
        closeTextView = (TextView) findViewById(R.id.follow_recommend_close_txt);
        closeTextView.setText("全部");
        closeTextView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.follow_recommend_recycleview);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so the horizontal strip does not take part in a parent's nested
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());
        // The listener is created once and re-tracks visible cards when the inner strip goes idle
        // or starts a drag. The AbsListView constants have the same values, 0 and 1, as
        // RecyclerView's idle and dragging states.
        if (listener == null) {
            listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            || newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        reportClientShow();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            };
        }
        recyclerView.addOnScrollListener(listener);
        // The cast requires this view to be created with an Activity context.
        cardAdapter = new MainCardAdapter2(getContext(), new FollowContactAdapter((Activity) getContext()));
        recyclerView.setAdapter(cardAdapter);
    }

    /**
     * Gives the first item full left spacing and half right spacing, and the last item the
     * reverse; every other item gets half on each side. Neighbours are therefore always one full
     * spacing apart, e.g. spacing 20 gives (20,0,10,20), (10,0,10,20), (10,0,20,20). Every item
     * also gets spacing below. A single item takes the first-item branch.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration() {
            spacing = (int) getResources().getDimension(R.dimen.margin_10);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildPosition(view);
            if (pos == 0) {
                outRect.set(spacing, 0, spacing / 2, spacing);
            } else if (pos == state.getItemCount() - 1) {
                outRect.set(spacing / 2, 0, spacing, spacing);
            } else {
                outRect.set(spacing / 2, 0, spacing / 2, spacing);
            }
        }
    }

    /**
     * Receives the card events posted by items in the strip's adapter.
     */
    private class FollowContactAdapter extends CardEventHandler {
        public FollowContactAdapter(Activity activity) {
            super(activity);
        }


        @Override
        protected void onShowContact(CardDataItemForMain prevCardData, CardEventParams eventParams) {
            super.onShowContact(prevCardData, eventParams);

            StatisticsReporter.getInstance().reportFollowTabClick("7", null, null,
                    String.valueOf(11));
            // An unverified user is sent to login with source 50, and pendingLogin makes
            // onLoginEvent run the player init after login. A verified user gets the init at once.
            if (!KgUserInfo.getInstance().isVerified()) {
                RedPacketManager.getInstance().startLoginFrom(activity, 50);
                StatisticsReporter.getInstance().forwardBbEventString("login_from_follow");
                pendingLogin = true;
            } else {
                FeedPlayerManager.getInstance()
                        .initWithContext((Context) activity);
            }

        }

        @Override
        protected void onFollowUser(CardDataItemForMain prevCardData, CardEventParams eventParams) {
            super.onFollowUser(prevCardData, eventParams);
            // Requests the opposite of the current selected state; the item itself is only changed
            // when the request succeeds, through notifyFollowResult and onFollowUpdated.
            final boolean newFollowState = !prevCardData.isSelected();
            final CardDataItemForMain targetCard = prevCardData;
            BbMediaUser user = targetCard.getMediaUserDetails();
            SocialActions.followUser(user.getUserId(), newFollowState,
                    new SocialActions.ResultCallback<List<CardDataItemForMain>, RecommendResponse>() {
                @Override
                public List<CardDataItemForMain> getData() {
                    return null;
                }

                @Override
                public void onSuccess(List<CardDataItemForMain> mData) {
                    if (targetCard.getStatInfo() != null && targetCard.getStatInfo().getRelation() != null) {
                        targetCard.getStatInfo().getRelation().setFollow(newFollowState);
                    }
                    notifyFollowResult(targetCard, newFollowState, mData);
                }

                @Override
                public void onFailure(RecommendResponse response) {
                    // Failures are ignored while this view is not visible.
                    if (getVisibility() != View.VISIBLE) {
                        return;
                    }
                    if (newFollowState) {
                        if (response != null && response.isNeedLogin()) {
                            // A follow failure that needs login opens FollowLoginActivity with the
                            // response number as a string and source 5; any other failure shows a
                            // toast.
                            FollowLoginActivity.start(getContext(), String.valueOf(response.getNum()), 5);
                        } else {
                            PromptManager.getInstance().showToast(getContext(),
                                    getResources().getString(R.string.kg_tips_follow_error));
                        }
                    } else {
                        PromptManager.getInstance().showToast(getContext(),
                                getResources().getString(R.string.kg_tips_unfollow_error));
                    }
                }
            });
            // Reported right after the request is issued, without waiting for its result.
            StatisticsReporter.getInstance().reportFollowClick(null, user,
                    5, newFollowState);
        }

        private void notifyFollowResult(CardDataItemForMain prevCardData, boolean newFollowState,
                                        List<CardDataItemForMain> mData) {
            if (prevCardData != null) {
                BbMediaUser user = prevCardData.getMediaUserDetails();
                if (user != null) {
                    // The <<< and >>> markers are removed from the nickname before it is put in
                    // the toast.
                    final String name = user.getNickName()
                            .replace("<<<", "")
                            .replace(">>>", "");
                    PromptManager.getInstance().showToast(getContext(), newFollowState ?
                            getResources().getString(R.string.kg_tips_follow_someone, name) :
                            getResources().getString(R.string.kg_tips_unfollow));
                    // Encodes the result as 1 for follow and 2 for unfollow, with source 6009, and
                    // posts it on the default EventBus. It also applies the event here directly
                    // through onFollowUpdated.
                    UpdateFollow event = new UpdateFollow(newFollowState ? 1 : 2, user.getUserId());
                    event.source = 6009;
                    EventBus.getDefault().post(event);
                    onFollowUpdated(event);
                }
            }
        }
    }

    /**
     * Walks the children between the first and last visible adapter positions and keeps each
     * MainCardView whose screen top lies in [top, bottom). The contact-book card is left out.
     * Because the strip is horizontal, the y test decides whether the strip is vertically on
     * screen.
     */
    public List<MainCardView> getVisibleCards() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        List<MainCardView> targets = new ArrayList<>();
        int[] positions = new int[2];
        int top = FeedUiConfig.getTopHeight(AppContextHolder.getAppContext());
        int bottom = tabType == 1 || tabType == 33
                ? ScreenUtils.getScreenHeight()
                - ScreenUtils.getStatusBarHeight(AppContextHolder.getAppContext()) : ScreenUtils
                .getScreenHeight();
        for (int i = 0; i <= last - first; i++) {
            View currentItem = layoutManager.getChildAt(i);
            if (currentItem instanceof MainCardView) {
                MainCardView card = (MainCardView) currentItem;
                currentItem.getLocationOnScreen(positions);
                DebugLog.e(TAG, "findCurrentDisplayItemForClientShow : " + positions[1] + " : " + top +
                        " : " + bottom);
                if (positions[1] >= top && positions[1] < bottom) {
                    if (card.getCardDataItem().getCardType() != CardType.FollowRecommendContactBook) {
                        targets.add(card);
                    }
                }
            }
        }
        return targets;
    }

}
