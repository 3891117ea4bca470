/*
 * Adapts search suggestion items to a ListView with two row kinds: channel rows drawn by
 * SearchSuggestCardItemView with follow and subscribe controls, and keyword rows whose title has
 * the typed keyword highlighted. Taps on channel cards go through FollowCardHandler, which asks
 * the follow presenter to follow or unfollow and forwards subscribe events to the channel
 * presenter. Follow results come back through the FollowView callbacks. Subscribe results are
 * rebroadcast as ShareEvent on the EventBus, which this adapter also receives to update the
 * matching item. The constructor registers on the EventBus, so release must be called to
 * unregister.
 */
package com.kg.v1.search;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v1.model.BannerItem;
import com.mirovex.v1.model.ChannelSection;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardDataItem;
import com.pelteno.card.CardItemHandler;
import com.pelteno.view.PushNotificationsDialog;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.SearchSuggestCardItemView;
import com.kg.v1.channel.UserChannelCenterContract;
import com.kg.v1.channel.UserChannelCenterPresenter;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.index.follow.IFollowPresent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import common.model.ShareEvent;
import appcontext.AppContextHolder;
import video.yixia.tv.lab.utils.StringUtils;

public class SearchResultAdapter extends BaseAdapter implements UserChannelCenterContract.View2, IFollowPresent.FollowView {

    /**
     * 关键词
     */
    public static final int TYPE_KEYWORD = 0;

    /**
     * 频道，显示关注
     */
    public static final int TYPE_CHANNEL = 1;


    /**
     * Typed keyword used to highlight matches in the rows.
     */
    private String keyword;

    /**
     * 关注、取关
     */
    private IFollowPresent followPresent;

    /**
     * Handed to each channel row's holder, so card taps in those rows reach FollowCardHandler.
     */
    private CardConfig cardPresenter;//用于订阅、取消订阅

    private UserChannelCenterPresenter channelPresenter;

    /**
     * Owned list; setData copies into it, so later changes to the caller's list are not seen here.
     */
    protected List<SearchItem> items = new ArrayList<>();

    public SearchResultAdapter(Activity activity) {
        if (followPresent == null) {
            followPresent = new IFollowPresent(activity, this, 6006, 6);
        }
        cardPresenter = new FollowCardHandler(activity);
        channelPresenter = new UserChannelCenterPresenter(activity, this);

        EventBus.getDefault().register(this);
    }

    /**
     * 接收订阅、取消订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelSubscribeEvent(ShareEvent event) {
        // Matches on media id, not on position, so every channel item with that id is updated and
        // the list redrawn.
        for (SearchItem item : items) {
            if (item.channel) {
                if (item.media != null && TextUtils.equals(event.videoId, item.media.getMediaId())) {
                    if (item.media.getBbMediaRelation() != null) {
                        item.media.getBbMediaRelation().setSubscribed(event.isType());
                    }
                    this.notifyDataSetChanged();
                }
            }
        }
    }


    public void setData(String keyword, List<SearchItem> items) {
        this.keyword = keyword;
        // A null list keeps the current rows but still updates the highlight keyword; an empty
        // list clears the rows.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }


    @Override
    public void onFollowSucc(final BbMediaUser user, @Nullable List<CardDataItemForMain> data) {
        // Only the first channel item is checked: the loop breaks after it whether or not the user
        // ids match. onUnFollowSucc walks the items the same way.
        for (SearchItem item : items) {
            if (item.channel) {
                if (TextUtils.equals(item.media.getBbMediaUser().getUserId(), user.getUserId())) {
                    item.media.getBbMediaRelation().setFollow(true);
                    this.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onUnFollowSucc(final BbMediaUser user) {
        for (SearchItem item : items) {
            if (item.channel) {
                if (TextUtils.equals(item.media.getBbMediaUser().getUserId(), user.getUserId())) {
                    item.media.getBbMediaRelation().setFollow(false);
                    this.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onFollowErr(boolean followState, final BbMediaUser user) {

    }

    @Override
    public void showTip(String tip) {

    }

    @Override
    public boolean isRefreshData() {
        return false;
    }

    @Override
    public void onDisplayMineChannel(List<CardDataItemForMain> cardDataItems) {

    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public void onChannelBannerDisplay(List<BannerItem> list) {

    }

    @Override
    public void onDisplayDynamicCards(List<ChannelSection> dynamicCardItems) {

    }

    @Override
    public ListView getRecommendList() {
        return null;
    }

    @Override
    public void onDynamicCardDataDisplay(int page, List<CardDataItemForMain> iCardDataItems) {

    }

    @Override
    public LinearLayoutManager getMineChannelLayoutManager() {
        return null;
    }

    /**
     * A successful change is broadcast as a ShareEvent, 1 for subscribed and 2 for unsubscribed,
     * which onChannelSubscribeEvent and any other subscriber pick up.
     */
    @Override
    public void onSubscribeChannelResult(String cid, boolean subscribed, boolean succ, int fromType) {
        if (succ) {
            ShareEvent evt = new ShareEvent(subscribed ? 1 : 2, cid);
            EventBus.getDefault().post(evt);
        } else {
            showTip(AppContextHolder.getAppContext().getString(R.string.kg_tips_unfollow_error));
        }
    }

