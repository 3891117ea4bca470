package com.kg.v1.mine.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.base.AbsEditableCardFragment;
import com.kg.v1.eventbus.MessageRetDotEvent;
import com.lanveto.player.R;
import com.pelteno.view.Tips;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import config.ConfigManager;

/**
 * The messages page of MineNewsFragment: the user's messages (likes, follows, comments, system and
 * topic messages) from MessageListUrl a page at a time, as the message cards that
 * FeedCardParser.parseMessageHistory makes of them. The pager's tab names the page, so its own
 * title bar stays hidden; a message carries no id, so the page offers no delete.
 */
public class MineMessageFragment extends AbsEditableCardFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        mView.findViewById(R.id.main_title_area).setVisibility(View.GONE);
        return mView;
    }

    @Override
    protected int getTitle() {
        return R.string.kg_center_news;
    }

    @Override
    protected boolean isEditView() {
        return false;
    }

    @Override
    protected void executeDelete(List<CardDataItemForMain> cardDataItemForMains) {
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // A refresh starts from the first page; a next page names the token of the last answer.
        if (!isRefreshData) {
            params.put("pageToken", mPageToken);
        }
        return params;
    }

    @Override
    public String getRequestUri() {
        return UrlConfig.VideoApiUrls.MessageListUrl;
    }

    @Override
    public String getRequestCid() {
        return null;
    }

    @Override
    protected List<CardDataItemForMain> parse(String data) {
        FeedCardParser.CardListResult result = FeedCardParser.parseMessageHistory(data);
        if (result == null) {
            return null;
        }
        mPageToken = result.token;
        return result.cards;
    }

    @Override
    public boolean noMoreDataTip() {
        return TextUtils.isEmpty(mPageToken);
    }

    @Override
    protected String getLoadCompleteMessage() {
        return getString(R.string.tip_no_more_message_data);
    }

    @Override
    protected Tips.TipType getTipType() {
        return Tips.TipType.SimpleTextTip;
    }

    @Override
    protected boolean isCanRetry() {
        return true;
    }

    @Override
    protected boolean isCanLoadMore() {
        return true;
    }

    @Override
    protected boolean isPullModeBoth() {
        return true;
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    protected void startCalculateClientShow() {
        // Seeing the messages clears their count; the red dot keeps only the gossip count.
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
            ConfigManager.getInstance().putInt("kg_message_count", 0);
            EventBus.getDefault().post(new MessageRetDotEvent(0, ConfigManager.getInstance().getInt("kg_gossip_count", 0)));
        }
    }
}
