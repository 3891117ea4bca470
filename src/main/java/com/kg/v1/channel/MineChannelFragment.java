/*
 * Lists the channels the user subscribes to as a vertical card feed and tracks which cards are
 * shown on screen. The list base class drives paging through the request built in
 * onAttachListDataPresent, which asks the collect-list endpoint for 20 items per page with action
 * subscribe. It then parses the body into cards and computes the next page token. Clicks that
 * enter a user channel open the topic list and report the click, while every other card event goes
 * to the shared handler. Exposure counting starts half a second after the view is created, through
 * a worker message. It runs only while the fragment is resumed, not hidden, in the foreground and
 * holding data.
 */
package com.kg.v1.channel;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardDataItem;
import com.pelteno.card.CardItemHandler;
import com.pelteno.recyclerview.LLinearLayoutManager;
import com.pelteno.view.Tips;
import com.kg.v1.base.BaseListFragment;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.SimpleListDataPresent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.logic.ClientShowHelper;
import com.kg.v1.player.CardListHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class MineChannelFragment extends BaseListFragment implements View.OnClickListener {
    private ClientShowHelper exposureTracker;
    private TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first load is treated as a refresh, so parseResponse resets the page token to 1.
        mIsRefresh = true;
        // 229 is the same value passed to the card parser and to the click report below.
        exposureTracker = new ClientShowHelper(String.valueOf(229));
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        titleView = (TextView) v.findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.kg_mine_channel));

        View backButton = v.findViewById(R.id.title_back_img);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Message 34 reaches handleMessageImpl, which calls startCalculateClientShow half a second
        // after the view exists.
        mWorkerHandler.sendEmptyMessageDelayed(34, 500L);
    }

    @Override
    public void onShowEmptyListUi() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.NoDataTip_UserChannelHomeList,
                    getResources().getString(R.string.kg_user_channel_no_data));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_img) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The layout manager is kept in mLinearLayoutManager because startCalculateClientShow
        // reads the visible cards through it.
        mLinearLayoutManager = new LLinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return mLinearLayoutManager;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bb_simple_list_view_with_nav;
    }

    @Override
    protected SimpleListDataPresent onAttachListDataPresent() {
        return new SimpleListDataPresent(getContext(), this) {
            @Override
            protected ListRequest createRequest() {
                return new ListRequest() {

                    @Override
                    @NonNull
                    public String getUrl() {
                        return UrlConfig.VideoApiUrls.CollectListUrl;
                    }

                    @Override
                    @NonNull
                    public Map<String, Object> getParams() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("size", "20");
                        params.put("action", "subscribe");
                        // Without a page token, page 1 is requested. Otherwise the token is parsed
                        // as the page number, so it must hold only digits.
                        params.put("page", !TextUtils.isEmpty(mPageToken) ? Integer.parseInt(mPageToken) : "1");
                        return params;
                    }

                    @Override
                    public Object parseResponse(NetResponse<String> response) {
                        CardItemModel model = new CardItemModel();
                        // A missing body or an unparsable card list yields an empty model with no
                        // next token.
                        if (response == null || response.getBody() == null) {
                            return model;
                        }
                        List<CardDataItemForMain> cardItems = FeedCardParser.parseCardList(response.getBody(), 229);
                        if(cardItems == null){
                            return model;
                        }

                        model.cards = cardItems;
                        // On refresh the token restarts at 1, so the next token is 2. A load with
                        // token 3 and no refresh gives a next token of 4.
                        if (mIsRefresh) {
                            mPageToken = "1";
                        }
                        model.nextPageToken = String.valueOf(Integer.parseInt(mPageToken) + 1);
                        return model;
                    }
                };
            }
        };
    }


    @Override
    protected CardConfig getCardEventListener() {
        return new CardEventHandler(getActivity()) {
            @Override
            public void onItemClick(CardDataItem cardDataItem, CardItemHandler handler) {
                dispatchEvent((CardDataItemForMain) cardDataItem, (CardEventParams) handler);
            }

            @Override
            public void dispatchEvent(CardDataItemForMain dataTag, CardEventParams cardEventParams) {
                CardEvent cardEvent = cardEventParams.getEvent();
                // Only the enter-user-channel event is handled here; every other event falls
                // through to CardEventHandler.
                if (CardEvent.CardEvent_enter_user_channel_Page == cardEvent) {
                    if (dataTag.getEffectiveMediaItem() != null) {
                        String trackId = "";
                        // The payload carries the track id. Without a non-empty string no page
                        // opens, yet the click is still reported below.
                        if (cardEventParams.getPayload() instanceof String) {
                            trackId = (String) cardEventParams.getPayload();
                        }

                        if (!TextUtils.isEmpty(trackId)) {
                            // 78 is the request code for the topic list result.
                            UserBaseSwipeActivity.startTopicListForResult(activity, trackId, 78);
                        }
                        StatisticsReporter.getInstance().reportTopicFollowAllClick(dataTag.getEffectiveMediaItem(), 229);
                    }
                } else {
                    super.dispatchEvent(dataTag, cardEventParams);
                }
            }
        };
    }

    @Override
    public void onLoadDataSucc(@NonNull CardItemModel model) {
        super.onLoadDataSucc(model);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        switch (msg.what) {
            case 34:
                startCalculateClientShow();
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Exposure counting requires this flag, so cards are not counted while the fragment is
        // paused.
        mIsVisibleToUser = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsVisibleToUser = false;
    }

    @Override
    protected void stopCalculateClientShow() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", " stopCalculateClientShow ");
        }
        // Stopping happens only when the adapter holds data, the same data condition that starting
        // requires.
        if (exposureTracker != null && mCardAdapter != null && mCardAdapter.getDataCount() > 0) {
            exposureTracker.stopMediaShow();
        }
    }


    @Override
    protected void startCalculateClientShow() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", " startCalculateClientShow dataCount = " + mCardAdapter.getDataCount());
        }

        // If any condition fails, the method just logs and skips counting; nothing here retries it
        // later.
        if (exposureTracker != null
                && !mIsHidden
                && isForeground
                && mIsVisibleToUser
                && mCardAdapter != null && mCardAdapter.getDataCount() > 0
                ) {
            // The cards to count come from what mLinearLayoutManager currently shows.
            List<MainCardView> visibleCards = CardListHelper
                    .getVisibleCardsExcept(mLinearLayoutManager, null);
            exposureTracker.startCardMediaShow(visibleCards);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "clientShow", " startCalculateClientShow ignore");
            }
        }
    }
}
