package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the game SDK's game list view (the SDK itself is not part of this build): a plain
 * frame that stays empty, as the SDK's list has no games without it.
 */
public class GameView extends FrameLayout {

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the view with the SDK's game list: nothing to fill here. */
    public void inflate(Activity activity) {
    }
}
