package com.kg.v1.card.channel;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import kotlin.Metadata;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005", d2 = {"Lcom/kg/v1/card/channel/UserChannelBodanFeedCardViewImpl;", "Lcom/kg/v1/card/channel/UserChannelFeedCardViewImpl;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "app_skRelease"})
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
