package com.daldevik.facade;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player UI of the floating mini window (PlayStyle.Float): the simple player UI, inside the
 * window whose own buttons close it or go full screen.
 */
public class PlayerUiMiniImpl extends PlayerUiNativeSimpleImpl {

    public PlayerUiMiniImpl(Context context) {
        this(context, null);
    }

    public PlayerUiMiniImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerUiMiniImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
