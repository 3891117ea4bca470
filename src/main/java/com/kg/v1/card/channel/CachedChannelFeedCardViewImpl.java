/*
 * Memoizes findViewById lookups for the channel feed card in a map created on first use and keyed
 * by view id. clearViewCache empties the map, so later lookups query the view tree again.
 */
package com.kg.v1.card.channel;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class CachedChannelFeedCardViewImpl extends UserChannelFeedCardViewImpl {

    private HashMap viewCache;

    public CachedChannelFeedCardViewImpl(@Nullable Context context) {
        super(context);
    }

    @Override
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null result is stored too, but get then returns null again, so an id that is not in
        // the tree is looked up on every call.
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
