/*
 * A titled section holding a nested RecyclerView of cards, shown only once it receives a non-empty
 * card list. Callers pass a ChannelSection to setConfigs, which picks a layout manager from its
 * layout type and sets the title, then pass the cards to setData, which fills a
 * ChannelCardAdapter. On each scroll state change, and once shortly after each data load, it walks
 * the attached card views. Each one that implements ChannelVisibilityListener is told whether it
 * is on screen, while hideAllCards tells them all they are hidden.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v1.model.ChannelSection;
import com.pelteno.card.CardConfig;
import com.pelteno.pulltorefresh.PullToRefreshAdapterViewBase;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.channel.ChannelVisibilityListener;
import com.kg.v1.channel.layout_manager.DynamicGridLayoutManager;
import com.kg.v1.channel.layout_manager.DynamicLinearLayoutManager;

import java.util.List;

import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.thread.ThreadPools;

public class ChannelCardView extends RelativeLayout implements PullToRefreshAdapterViewBase.ScrollStateListener {
    private HeaderViewHolder headerHolder;

    private ChannelCardAdapter cardAdapter;
    private List<CardDataItemForMain> cards;
    private RecyclerView.LayoutManager layoutManager;
    private final CardConfig<CardDataItemForMain, CardEventParams> cardEventListener;

    private ChannelSection cardBean;

    private View contentView;
    // 1dp，网格布局左右边距的单位
    private int margin = CommonUtils.dipToPx(getContext(), 1);

    public ChannelCardView(Context context, CardConfig<CardDataItemForMain, CardEventParams> eventListener) {
        super(context);
        this.cardEventListener = eventListener;
        initViews();
    }

    private void initViews() {
        this.contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.user_channel_dynamic_card_impl, this);
        this.headerHolder = new HeaderViewHolder(this.contentView);
        this.headerHolder.channelRecycler.setNestedScrollingEnabled(true);
        cardAdapter = new ChannelCardAdapter(getContext(), cardEventListener);
        this.headerHolder.channelRecycler.setAdapter(cardAdapter);
        // The section stays hidden until setData gets at least one card.
        this.setVisibility(View.GONE);
    }

    public void setConfigs(ChannelSection cardBean) {
        if (cardBean != null) {
            //layout manager
            layoutManager = createLayoutManager(cardBean.getLayoutType());
            // Grid layouts get 10dp side margins, for example 30px on each side at a density of 3.
            // The cast requires the recycler's parent in the inflated layout to be a LinearLayout.
            if (layoutManager instanceof android.support.v7.widget.GridLayoutManager) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerHolder.channelRecycler.getLayoutParams();
                layoutParams.leftMargin = margin * 10;
                layoutParams.rightMargin = margin * 10;
                headerHolder.channelRecycler.setLayoutParams(layoutParams);
            }

            this.cardBean = cardBean;
            //card title
            headerHolder.categoryName.setText(cardBean.getTitle());
            headerHolder.channelRecycler.setLayoutManager(layoutManager);
        }
    }

    public void setData(List<CardDataItemForMain> cards) {
        // A null or empty list changes nothing, so the section keeps its previous cards and
        // visibility.
        if (cards != null && !cards.isEmpty()) {
            this.setVisibility(View.VISIBLE);
            this.cards = cards;
            cardAdapter.setCards(cards);
            //延迟刷新item的可见状态

            ThreadPools.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onScrollStateChanged();
                }
            }, 50);
        }
    }

    private RecyclerView.LayoutManager createLayoutManager(int layoutType) {
        // Type 1 is a two-column vertical grid, type 3 is a three-span horizontal grid, and type 2
        // or any other value is a vertical list.
        return layoutType == 1 ? new DynamicGridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false)
                : layoutType == 2 ? new DynamicLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
                : layoutType == 3 ? new DynamicGridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false)
                : new DynamicLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    public RecyclerView getRecyclerView() {
        return this.headerHolder == null ? null : this.headerHolder.channelRecycler;
    }

    public ChannelSection getCardBean() {
        return this.cardBean;
    }

    @Override
    public void onScrollChange() {

    }

    public void hideAllCards() {
        // Only children currently attached to the RecyclerView are reached, so cards that are
        // recycled or not yet created get no call.
        for (int i = 0; i < this.headerHolder.channelRecycler.getChildCount(); i++) {
            View child = this.headerHolder.channelRecycler.getChildAt(i);

            if (child instanceof ChannelVisibilityListener) {
                ((ChannelVisibilityListener) child).setViewVisibility(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged() {
        //recyclerview
        if (this.headerHolder != null) {
            // Each attached child that listens gets onVisibilityChanged with the result of
            // isViewVisible. This runs both on scroll and from the delayed post in setData.
            for (int i = 0; i < this.headerHolder.channelRecycler.getChildCount(); i++) {
                View child = this.headerHolder.channelRecycler.getChildAt(i);

                if (child instanceof ChannelVisibilityListener) {
                    ((ChannelVisibilityListener) child).onVisibilityChanged(isViewVisible(child));
                }
            }
        }
    }

    /**
     * The result always equals what getGlobalVisibleRect returned, since the true branch is only
     * taken when that call was already true. So a card counts as visible when any part of it is on
     * screen.
     */
    protected boolean isViewVisible(View child) {
        Rect rect = new Rect();
        boolean getGlobal = child.getGlobalVisibleRect(rect);

        if (getGlobal
                && rect.width() - child.getMeasuredWidth() > (child.getMeasuredWidth() / 2)
                && rect.height() - child.getMeasuredHeight() > (child.getMeasuredHeight() / 2)) {
            return true;
        }

        return getGlobal;
    }

    /**
     * Looks up the title, the right-side action text and the card RecyclerView in the inflated
     * section layout.
     */
    static class HeaderViewHolder {
        TextView categoryName;
        TextView rightActionView;
        RecyclerView channelRecycler;

        HeaderViewHolder(View headerRootView) {
            categoryName = (TextView) headerRootView.findViewById(R.id.tv_channel_center_category_name);
            rightActionView = (TextView) headerRootView.findViewById(R.id.tv_channel_center_right_action);
            channelRecycler = (RecyclerView) headerRootView.findViewById(R.id.mine_channel_recyclerview);
        }
    }

}
