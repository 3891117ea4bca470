/*
 * MVP contract for the user channel center screen. The Presenter loads the user's subscribed
 * channels, the dynamic channel cards and the banners, and handles subscribing, unsubscribing,
 * refresh and lifecycle calls. View2 receives the results and exposes the lists, layout manager
 * and fragment that the presenter needs. Both halves are declared only abstractly here, so all
 * behaviour belongs to implementations.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.IBaseView;
import com.mirovex.v1.model.BannerItem;
import com.mirovex.v1.model.ChannelSection;
import com.pelteno.card.CardConfig;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;

import java.util.List;
import java.util.Map;

public interface UserChannelCenterContract {

    /**
     * Bound to a View2 through AbsManagePresenter, which receives the context and view given to
     * the constructor.
     */
    abstract class Presenter extends AbsManagePresenter<View2> {

        public Presenter(Context context, View2 view) {
            super(context, view);
        }

        /**
         * 加载我的频道列表
         */
        public abstract void loadMineChannels();


        /**
         * 动态频道订阅状态变化
         *
         * @param channelId
         * @param toSubscribed
         * @param requestCode
         */
        public abstract void subscribeChannel(String channelId, boolean toSubscribed, int requestCode);


        /**
         * 请求动态
         */
        public abstract void loadDynamicCards();

        /**
         * 请求 banner
         */
        public abstract void loadBanners();

        public abstract CardConfig<CardDataItemForMain, CardEventParams> getCardAdapter();

        /**
         * Receives the mine-channel list view, the other recycler views and the mine-channel
         * recycler, so that one media id's subscription state can be applied across all of them.
         */
        public abstract boolean syncSubscribedState(String mediaId, boolean subscribed, ListView mineChannelListView, List<RecyclerView> recyclerViews, RecyclerView mineChannelList);

        public abstract int getItemCount();

        public abstract void refresh();

        public abstract void clearCache();

        /**
         * 新订阅下拉刷新动态频道数据
         */
        public abstract void refreshDynamicCards();

        public abstract void onPause();

        public abstract void onResume();

        public abstract Map<String, Object> getReportParams();

        /**
         * 退订频道
         */
        public abstract void unsubscribe();


        /**
         * Activity results are forwarded here, so requestCode values started by the presenter can
         * be matched on return.
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);


        /**
         * 点击频道按钮
         */
        public abstract void onChannelClick();

        /**
         * 点击搜索按钮
         */
        public abstract void onSearchClick();


        /**
         * 动态频道数据
         */
        public abstract List<CardDataItemForMain> loadCards(boolean isFirst, String json);

    }

    /**
     * Display side of the contract. The presenter pushes channels, dynamic cards, banners and
     * subscription results into it, and reads its layout manager, fragment, context and refresh
     * state.
     */
    interface View2 extends IBaseView {

        void onDisplayMineChannel(List<CardDataItemForMain> channels);

        void onDynamicCardDataDisplay(int action, List<CardDataItemForMain> cards);

        void onChannelBannerDisplay(List<BannerItem> bannerItems);

        LinearLayoutManager getMineChannelLayoutManager();

        /**
         * Reports the outcome of subscribeChannel and carries back that call's channel id, target
         * state and requestCode, so the caller can match the reply to its request.
         */
        void onSubscribeChannelResult(String channelId, boolean toSub, boolean isOk, int requestCode);

        Fragment getFragment();

        void onRefreshMineListViewItemSpanHeight(int spanHeight);

        void showTip(String tips);

        Context getCtx();

        void onDisplayDynamicCards(List<ChannelSection> dynamicCards);

        /**
         * 获取推荐列表
         */
        ListView getRecommendList();

        /**
         * 是否正在Refresh数据
         */
        boolean isRefreshData();

    }


}
