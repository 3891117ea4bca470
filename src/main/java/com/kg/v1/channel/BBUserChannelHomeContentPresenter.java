/*
 * Presenter for a user channel's home content that keeps its card list in CardGroupManager under a
 * key built from the page's broadcast order id. refreshContent shows the cached cards when there
 * are any, or else asks the view to fetch remote data. loadData stores each fetched page back into
 * that cache, appending when paging and replacing on refresh. Pages whose orderIndex ChannelHelper
 * reports as the second tab skip the cache on both paths. As a lifecycle observer it drops its
 * context and view on destroy, so nothing that touches view may run after that.
 */
package com.kg.v1.channel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.cards.CardGroup;
import app.cards.CardGroupManager;
import app.cards.MessageEventListener;
import com.mirovex.v1.model.PageDataModel;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.utils.CollectionUtil;

public class BBUserChannelHomeContentPresenter extends UserChannelHomeContentContract.Presenter implements LifecycleObserver {

    private PageDataModel pageDataModel;

    private String cacheKey;

    public BBUserChannelHomeContentPresenter(Context context, PageDataModel pageData, UserChannelHomeContentContract.ContentView contentView) {
        super(context, contentView);
        pageDataModel = pageData;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    protected void onDestroy(LifecycleOwner lifecycleOwner) {
        // After this, refreshContent and buildCardList would dereference a null view, so this must
        // be the last call the presenter receives.
        context = null;
        view = null;
    }

    @Override
    public void refreshContent() {

        if (!ChannelHelper.isSecondTab(pageDataModel.orderIndex) &&
                CardGroupManager.getInstance().getCardGroup(getCacheKey()) != null) {
            CardGroup cardGroup = CardGroupManager.getInstance().getCardGroup(getCacheKey());
            // A group that exists but is empty falls through to a remote request, just like a
            // missing group.
            if (!CollectionUtil.empty(cardGroup.getCards())) {

                view.loadCacheData(buildCardList(cardGroup.getCards()));
                return;
            }
        }

        view.requestRemoteData();

    }

    @Override
    public void onSuccess(@NonNull String identify, @NonNull NetResponse<String> response, @Nullable Object extra) {
    }

    @Override
    public void onFailure(@NonNull String identify, @NonNull NetException exception, @Nullable Object extra) {
    }

    @Override
    public void loadData(boolean refresh,
                         List<CardDataItemForMain> data, MessageEventListener listener) {

        // An empty page is ignored, so it neither clears nor extends the cached cards.
        if (ChannelHelper.isSecondTab(pageDataModel.orderIndex) ||
                CollectionUtil.empty(data)) {

            return;
        }

        CardGroup cardGroup = CardGroupManager.getInstance().getCardGroup(getCacheKey());
        // Appends only when a cached group with a card list exists and this is not a refresh.
        // Otherwise the cached cards are cleared and replaced by this page, so a refresh never
        // stacks on old cards.
        if (cardGroup != null && cardGroup.getCards() != null && !refresh) {

            // When paging, addCards appends the new page to the cached list (once).
            CardGroupManager.getInstance().addCards(new CardGroup(getCacheKey(), data), listener);
        } else {

            CardGroup cg = new CardGroup(getCacheKey());

            cg.setCards(data);

            CardGroupManager.getInstance().clearCards(getCacheKey());

            CardGroupManager.getInstance().addCards(cg, listener);
        }
    }

    /**
     * Copies each card into a new CardDataItemForMain with its media item, ad item, sort index and
     * user, and sets the payload flag to the view's edit mode. In edit mode square ad cards are
     * dropped, so the result can be shorter than the input.
     */
    public List<CardDataItemForMain> buildCardList(List<CardDataItemForMain> originData) {

        List<CardDataItemForMain> datas = new ArrayList<>(originData.size());
        for (CardDataItemForMain cd : originData) {
            if (view.isInEditMode() &&
                    CardType.isSquareAdCardType(cd.getCardType())) {
                continue;
            }

            CardDataItemForMain itemForMain = new CardDataItemForMain(cd.getCardType());
            itemForMain.setMediaItem(cd.getEffectiveMediaItem());
            itemForMain.setAdItem(cd.getAdItem());
            itemForMain.setSortIndex(cd.getSortIndex());
            itemForMain.setAdItem(cd.getAdItem());
            itemForMain.setMediaUser(cd.getMediaUser());
            itemForMain.setPayload(view.isInEditMode());

            datas.add(itemForMain);
        }

        return datas;
    }

    /**
     * Built once and then reused. An order id of 42 gives "_42", and later changes to the page
     * model do not change the key.
     */
    public String getCacheKey() {

        if (cacheKey == null) {
            cacheKey = "_" + pageDataModel.getBroadcastOrderId();
        }
        return cacheKey;
    }

}
