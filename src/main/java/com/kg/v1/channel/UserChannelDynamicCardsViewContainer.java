/*
 * Builds and manages a row of ChannelCardView children, one per section whose display type is 1.
 * renderCards must run first, because every other method walks the current children. setCardData
 * and findCardBean match children by their card bean's card type. The scroll callbacks from the
 * pull-to-refresh list, and resetVisibility, are passed on to each card view in child order.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mirovex.v1.model.ChannelSection;
import com.pelteno.card.CardConfig;
import com.pelteno.pulltorefresh.PullToRefreshAdapterViewBase;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;

public class UserChannelDynamicCardsViewContainer extends LinearLayout
        implements PullToRefreshAdapterViewBase.OnScrollChangeListener {

    /**
     * Holds one dip converted to pixels, recomputed on each render that has sections; it is 1
     * until the first such render.
     */
    private int spacingPx = 1;

    public UserChannelDynamicCardsViewContainer(Context context) {
        super(context);
    }

    public UserChannelDynamicCardsViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserChannelDynamicCardsViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the child card views; only cards of a supported display type get a view.
     */
    public void renderCards(CardConfig<CardDataItemForMain, CardEventParams> config,
                            List<ChannelSection> cards) {
        // A null or empty list returns early, so the old children and the visibility stay as they
        // were.
        if (cards != null && !cards.isEmpty()) {
            spacingPx = CommonUtils.dipToPx(getContext(), 1);

            // Clearing first keeps repeated renders from stacking duplicate cards.
            removeAllViews();
            ChannelCardView cardView;
            for (int i = 0; i < cards.size(); i++) {
                if (isSingleCardType(cards.get(i).getDisplayType())) {
                    cardView = new ChannelCardView(getContext(), config);
                    // positions are 1-based
                    cards.get(i).sortIndex = i + 1;
                    cardView.setConfigs(cards.get(i));
                    addView(cardView);
                }
            }

            // Visibility is only ever raised here; if no section has type 1, the container keeps
            // whatever visibility it had.
            if (getChildCount() > 0) {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Display type 1 is the only value that produces a card view.
     */
    public boolean isSingleCardType(int type) {
        return type == 1;
    }

    /**
     * Hands the data to every card view of the given type, tagging each item with that card's bean.
     */
    public void setCardData(int cardType, List<CardDataItemForMain> data) {
        // Null or empty data changes nothing, so cards keep their previous data.
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof ChannelCardView) {
                    ChannelCardView cardView = (ChannelCardView) view;
                    // The bean is dereferenced directly, so every ChannelCardView must already
                    // hold one, which setConfigs in renderCards supplies.
                    if (cardView.getCardBean().getCardType() == cardType) {
                        for (int k = 0; k < data.size(); k++) {
                            // findCardBean returns the first child with this type. If several
                            // children share the type, every item gets the first child's bean, and
                            // all of them receive the same list instance, whose items are changed
                            // in place.
                            data.get(k).itemInfo = findCardBean(cardType);
                        }
                        cardView.setData(data);
                    }
                }
            }
        }
    }

    /**
     * 返回指定cardType的bean
     */
    public ChannelSection findCardBean(int cardType) {
        // Linear search in child order; the first match wins and null means no child has that card
        // type.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ChannelCardView) {
                ChannelCardView cardView = (ChannelCardView) view;
                if (cardView.getCardBean().getCardType() == cardType) {
                    return cardView.getCardBean();
                }
            }
        }
        return null;
    }

    /**
     * Returns one RecyclerView per card view in child order; the list is empty before any render
     * that added cards.
     */
    public List<RecyclerView> getRecyclerViews() {
        List<RecyclerView> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ChannelCardView) {
                ChannelCardView cardView = (ChannelCardView) view;
                list.add(cardView.getRecyclerView());
            }
        }
        return list;
    }

    @Override
    public void onScrollChange() {
        // Only logs; scroll position changes are not forwarded to the cards.
        DebugLog.e("UserChannelDynamicCardsViewContainer", "onScrollChange");
    }

    public void logScrollState(String source) {
        DebugLog.e("UserChannelDynamicCardsViewContainer", "onScrollStateChanged source=" + source);
        // Logs the caller's source tag, then runs the same forwarding as the listener callback.
        onScrollStateChanged();
    }

    @Override
    public void onScrollStateChanged() {
        // Each card view handles the scroll-state change itself; the container only relays it.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ChannelCardView) {
                ChannelCardView cardView = (ChannelCardView) view;
                cardView.onScrollStateChanged();
            }
        }
    }

    /**
     * Hides the cards inside every card view without removing the children or changing the
     * container's own visibility.
     */
    public void resetVisibility(String source) {
        DebugLog.e("UserChannelDynamicCardsViewContainer", "restVisibility source=" + source);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ChannelCardView) {
                ChannelCardView cardView = (ChannelCardView) view;
                cardView.hideAllCards();
            }
        }
    }
}
