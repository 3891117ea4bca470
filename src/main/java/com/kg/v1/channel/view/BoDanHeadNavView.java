/*
 * A title bar for the channel list screen. It inflates its layout into itself, picks up its child
 * views once inflation finishes, shares one click listener across the bar and its buttons, and
 * lets callers set the title, switch the right-hand button between a finish label and a cache
 * label, enable it, and hide the channel home button.
 */
package com.kg.v1.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class BoDanHeadNavView extends RelativeLayout {

    private TextView titleText;
    private TextView finishButton;
    private View channelHomeButton;

    public BoDanHeadNavView(Context context) {
        this(context, null);
    }

    public BoDanHeadNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoDanHeadNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing attachToRoot true makes the layout's views direct children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.bb_friend_channel_list_nav_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        // The child references are filled only here, which the framework calls after inflation
        // from XML; the setters below check for null because of that.
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.title);
        finishButton = (TextView) findViewById(R.id.finish_btn);
        channelHomeButton = findViewById(R.id.channel_home_btn);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The callback tells the four children apart by view id. A null listener clears only the
        // bar's own listener, not the children's.
        super.setOnClickListener(l);
        if(l != null) {
            findViewById(R.id.title).setOnClickListener(l);
            findViewById(R.id.title_back_img).setOnClickListener(l);
            findViewById(R.id.channel_home_btn).setOnClickListener(l);
            findViewById(R.id.finish_btn).setOnClickListener(l);

        }
    }

    public void setTitle(String title) {
        if (title != null) {
            if (titleText != null) {
                // The title is shortened by StringUtils.limitMaxLength with a limit of 7; a null
                // title leaves the current text in place.
                titleText.setText(StringUtils.limitMaxLength(getContext(), title, 7));
            }
        }
    }

    public void setFinishMode(boolean mode) {
        if(finishButton != null) {
            if(mode) {
                // true shows the finish label ("完成"), false shows the cache label ("缓存").
                finishButton.setText("完成");
            } else {
                finishButton.setText("缓存");
            }
        }
    }

    public void setCacheEnabled(boolean enabled) {
        if(finishButton != null) {
            finishButton.setEnabled(enabled);
            // Always resets the text to the cache label, undoing an earlier setFinishMode(true).
            finishButton.setText("缓存");
        }
    }

    public void setChannelHomeVisible(boolean visible) {
        // Only hides the button; passing true leaves its visibility as it was.
        if(channelHomeButton!=null&&!visible){
            channelHomeButton.setVisibility(GONE);
        }
    }
}
