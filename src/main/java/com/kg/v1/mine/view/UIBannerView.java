package com.kg.v1.mine.view;

import android.content.Context;
import android.util.AttributeSet;

import com.kg.v1.model.RedPacketNode;

import java.util.ArrayList;

import app.redpacket.RedPacketBannerAdapter;

/**
 * The mine page's red-packet banner: one image a node (RedPacketBannerAdapter, which reports each
 * node's show and click and opens its jumpUrl), looping and turning on its own while the page
 * shows.
 */
public class UIBannerView extends ExtraViewPager {
    /** Milliseconds between two pages. */
    private static final int AUTO_SCROLL_INTERVAL = 3000;

    private final RedPacketBannerAdapter adapter = new RedPacketBannerAdapter(getContext());

    public UIBannerView(Context context) {
        super(context);
    }

    public UIBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows these nodes, from the first, and starts turning when there is more than one. */
    public void setData(ArrayList<RedPacketNode> nodeList) {
        adapter.setData(nodeList != null ? nodeList : new ArrayList<RedPacketNode>());
        adapter.notifyDataSetChanged();
        // The provider is set once: it registers an observer on the adapter.
        if (getViewPager().getAdapter() != adapter) {
            setAdapterProvider(adapter, true);
        }
        resume();
    }

    public void pause() {
        stopAutoScroll();
    }

    public void resume() {
        setAutoScroll(AUTO_SCROLL_INTERVAL);
    }
}
