/*
 * Right-side panel that lists the current playlist as cards. After inflation it wraps a
 * CardListAdapter in a MainCardAdapter. loadPlayListData builds one KgMovieInPlayer card for each
 * media item in the host's data center, or shows an empty tip when there are none. Playing a card
 * passes a network check and then dispatches play_special_video to the host with the item. The
 * context must be an Activity because of the casts.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.SimpleListView;
import com.daldevik.module.primaryplayer.PrimaryPlayerHost;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 播放器右控制区域
 * <p>
 */
public class UiPlayerControllerRight extends RelativeLayout implements View.OnClickListener {

    private SimpleListView listView;
    private MainCardAdapter adapter;
    private LinearLayout emptyTip;

    private PrimaryPlayerHost playerCooperation;

    public UiPlayerControllerRight(Context context) {
        this(context, null);
    }

    public UiPlayerControllerRight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerControllerRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        listView = (SimpleListView) findViewById(R.id.right_ui_list_view);
        emptyTip = (LinearLayout) findViewById(R.id.right_content_episode_tip);
        // Setting a listener makes the tip clickable, so taps on it reach onClick, which does
        // nothing, instead of passing through.
        emptyTip.setOnClickListener(this);

        adapter = new MainCardAdapter(getContext(), new CardListAdapter((Activity) getContext()));
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // 点击不做处理
    }

    public void setPlayerUICooperation(PrimaryPlayerHost cooperation) {
        this.playerCooperation = cooperation;
    }

    public void refreshCardList() {
        // This only clears the cards; the empty tip and list visibility stay unchanged until
        // loadPlayListData runs.
        if (adapter.getCount() > 0) {
            adapter.clear();
        }
    }

    /**
     * 加载播放列表数据展示
     */
    public void loadPlayListData(int type){
        PlayDataCenter dataCenter = null;
        if (playerCooperation != null) {
            dataCenter = playerCooperation.getCurrentPlayDataCenter();
        }
        if (dataCenter == null) {
            return;
        }
        List<BbMediaItem> mediaList = dataCenter.getMediaItems();
        // Type 0 skips the rebuild when the adapter already holds as many cards as there are media
        // items; only the counts are compared. Example: 5 items and 5 cards with type 0 return
        // here, while type 2 from refreshOnShow always rebuilds.
        if (type==0 && adapter.getCount() > 0 && mediaList != null && adapter.getCount() == mediaList.size()) {
            return;
        }

        // The adapter is cleared before branching, so an empty or null list leaves no stale cards
        // behind the empty tip.
        adapter.clear();
        if (mediaList != null && !mediaList.isEmpty()) {
            emptyTip.setVisibility(View.GONE);
            List<CardDataItemForMain> items = new ArrayList<CardDataItemForMain>(mediaList.size());
            for (BbMediaItem mediaItem : mediaList) {
                CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(CardType.KgMovieInPlayer, null);
                cardDataItemForMain.setMediaItem(mediaItem);
                items.add(cardDataItemForMain);
            }
            adapter.setItems(items);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyTip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void refreshOnShow() {
        // Reloads only while the panel and its ancestors are visible, and passes type 2 to force a
        // rebuild.
        if (isShown()) {
            loadPlayListData(2);
        }
    }

    private class CardListAdapter extends CardEventHandler {

        public CardListAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPlay(CardDataItemForMain dataItem, CardEventParams params) {
            // The request is dropped when the network check returns false or no host is set.
            if (!PlayerLauncher.checkNetworkWithTip()) {
                return;
            }
            if (playerCooperation == null) {
                return;
            }

            // The card's effective media item becomes the event payload that the host uses to pick
            // the video.
            BbMediaItem mediaItem = dataItem.getEffectiveMediaItem();
            PlayerEventData data = new PlayerEventData();
            data.setPayload(mediaItem);
            playerCooperation.dispatchEvent(EventMessageType.play_special_video, data);
        }
    }

}