    @Override
    public void onRefreshMineListViewItemSpanHeight(int height) {

    }

    @Override
    public Context getCtx() {
        return null;
    }

    public void release() {
        // Unregistering balances the registration in the constructor; without it the bus keeps a
        // reference to this adapter.
        EventBus.getDefault().unregister(this);

        if (followPresent != null) {
            followPresent.release();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions out of range fall back to the keyword type rather than throwing.
        return (position >= 0 && position < items.size() && items.get(position).channel) ? TYPE_CHANNEL : TYPE_KEYWORD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_CHANNEL:
                return bindChannelView(position, convertView, parent);
            default:
                return bindKeywordView(position, convertView, parent);
        }

    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep ListView from passing a keyword row's view to bindChannelView, or a
        // channel row's view to bindKeywordView.
        return 2;
    }



    private View bindChannelView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New channel rows use display mode 2 of the suggest card view.
            convertView = new SearchSuggestCardItemView(parent.getContext()).setDisplayMode(2);
        }

        SearchTopicViewHolder holder;
        // The holder lives in the view tag; a view without one gets a new holder bound to the
        // shared card handler.
        if (convertView.getTag() instanceof SearchTopicViewHolder) {
            holder = (SearchTopicViewHolder) convertView.getTag();
        } else {
            holder = new SearchTopicViewHolder(convertView, cardPresenter);
            convertView.setTag(holder);
        }

        holder.bindKeyword(items.get(position), keyword);
        SkinManager.getInstance().applySkin(convertView, true);

        return convertView;
    }


    @NonNull
    private View bindKeywordView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_search_suggest_item, parent, false);
        }

        CardItemViewHolder holder;

        if (convertView.getTag() instanceof CardItemViewHolder) {
            holder = (CardItemViewHolder) convertView.getTag();
        } else {
            holder = new CardItemViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.search_key_item_tx);
            holder.icon = (ImageView) convertView.findViewById(R.id.search_key_item_suggest_view);
            holder.divider = convertView.findViewById(R.id.search_item_divider_line);
            convertView.setTag(holder);
        }

        SkinManager.getInstance().applySkin(convertView, true);

        SearchItem item = items.get(position);


        // Highlights occurrences of the keyword inside the title using the refresh color.
        holder.label.setText(StringUtils.highlightFormat(parent.getContext(), item.title, keyword, R.color.kg_last_refresh_color, null));

        // The last row hides its divider but keeps its space, e.g. with 5 items only position 4 is
        // invisible.
        holder.divider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    private static class CardItemViewHolder {
        TextView label;
        ImageView icon;
        View divider;
    }

    public static class SearchItem {
        public boolean channel = false;
        public String title;
        public String id;
        public BbMediaItem media;
    }


    /**
     * 事件响应，关注、取消关注
     */
    public class FollowCardHandler extends com.app.ui.card.CardEventHandler {

        public FollowCardHandler(Activity activity) {
            super(activity);
        }


        @Override
        public void dispatchEvent(CardDataItemForMain card, com.app.ui.card.CardEventParams params) {
            super.dispatchEvent(card, params);
            CardEvent action = params.getEvent();

            // Only channel-subscribe events are forwarded to the channel presenter's card adapter;
            // the base class call above handles the rest.
            if (CardEvent.CardEvent_subscribe_user_channel == action) {
                channelPresenter.getCardAdapter().onItemClick(card, params);
            }
        }

        @Override
        public void onItemClick(CardDataItem data, CardItemHandler handler) {
            // The handler argument is cast to CardEventParams, so callers of this path must pass
            // that type.
            dispatchEvent((CardDataItemForMain) data, (com.app.ui.card.CardEventParams) handler);
        }


        @Override
        protected void onFollowUser(CardDataItemForMain card, com.app.ui.card.CardEventParams params) {
            super.onFollowUser(card, params);

            // The card's selected flag holds the current follow state, so the new state is its
            // inverse; when following, the push prompt may also be shown.
            boolean newStatus = !card.isSelected();
            if (newStatus) {
                NotificationGuideManager.getInstance().showPushDialog(activity, PushNotificationsDialog.Type.Flow_Buttom, params.getPosition() == 1, 5);
            }

            BbMediaUser mediaUser = new BbMediaUser();

            // Without user details the id comes from the feed item's user and the nickname stays
            // unset; with details both are copied, and the nickname has the <<< and >>> markers
            // removed.
            if (card.getMediaUserDetails() == null) {
                if (card.getFeedItemInfo().getUser() != null) {
                    mediaUser.setUserId(card.getFeedItemInfo().getUser().getUserId());
                }
            } else {
                String name = card.getMediaUserDetails().getNickName();
                mediaUser.setUserId(card.getMediaUserDetails().getUserId());
                mediaUser.setNickName(name.replace("<<<", "").replace(">>>", ""));
            }
            if (newStatus) {
                followPresent.follow(mediaUser);
            } else {
                followPresent.unfollow(mediaUser);
            }
        }
    }

}
