/*
 * Base popup for player tips: the constructor saves the context and host, builds the content
 * through the subclass hook, then fixes the width to a dimension resource, wraps the height, and
 * enables focus and dismissal by outside touch.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import video.yixia.tv.bbfeedplayer.R;

public abstract class PlayerTipPopup extends PopupWindow {


    protected Context context;


    protected PlayerHost tipListener;

    private View contentView;

    public PlayerTipPopup(Context context,  PlayerHost tipListener) {
        super(context);
        this.context = context;
        this.tipListener = tipListener;

        // 初始化:
        contentView = createContentView();

        setWidth((int)context.getResources().getDimension(R.dimen.margin_170));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(contentView);

        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * This is called from the constructor above, so subclass fields and the subclass constructor
     * body are not yet set when it runs.
     */
    protected abstract View createContentView();


}
