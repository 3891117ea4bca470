package com.kg.v1.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.player.model.VideoModel;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The share row of a video's details header: the video's like count (its movie info), a button
 * for each share target and the auto-play switch. Taps go to the details page as commands: 9, 8
 * and 10 share to WeChat, WeChat moments and Weibo (the details pages' shareVideo), 11 and 12
 * turn auto-play on and off.
 */
public class DetailsShareHeadView extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private final TextView movieInfoText;
    private final CheckBox autoPlaySwitch;
    private PlayerCommand callback;

    public DetailsShareHeadView(Context context) {
        this(context, null);
    }

    public DetailsShareHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        movieInfoText = addText("", 1, 0);
        addText(context.getString(R.string.details_share_weixin), 0, 9);
        addText(context.getString(R.string.details_share_moments), 0, 8);
        addText(context.getString(R.string.details_share_weibo), 0, 10);
        autoPlaySwitch = new CheckBox(context);
        autoPlaySwitch.setText(R.string.details_auto_play);
        autoPlaySwitch.setOnCheckedChangeListener(this);
        addView(autoPlaySwitch, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView addText(String text, float weight, int command) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor("#FF3B424C"));
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        if (command != 0) {
            view.setTag(command);
            view.setOnClickListener(this);
        }
        addView(view, new LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    /**
     * Shows the like count of the media item, or else of the video model; the callback gets the
     * taps.
     */
    public void bindData(BbMediaItem mediaItem, VideoModel videoModel, PlayerCommand callback) {
        this.callback = callback;
        String favNum = null;
        if (mediaItem != null && mediaItem.getBbMediaStat() != null) {
            favNum = mediaItem.getBbMediaStat().getFavoriteNum();
        } else if (videoModel != null) {
            favNum = videoModel.favNum;
        }
        movieInfoText.setText(favNum == null ? "" : getContext().getString(R.string.details_share_favorite_num, favNum));
    }

    public void setMovieInfoVisibility(int visibility) {
        movieInfoText.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (callback != null && v.getTag() instanceof Integer) {
            callback.simpleCommand((Integer) v.getTag());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (callback != null) {
            callback.simpleCommand(isChecked ? 11 : 12);
        }
    }
}
