package com.kg.v1.eventbus;

import com.mirovex.v3.model.ShowItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.List;

/**
 * New data for the followed-users banner on the follow page.
 */
public class UpdateFollowBannerEvent {
    public boolean justRefreshView;
    public boolean cleanData;
    public boolean showRefresTip;
    public List<ShowItem> mChannelDetails;
    public List<BbMediaUserDetails> mUserDetails;
    public BbMediaUserDetails selectUser;
}
