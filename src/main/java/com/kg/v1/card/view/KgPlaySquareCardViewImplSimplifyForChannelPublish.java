/*
 * A channel-publish variant of the square card. After the parent finds its views, it dims the
 * operation layout to 40% opacity and disables it, and leaves the info layout fully opaque but
 * also disabled. setViewEnabled walks the view tree recursively, so every descendant loses its
 * enabled and clickable state.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 频道投稿播放广场样式
 */

public class KgPlaySquareCardViewImplSimplifyForChannelPublish extends KgPlaySquareCardViewImplSimplify1 {
    private ViewGroup contentGroup;

    public KgPlaySquareCardViewImplSimplifyForChannelPublish(Context context) {
        super(context);
    }

    public KgPlaySquareCardViewImplSimplifyForChannelPublish(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgPlaySquareCardViewImplSimplifyForChannelPublish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both ids must exist in the inflated layout, because setViewAlpha calls into the found
        // view without checking it.
        setViewAlpha(findViewById(R.id.movie_operation_layout), false,0.4f);
        setViewAlpha(findViewById(R.id.movie_info_layout), false, 1.f);
    }



    /**
     * Alpha is set on the given view only, while the enabled state is pushed down to every child.
     */
    public void setViewAlpha(View view, boolean enable, float alpha) {
        view.setAlpha(alpha);
        setViewEnabled(view, enable);
    }

    /**
     * Recursion depth follows the view tree, and the child count is re-read on each loop pass.
     */
    public void setViewEnabled(View view, boolean enable) {
        view.setEnabled(enable);
        view.setClickable(enable);
        if(view instanceof ViewGroup) {
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                setViewEnabled(((ViewGroup)view).getChildAt(i), enable);
            }
        }
    }

}
