package com.daldevik.facade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daldevik.simpleplayer.FriendsUiPlayerTipLayer;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The player UI of the friends feed (PlayStyle.BbFriendsFeed): the friends tip layer and the
 * loading spinner, with no buttons of its own. FriendsPlayerUiNativeImpl adds the pause button and
 * the gestures of the full friends page.
 */
public class FriendsPlayerUiNativeImplSimple extends AbsPlayerUiNativeImpl<FriendsUiPlayerTipLayer> {

    public FriendsPlayerUiNativeImplSimple(Context context) {
        this(context, null);
    }

    public FriendsPlayerUiNativeImplSimple(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsPlayerUiNativeImplSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewClick(View v) {
        // No views of its own take clicks; the tip layer handles its buttons itself.
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bb_friends_player_play_ui_simple_ly;
    }

    @Override
    protected FriendsUiPlayerTipLayer createTipLayer() {
        return (FriendsUiPlayerTipLayer) findViewById(R.id.ui_player_tip_layer);
    }
}
