/*
 * Shows a user channel's card list inside either a channel home page or a channel edit page, and
 * treats the edit page as edit mode. onViewCreated sets up the list and registers this fragment
 * with the home parent as its loading callback. onActivityCreated then builds the request and
 * presenter from pageDataModel, subscribes to CardGroupManager under the presenter's cache key,
 * refreshes, and applies any media the parent wants inserted or just created. Fetched pages pass
 * through onHandlerParseData, and cached lists pass through loadCacheData to the worker handler.
 * Card group events under the cache key either replace the list or remove cards from it.
 */
package com.kg.v1.friends.user;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import app.cards.CardGroup;
import app.cards.CardGroupManager;
import app.cards.MessageEventListener;
import app.feed.CardTypeResolver;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardConfig;
import com.pelteno.recyclerview.LRecyclerView;
import com.pelteno.recyclerview.view.ScrollableHelper;
import com.pelteno.view.Tips;
import com.kg.v1.channel.BBUserChannelHomeContentPresenter;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.channel.UserChannelEditFragment;
import com.kg.v1.channel.UserChannelHomeContentContract;
import com.kg.v1.channel.UserChannelHomeFragment;
import com.kg.v1.eventbus.UserChannelScrollEvent;
import com.kg.v1.index.base.BasePageFragmentV3;
import com.kg.v1.index.dislike.DislikeDialogHelper;
import request.DefaultDataRequest;
import appcontext.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Implements the presenter's content view, the CardGroupManager listener, and the container that
 * hands the list to the scrollable layout.
 */
