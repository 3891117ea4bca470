package com.kg.v1.card.message;

import android.content.Context;
import android.util.AttributeSet;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Gossip card of one hot video (type 1050 with one media): the user and the video's cover.
 */
public class GossipOneVideoCardViewImpl extends GossipVideoCardViewImpl {

    public GossipOneVideoCardViewImpl(Context context) {
        super(context);
    }

    public GossipOneVideoCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GossipOneVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCoverCount() {
        return 1;
    }

    @Override
    protected int getActionTextId() {
        return R.string.gossip_action_one_video;
    }
}
