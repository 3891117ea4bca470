package com.cmcm.cmgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the game SDK's floating view over a game (the SDK itself is not part of this
 * build): a plain frame, with the callback that hears the touches on it.
 */
public class CmGameTopView extends FrameLayout {

    public interface ScreenEventCallback {
        void onTouchEvent(MotionEvent event);
    }

    public CmGameTopView(Context context) {
        super(context);
    }

    public CmGameTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
