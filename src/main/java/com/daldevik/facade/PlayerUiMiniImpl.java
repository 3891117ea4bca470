package com.daldevik.facade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daldevik.simpleplayer.UiPlayerTipLayer;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The player UI of the floating mini window (PlayStyle.Float): the tip layer and the loading
 * spinner, inside the window whose own buttons close it or go full screen. The window lives on the
 * application context, so it holds none of the page's controllers (they ask for an Activity).
 */
public class PlayerUiMiniImpl extends AbsPlayerUiNativeImpl<UiPlayerTipLayer> {

    public PlayerUiMiniImpl(Context context) {
        this(context, null);
    }

    public PlayerUiMiniImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerUiMiniImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewClick(View v) {
        // No views of its own take clicks; the tip layer handles its buttons itself.
    }

    @Override
    public int getLayoutRes() {
        return R.layout.player_ui_mini_ly;
    }

    @Override
    protected UiPlayerTipLayer createTipLayer() {
        return (UiPlayerTipLayer) findViewById(R.id.ui_player_tip_layer);
    }
}
