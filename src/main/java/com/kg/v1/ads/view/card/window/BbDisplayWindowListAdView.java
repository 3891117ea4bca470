package com.kg.v1.ads.view.card.window;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.mirovex.ads.model.AdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The display-window ad list over a square card: when the player's corner ad is tapped, the ads it
 * held back come here (showAds) and show side by side, one DisplayWindowAdItem card each. No ads
 * hide the list.
 */
public class BbDisplayWindowListAdView extends FrameLayout {

    private RecyclerView recyclerView;
    private MainCardAdapter2 adapter;

    public BbDisplayWindowListAdView(Context context) {
        this(context, null);
    }

    public BbDisplayWindowListAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbDisplayWindowListAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the ads of the list (entries that are not ads are skipped), each at its place in the
     * list counted from startPosition; a list with no ad hides the view.
     */
    public void showAds(List ads, int startPosition) {
        List<CardDataItemForMain> cards = new ArrayList<>();
        if (ads != null) {
            for (Object ad : ads) {
                if (ad instanceof AdBean) {
                    AdBean adBean = (AdBean) ad;
                    adBean.setPosition(startPosition + cards.size());
                    CardDataItemForMain card = new CardDataItemForMain(CardType.DisplayWindowAdItem);
                    card.setAdItem(adBean);
                    cards.add(card);
                }
            }
        }
        if (cards.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        if (adapter == null) {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The cards' events go to a plain card handler of the hosting activity.
            adapter = new MainCardAdapter2(getContext(), new CardEventHandler((Activity) getContext()));
            recyclerView.setAdapter(adapter);
            addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        adapter.setItems(cards);
        recyclerView.scrollToPosition(0);
        setVisibility(VISIBLE);
    }

    /**
     * Binds the shown ads again (the card regained the window, so each shown card reports again).
     */
    public void refreshAd() {
        if (adapter != null && getVisibility() == View.VISIBLE) {
            adapter.notifyDataSetChanged();
        }
    }
}
