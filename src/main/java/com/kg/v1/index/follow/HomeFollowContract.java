package com.kg.v1.index.follow;

import android.content.Context;

import com.app.ui.card.CardDataItemForMain;
import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.IBaseView;
import com.mirovex.v3.model.ShowItem;

import java.util.List;
import java.util.Map;

/**
 * The contract between the follow tab's screens and HomeFollowPresenter: the presenter loads the
 * subscribed channels, the recommended channels and subscribes or unsubscribes one channel; the
 * view shows the results.
 */
public interface HomeFollowContract {

    abstract class Presenter extends AbsManagePresenter<View2> {

        public Presenter(Context context, View2 view) {
            super(context, view);
        }

        public abstract void subscribeThisChannel(String channelId, boolean subscribeOrUnsubscribe, int position);

        /**
         * 加载我的频道列表
         */
        public abstract void requestMineChannelData(boolean fromCache, boolean loadmore);

        /**
         * 加载推荐频道
         */
        public abstract void requestRecChannelData(boolean refresh);

        public abstract String getMineChannelRequestUri();

        public abstract void getMineChannelRequestParams(Map<String, Object> params);

        protected View2 getBaseView() {
            return view;
        }

        /**
         * Sends a request under taskName; its result comes back to onSuccess or onFailure with
         * taskName and attachment.
         */
        protected void requestTask(String taskName, String url, Map<String, ?> params, Object attachment) {
            sendRequest(taskName, url, params, attachment, 0);
        }

        protected void cancelTask(String taskName) {
            cancelRequest(taskName);
        }
    }

    interface View2 extends IBaseView {

        Context getCtx();

        boolean isRefreshData();

        void onDisplayMineChannel(List<ShowItem> channels, boolean isLoadMore, boolean isCacheData);

        void onSubscribeChannelResult(String channelId, boolean isSubscribe, boolean isSuccess, int sectionId);

        void onFetchedRecChannel(List<CardDataItemForMain> recData);

        void showTip(String msg);
    }

    /**
     * The followed users' list (MineFollowUsersFragmentV3), which asks the presenter only for the
     * request of the subscribed channels.
     */
    interface View extends View2 {
    }
}
