/*
 * Binds one ranked video card for followed users: it sizes the cover container from the screen
 * width and loads the cover image. It shows a rank badge only for sort indexes 1 to 3. A click on
 * the cover or on the whole card posts a Play event that carries this view.
 */
package com.kg.v1.card.friends;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;

import db.ImageOptions;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;

/**
 *  关注人的视频排行榜Item CardViewImpl
 */

public class MusicFriendCardViewImpl extends AbsCardItemViewForMain {
    private ImageView videoImg;
    private SpannableStringBuilder rankBuilder;
    private FrameLayout videoContainer;
    private FrameLayout markLayout;
    private TextView markText;
    public MusicFriendCardViewImpl(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        videoImg = (ImageView) findViewById(R.id.video_img);
        markLayout = (FrameLayout) findViewById(R.id.bb_video_mark_ly);
        markText = (TextView) findViewById(R.id.bb_video_mark_txt);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        // The container is one third of the screen width, rounded, and 1.3 times as tall. For
        // example, a 1080 px screen gives a width of 360 and a height of 468.
        int w = (int) (UIUtils.getScreenWidth(getContext()) / 3f + 0.5);
        ViewGroup.LayoutParams videoContainerParams = videoContainer.getLayoutParams();
        videoContainerParams.width = w;
        videoContainerParams.height = (int) (1.3f * w + 0.5);
        videoContainer.setLayoutParams(videoContainerParams);

        videoImg.setOnClickListener(this);
        // One builder is kept per view and reused on every bind, so bindData must clear it before
        // building new badge text.
        rankBuilder = new SpannableStringBuilder();
        this.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_friend_music_card_item;
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        // When there is no effective media item, no image is loaded and the ImageView keeps
        // whatever it showed before.
        BbMediaItem mediaItem = item.getEffectiveMediaItem();
        if (null != mediaItem) {
            ImageLoader2.getInstance().display(getContext(), videoImg,
                    (mediaItem.getLogo() != null ? mediaItem.getLogo() : ""),
                    ImageOptions.getDefaultOptions()
            );
        }

        // Only ranks 1, 2 and 3 get a badge; any other index, including 0 or a negative one, hides
        // it.
        if (item.getSortIndex() == 1 || item.getSortIndex() == 2 || item.getSortIndex() == 3) {
            markLayout.setVisibility(View.VISIBLE);
            // Clearing is needed because a recycled view would otherwise append onto the previous
            // rank's text.
            rankBuilder.clear();
            // The colored number comes from an HTML font tag, and appending it to the builder
            // carries its color span along.
            rankBuilder.append("No.").append(Html.fromHtml("<font color=\'#FFFFFF\'>" + item.getSortIndex() + "</font>"));
            // The size span starts at offset 1 and runs to the end of the text. For rank 2 the
            // text is "No.2", so the span covers "o.2" at 16 dip.
            rankBuilder.setSpan(new AbsoluteSizeSpan(16, true), ("No.").length() - 2, rankBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            markText.setText(rankBuilder, TextView.BufferType.SPANNABLE);
        } else {
            markLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick2(View v) {
        // Every registered click target ends here without checking the view id, so the cover and
        // the card body act the same way.
        CardEventParams params = new CardEventParams(CardEvent.Play);
        params.setPayload(this);
        postEvent(params);
    }
}