public class BBUserChannelHomeContentFragment extends BasePageFragmentV3 implements UserChannelHomeContentContract.ContentView, MessageEventListener, ScrollableHelper.ScrollableContainer {
    /**
     * Created only in onActivityCreated, and only when pageDataModel exists; onMessageEvent
     * dereferences it unguarded, relying on registration happening after creation.
     */
    BBUserChannelHomeContentPresenter mPresenter;
    /**
     * Pixels per dp, 1 until onViewCreated measures it; on a density-3 screen it becomes 3, making
     * the dump height 600 pixels.
     */
    private int DP = 1;
    private LRecyclerView mScrollListView;
    /**
     * Media id the home parent asked to insert; empty means none, and getDefaultPlayMediaId
     * returns it as-is.
     */
    private String mTempInsertMediaId = "";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DP = CommonUtils.dipToPx(getActivity(), 1);
        mTips.setVerticalOffset(48, -80);//tips 偏移位置向上-80px
        // Pull-to-refresh away from the list top is allowed only outside edit mode.
        mListView.setTag(R.id.ScrollableLayout_canPullToRefreshNotOnTop, !isInEditMode());
        mListView.setDumpHeight(200 * DP);
        // Looked up separately from mListView; this is the view getScrollableView hands to the
        // scrollable layout.
        mScrollListView = (LRecyclerView) view.findViewById(R.id.lst_view);
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof UserChannelHomeFragment) {
                ((UserChannelHomeFragment) getParentFragment()).setLoadingCallback(this);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base class may already have set a request, so one is created only when absent.
        if (mDataRequest == null) {
            mDataRequest = new DefaultDataRequest(this);
        }
        // Without a page model there is no presenter, no group listener and no first refresh.
        if (pageDataModel != null) {
            // Paging resumes from the model's nextPage, which onHandlerParseData advances after
            // each parsed page.
            mDataRequest.setPage(pageDataModel.nextPage);
            mPresenter = new BBUserChannelHomeContentPresenter(getActivity(), pageDataModel, this);
            // onDestroy unregisters under this same cate-key condition, so registration and
            // removal stay paired.
            if (!TextUtils.isEmpty(pageDataModel.getCateKey())) {
                CardGroupManager.getInstance().registerListener(mPresenter.getCacheKey(), this);
            }
            mPresenter.refreshContent();
            if (!isInEditMode() && getParentFragment() instanceof UserChannelHomeFragment) {
                UserChannelHomeFragment channelFragment = (UserChannelHomeFragment) getParentFragment();
                // The id is kept in a field as well, because getDefaultPlayMediaId reads it later.
                if (!TextUtils.isEmpty(channelFragment.insertMediaId)) {
                    mTempInsertMediaId = channelFragment.insertMediaId;
                    setInsertMediaId(mTempInsertMediaId, false);
                }
                updateCreatedVideoData();
            }
        }
    }

    @Override
    protected String getDefaultPlayMediaId() {
        return mTempInsertMediaId;
    }

    /**
     * Takes the parent's currentMediaItem at most once: it is handed to dealWithMediaInfo and then
     * cleared, so a later onResume does not add it again.
     */
    public void updateCreatedVideoData() {
        if (!isInEditMode() && getParentFragment() instanceof UserChannelHomeFragment) {
            UserChannelHomeFragment channelFragment = (UserChannelHomeFragment) getParentFragment();
            if (channelFragment.currentMediaItem != null) {
                dealWithMediaInfo(channelFragment.currentMediaItem, false);
                channelFragment.currentMediaItem = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a video the parent received while this page was paused.
        updateCreatedVideoData();
    }

    @Override
    protected @LayoutRes
    int getLayoutResId() {
        return R.layout.bb_user_channel_home_list_view;
    }

    @Override
    protected String getClientShowPage() {
        return String.valueOf(getFromSource());
    }

    @Override
    public int getFromSource() {
        // Tabs at or past ChannelHelper.getFixedTabCount() report 79 even in edit mode. Otherwise edit
        // mode reports 80 and normal mode 77.
        return (pageDataModel != null && pageDataModel.orderIndex >= ChannelHelper.getFixedTabCount())
                ? 79
                : ((getParentFragment() instanceof UserChannelEditFragment) ? 80 : 77);
    }

    @Override
    public int getStaticFromSource() {
        // Stays null when the parent is not a channel home page, which yields -1.
        String source = null;
        if (getParentFragment() instanceof UserChannelHomeFragment) {
            UserChannelHomeFragment channelFragment = (UserChannelHomeFragment) getParentFragment();
            source = channelFragment.getSource();
        }
        // Only numeric text is parsed: "12" gives 12, while "abc" or an empty source gives -1.
        return (!TextUtils.isEmpty(source) && StringUtils.isNumber(source)) ? Integer.valueOf(source) : -1;
    }

    @Override
    public String getRefreshTip() {
        // A positive updateSize picks the refresh tip and zero picks no-more-data; a negative size
        // picks by network state between the empty-refresh tip and the no-connection tip.
        if (updateSize > 0) {
            updateTipMsg = AppContextHolder.getContext().getString(R.string.kg_home_tab_main_item_index_refresh_tip);
        } else if (updateSize == 0) {
            updateTipMsg = AppContextHolder.getContext().getString(R.string.tip_no_more_data);
        } else {
            if (NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                updateTipMsg = AppContextHolder.getContext().getString(R.string.kg_home_tab_main_item_index_refresh_empty_tip);
            } else {
                updateTipMsg = AppContextHolder.getContext().getString(R.string.net_tip_no_connect);
            }
        }
        return updateTipMsg;
    }

    @Override
    public void onShowEmptyListUi() {
        // mTips can be null here, so the tip is shown only when it exists.
        if (mTips != null) {
            mTips.showTip(Tips.TipType.NoDataTip_UserChannelHomeList, null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * ScrollableLayout配置嵌套关系
     */
    @Override
    public String getScrollableViewId() {
        //设置为null，屏蔽双层滚动嵌套滑动逻辑
        return (mTips != null && mTips.getVisibility() == View.VISIBLE) ? null : "flist";
    }

    @Override
    protected void onRequestFail(List<CardDataItemForMain> result) {
        // An empty list means the request succeeded with no items, while null means the request
        // itself failed.
        if (result != null && result.isEmpty()) {
            onRequestFailEmpty(mDataRequest.getNetException(), mDataRequest.getResponseString());
        }
        // A refresh is closed first, whether it failed or came back empty, before the empty or
        // load-more state is chosen below.
        if (mIsRefresh) {
            if (result == null) { //请求失败
                mListView.onRefreshComplete(mCardAdapter.getDataCount());
            } else {
                mListView.showRefreshResult(result.size(), mCardAdapter.getDataCount() == 0);
            }
        }
        // An empty adapter shows the empty tip instead of any load-more state.
        if (mCardAdapter.getDataCount() == 0) {
            onShowEmptyListUi();
        } else if (mIsLoadMore) {
            if (result != null) { //加载更多Empty
                setNoMoreData(true, "");
            } else { //加载更多失败
                setLoadMoreDataFail();
            }
        }
    }

    @Override
    public void onMessageEvent(CardGroup cardGroup) {
        // Groups named by another key are ignored.
        if (TextUtils.equals(cardGroup.getName(), mPresenter.getCacheKey())) {
            // Order 1 replaces the whole list with cards built by the presenter; order 2 removes
            // matching cards; any other order only updates the tip below.
            if (cardGroup.getOrder() == 1) {
                mCardAdapter.setItems(mPresenter.buildCardList(cardGroup.getCards()));
            } else if (cardGroup.getOrder() == 2) {
                if (!CollectionUtil.empty(mCardAdapter.getDataList())) {
                    Iterator<CardDataItemForMain> iterator = mCardAdapter.getDataList().iterator();
                    // Removes each shown card whose effective media id matches any incoming card:
                    // shown ids a, b, c with incoming b leave a, c. Cards without a media item are
                    // never removed.
                    while (iterator.hasNext()) {
                        CardDataItemForMain itemForMain = iterator.next();
                        // 删除旧数据
                        for (CardDataItemForMain newItem : cardGroup.getCards()) {
                            if (itemForMain.getEffectiveMediaItem() != null && newItem.getEffectiveMediaItem() != null
                                    && TextUtils.equals(itemForMain.getEffectiveMediaItem().getMediaId(), newItem.getEffectiveMediaItem().getMediaId())) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                mCardAdapter.notifyDataSetChanged();
            }
            // After either change the empty tip is shown, or any tip is hidden once cards remain.
            if (mCardAdapter.getDataCount() == 0) {
                onShowEmptyListUi();
            } else {
                mTips.showTip(Tips.TipType.HideTip);
            }
        }
    }

    @Override
    public boolean clickToPullDownRefresh(boolean removeAllData) {
        if (mListView != null && !isInEditMode()) {
            // The pull-refresh switch is applied again before the base refresh runs, so it matches
            // the current mode.
            mListView.setPullRefreshEnabled(canPullRefresh());
        }
        return super.clickToPullDownRefresh(removeAllData);
    }

    @Override
    public boolean isInEditMode() {
        return (getParentFragment() != null && getParentFragment() instanceof UserChannelEditFragment);
    }

    @Override
    public void requestRemoteData() {
        // Edit mode calls loadData with no argument, and normal mode passes true.
        if (isInEditMode()) {
            loadData();
        } else {
            loadData(true);
        }
    }

    @Override
    public void loadCacheData(List<CardDataItemForMain> cardList) {
        // The pending item goes into the list before the worker handler receives it as message
        // 20505; a delay of 0 still queues it behind pending messages.
        insertMediaItem(cardList);
        Message message = mWorkerHandler.obtainMessage(20505);
        message.obj = cardList;
        mWorkerHandler.sendMessageDelayed(message, 0);
    }

    @Override
    protected boolean canPullRefresh() {
        return !isInEditMode(); //编辑态下 屏蔽下拉刷新
    }

    @Override
    public List<CardDataItemForMain> onHandlerParseData(List<CardDataItemForMain> data, String mClientShowPage) {
        // Null or empty data, or a missing page model, skips the presenter and goes straight to
        // the base parser.
        if (!CollectionUtil.empty(data) && pageDataModel != null) {
            mPresenter.loadData(mIsRefresh, data, this);
            data = mPresenter.buildCardList(data);
            // The next page follows the request's current page: page 3 sets nextPage to 4.
            pageDataModel.nextPage = mDataRequest.getPage() + 1;
        }
        return super.onHandlerParseData(data, mClientShowPage);
    }

    private void insertMediaItem(List<CardDataItemForMain> list) {
        // Runs only while a pending item is flagged for insertion; resetPushInnerFlag(true)
        // afterwards ends that state.
        if (insertMediaItemCreate && tempInsertBbMediaItem != null) {
            // The card type is resolved from this page's source, so edit and normal pages can
            // resolve differently.
            CardDataItemForMain card = new CardDataItemForMain(CardTypeResolver.resolveCardType(getFromSource(), tempInsertBbMediaItem));
            BbMediaItem mediaItem = new BbMediaItem(tempInsertBbMediaItem); //保障引用
            card.setSelectionMode(isInEditMode());
            mediaItem.setStatisticFromSource(getFromSource());
            card.setMediaItem(mediaItem);
            // The index is stored in pushInnerSuccessWithRefreshPosition, and add requires it to
            // fall within 0 and the list size.
            pushInnerSuccessWithRefreshPosition = calculateInnerPushPosition(list, false);
            list.add(pushInnerSuccessWithRefreshPosition, card);
            resetPushInnerFlag(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 销毁dislike
        DislikeDialogHelper.getInstance().dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageDataModel != null && !TextUtils.isEmpty(pageDataModel.getCateKey())) {
            // Matches the registration condition in onActivityCreated.
            CardGroupManager.getInstance().unregisterListener(mPresenter.getCacheKey(), this);
        }
    }


    @Override
    protected boolean isAllowAutoPlay() {
        return true; //此处返回false，下滑自动播放 失效
    }

    @Override
    public int getFeedType() {
        return 4;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = super.getRequestParams();
        // Only the first tab asks for type "new"; other tabs send the base parameters unchanged.
        if (pageDataModel != null && ChannelHelper.isFirstTab(pageDataModel.orderIndex)) {
            params.put("type", "new");
        }
        return params;
    }

    @Override
    protected Message getOutSqaurePlayExtraMessage() {
        // Stays null unless a worker handler exists and the parent is a channel home page.
        Message outMessage = null;
        if (mWorkerHandler != null && getParentFragment() != null && getParentFragment() instanceof UserChannelHomeFragment) {
            outMessage = mWorkerHandler.obtainMessage();
            // arg1 carries the parent's sticky header height.
            outMessage.arg1 = ((UserChannelHomeFragment) getParentFragment()).getStickyHeight();
        }
        return outMessage;
    }

    @Override
    public int getPaddingSizeForPlayerView() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChannelScrollEvent(UserChannelScrollEvent event) {
        mListView.scrollToPosition(0);
    }

    @Override
    protected CardConfig getCardEventListener() {
        // Only onEditCard is overridden; other card events keep the base square listener's
        // handling.
        return new SquareCardEventListener(getActivity()) {
            @Override
            protected void onEditCard(CardDataItemForMain cardDataItemForMain, CardEventParams cardEventParams) {
                // A selected card is added to the page's group and a deselected one removed. The
                // group is named by the page's topic id, the channel id that the edit page listens
                // on, not by this page's cache key.
                if (pageDataModel != null) {
                    List<CardDataItemForMain> cardList = new ArrayList<>();
                    cardList.add(cardDataItemForMain);
                    if (cardDataItemForMain.isSelected()) {
                        CardGroupManager.getInstance().addCards(new CardGroup(pageDataModel.topicId, cardList), BBUserChannelHomeContentFragment.this);
                    } else {
                        CardGroupManager.getInstance().removeCards(new CardGroup(pageDataModel.topicId, cardList), BBUserChannelHomeContentFragment.this);
                    }
                }
            }
        };
    }

    @Override
    public View getScrollableView() {
        // This returns the view looked up in onViewCreated, which is null before that runs.
        return mScrollListView;
    }
}
