/*
 * Long-video card in the square layout that reuses the friends base card and adds a preview image,
 * a play icon and a video area. The video area also serves as the anchor for the floating player.
 * A click on the video area sends Play and a click on the play icon sends SquarePlay, each only
 * when BasePageHelper reports the main click as expired. Every other click goes to the base
 * handler with its debounce and statistics. Extra event 8 also sends SquarePlay, tagged with
 * position -2048.
 */
package com.kg.v1.card.friends;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.index.base.BasePageHelper;

import java.util.Random;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class FriendsLongVideoCardViewImpl extends FriendsBasePlayCardViewImpl{

    protected static final String TAG = "FriendsLongVideoCardViewImpl";
    protected FrameLayout videoAreaContainer;
    protected ImageView previewImage;
    protected ImageView previewPlayImage;
    protected TextView reasonText;

    public FriendsLongVideoCardViewImpl(Context context) {
        super(context);
    }

    public FriendsLongVideoCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsLongVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_card_item_player_square_view_v3;
    }

    @Override
    protected void initViews() {
        super.initViews();
        previewImage = (ImageView) findViewById(R.id.player_ui_preview_img);
        previewPlayImage = (ImageView) findViewById(R.id.player_ui_preview_play_img);
        previewPlayImage.setOnClickListener(this);
        // Replaces the title view the base class looked up, so the title binding in both classes
        // writes to movie_name_tx. The base title click listener stays on the view found earlier,
        // if there is one.
        titleView = (TextView) findViewById(R.id.movie_name_tx);
        reasonText = (TextView) findViewById(R.id.movie_reason_tx);
        videoAreaContainer = (FrameLayout) findViewById(R.id.video_area_container);
        videoAreaContainer.setOnClickListener(this);
    }

    @Override
    protected void bindCardData(CardDataItemForMain model) {
        super.bindCardData(model);
        BbMediaItem mediaItem = model.getEffectiveMediaItem();
        BbMediaBasic bbMediaBasic = mediaItem == null? null:mediaItem.getBbMediaBasic();
        // Runs after the base bind, so the base top-line check still sees -1. The position then
        // becomes a random value from 0 to 29.
        if (model.getPosition() == -1) {
            model.setPosition(new Random().nextInt(30));
        }

        // 预览图显示
        if (null != mediaItem && null != mediaItem.getLogo()) {
            ImageLoader2.getInstance().loadImage(getContext(),previewImage, mediaItem.getLogo(), glideOptions);
        }

        // 标题显示
        if (null != bbMediaBasic && !TextUtils.isEmpty(bbMediaBasic.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bbMediaBasic.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }

    }



    @Override
    public Object onExtraEvent(int code, Object... params) {
        switch (code) {
            case 8: {
                CardEventParams playParams = new CardEventParams(CardEvent.SquarePlay);
                playParams.setPosition(-2048);
                sendCardEvent(playParams);
                break;
            }
            default:
                break;
        }

        return super.onExtraEvent(code, params);
    }

    @Override
    public void onClick2(View v) {
        // Every click, including the ones handled here, marks a square click first.
        BasePageHelper.markSquareClick();

        // The video area and play icon branches do not call super.onClick2, so they bypass the
        // base debounce, the animation check and the click report.
        if (v.getId() == R.id.video_area_container) {
            if (BasePageHelper.isMainClickExpired()) {
                if (DebugLog.isDebug()) {
                    DebugLog.w("playerControlLogic", "watchPreCache", "user Click Play");
                }
                // 从点击事件触发的播放
                CardEventParams playParams = new CardEventParams(CardEvent.Play);
                sendCardEvent(playParams);
            } else {
                if(DebugLog.isDebug()){
                    DebugLog.w("playerControlLogic", "animation square onClick ignore");
                }
            }
        } else if (v.getId() == R.id.player_ui_preview_play_img) {
            if (BasePageHelper.isMainClickExpired()) {
              CardEventParams playParams = new CardEventParams(CardEvent.SquarePlay);
              sendCardEvent(playParams);
            }
        }  else {
            super.onClick2(v);
        }
    }

    @Override
    public void getAnchorLocation(int[] po) {
        // Fills po with the video area's on-screen coordinates, so the anchor matches
        // getFloatPlayerAnchorView.
        videoAreaContainer.getLocationOnScreen(po);
    }

    @Override
    public View getFloatPlayerAnchorView() {
        return videoAreaContainer;
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the preview image so a recycled card does not show the previous item's picture.
        ImageLoader2.getInstance().clearImage(previewImage);
    }
}
