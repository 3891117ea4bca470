/*
 * Defines the MVP contract for a channel's home screen. The presenter covers tab and page
 * selection, sharing, subscribing, loading channel info and the category list, stay-time reporting
 * and clearing page cards. Presenter is bound to HomeFullView, so an implementation talks only to
 * that view's methods.
 */
package com.kg.v1.channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.MvpView;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

public interface UserChannelHomeContract {

    abstract class Presenter extends AbsManagePresenter<HomeFullView> {
        public Presenter(Context context, HomeFullView iView) {
            super(context, iView);
        }

        public abstract void selectTab(int index);

        public abstract void shareChannel(Activity activity, BbMediaItem item);

        public abstract void updateViewState(View view, boolean isPlaying);

        public abstract void insertPage(PageDataModel model);

        public abstract void subscribeChannel(String channelId, String tid);

        public abstract void setChannelSubscribed(String uid, boolean isFollowed);

        public abstract boolean handleClick(Activity activity, View view, BbMediaItem
                bbMediaItem);

        public abstract int getSelectedIndex();

        public abstract boolean selectPageByOrderId(String broadcastOrderId);

        public abstract void reportStayDuration();

        public abstract void resumePendingLoad();

        public abstract void loadChannelInfo(String topicId);

        public abstract void requestChannelInfo(String topicId);

        public abstract void startStayTiming();

        public abstract void refreshHomeView();

        public abstract void requestCateList(String topicId);

        public abstract boolean hasBoValueUrl();

        public abstract boolean clearPageCards();

        public abstract List<PageDataModel> getPages();
    }

    /**
     * Not the view type the Presenter is bound to. It shares updatePage and showPages with
     * HomeFullView and adds showLoading and showItem.
     */
    interface HomeView extends MvpView {

        void showLoading();

        void updatePage(int position, PageDataModel model);

        void showPages(List<PageDataModel> pages, BbMediaItem item);

        void showItem(BbMediaItem item);
    }

    /**
     * Full view contract used by the presenter. It adds the subscribe result, context access, an
     * active check and a refresh on top of the page and item display methods.
     */
    interface HomeFullView extends MvpView {
        void updatePage(int position, PageDataModel model);

        void showPages(List<PageDataModel> pages, BbMediaItem item);

        void onChannelInfoLoaded(BbMediaItem item);

        void onSubscribeResult(boolean success);

        /**
         * The presenter gets its Context through the view with this method.
         */
        Context getContext2();

        boolean isViewReady();

        void refreshView();
    }
}
