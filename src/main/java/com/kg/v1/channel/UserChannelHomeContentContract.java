/*
 * Defines the MVP pair for a channel's home content list. The presenter loads either a refresh or
 * more data, given the current cards and a listener for card messages. The view accepts cached
 * cards, can be told to fetch remote data, and reports whether edit mode is on.
 */
package com.kg.v1.channel;

import android.content.Context;

import app.cards.MessageEventListener;
import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.mvp.MvpView;
import com.app.ui.card.CardDataItemForMain;

import java.util.List;

public interface UserChannelHomeContentContract {

    abstract class Presenter extends AbsManagePresenter<ContentView> {
        public Presenter(Context context, ContentView iView) {
            super(context, iView);
        }

        public abstract void loadData(boolean isRefresh, List<CardDataItemForMain>
                cardList, MessageEventListener messageEventListener);

        public abstract void refreshContent();
    }

    interface ContentView extends MvpView {
        void loadCacheData(List<CardDataItemForMain> cacheData);

        void requestRemoteData();

        boolean isInEditMode();
    }
}
