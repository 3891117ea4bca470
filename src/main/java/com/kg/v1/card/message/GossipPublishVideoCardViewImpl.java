package com.kg.v1.card.message;

import android.content.Context;
import android.util.AttributeSet;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Gossip card of a video the user published (type 1021 with one media): the user and the video's cover.
 */
public class GossipPublishVideoCardViewImpl extends GossipVideoCardViewImpl {

    public GossipPublishVideoCardViewImpl(Context context) {
        super(context);
    }

    public GossipPublishVideoCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GossipPublishVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCoverCount() {
        return 1;
    }

    @Override
    protected int getActionTextId() {
        return R.string.gossip_action_publish;
    }
}
