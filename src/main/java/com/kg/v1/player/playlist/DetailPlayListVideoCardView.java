/*
 * A playlist video card that shows a title, a duration and a rounded thumbnail, and colours the
 * title by play state. Binding and event 20 both call refreshPlayState. It gives the current item
 * (isLiked) the FF1F5A colour at once. Other items get their colour from an asynchronous
 * watch-record lookup. A click saves a watch record, may report a statistic, then posts a Play or
 * SquarePlay event carrying this view. Collected items use the SquarePlay path and also get a
 * fixed height when attached.
 */
package com.kg.v1.player.playlist;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mirovex.v1.databases.model.VideoRecordModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.index.base.BasePageHelper;

import java.util.Map;

import org.solvetra.qskinloader.SkinManager;

import db.ImageOptions;
import app.image.RoundedCornersTransformation;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;

public class DetailPlayListVideoCardView extends AbsCardItemViewForMain {

    private static final String TAG = "DetailPlayListVideoCardView";
    private ImageView previewImage;
    private TextView durationView;
    private TextView titleView;
    private RequestOptions requestOptions;

    public DetailPlayListVideoCardView(Context context) {
        this(context, null);
    }

    public DetailPlayListVideoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPlayListVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Corners are rounded to 5dp, converted to pixels for this context, and default image
        // options are applied on top. The options are built once per view and reused on every
        // bind.
        requestOptions = new RequestOptions().transform(new RoundedCornersTransformation(UIUtils.dp2px(context, 5))).apply(ImageOptions.defaultOptions());
    }

    @Override
    protected void initView() {
        previewImage = (ImageView) (findViewById(R.id.tv_preview_img));
        durationView = (TextView) (findViewById(R.id.tv_video_duration));
        titleView = (TextView) (findViewById(R.id.tv_video_name));
        // The card registers itself as its own click listener rather than relying on child views.
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 1.此card在播放器中的feeds流中
        if (cardDataItem.isCollected()) {
            // This runs on attach, when the parent has supplied layout params to change. Only the
            // height is fixed, to the margin_116 dimension, and the width wraps the content.
            // Calling setLayoutParams makes the change request a new layout.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(
                    R.dimen.margin_116);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_details_header_play_list_video_item;
    }

    @Override
    public void onClick2(View view) {
        // Clicking the current item does nothing: no record is saved, nothing is reported and no
        // event is posted.
        if (cardDataItem.isLiked()) {
            return;
        }
        BbMediaItem itemData = cardDataItem.getEffectiveMediaItem();
        if (itemData != null) {
            // The record is saved before any event is posted. A later queryRecord on this media id
            // then finds it, and the title turns to the 868686 colour.
            recordPlayStatistic(itemData);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "originSource = " + itemData.getStatisticOriginFromSource()
                        + " ,source = " + itemData.getStatisticFromSource() + " ,isFeedPlayVideo = "
                        + cardDataItem.isCollected());
            }

            // The report is sent only when either source field equals 231 or 234. Other sources
            // still save the record and post the play event.
            if (itemData.getStatisticFromSource() == 231
                    || itemData.getStatisticOriginFromSource() == 231
                    || itemData.getStatisticFromSource() == 234
                    || itemData.getStatisticOriginFromSource() == 234) {
                reportVideoClick(cardDataItem.isCollected(), itemData);
            }

            if (cardDataItem.isCollected()) {// 1.播放器中的feeds流卡片点击
                // If this check returns false, the click is ignored and only logged, but the
                // record and any report above have already been done.
                if (BasePageHelper.isMainClickExpired()) {
                    if (DebugLog.isDebug()) {
                        DebugLog.w("playerControlLogic", "watchPreCache", "user Click Play");
                    }
                    CardEventParams event = new CardEventParams(CardEvent.SquarePlay);
                    // The card view itself is the payload, so the receiver gets the clicked card
                    // rather than only its data.
                    event.setPayload(DetailPlayListVideoCardView.this);
                    postEvent(event);
                    return;
                }
                if (DebugLog.isDebug()) {
                    DebugLog.w("playerControlLogic", "animation square onClick ignore");
                }
            } else {// 2.普通列表的卡片点击
                CardEventParams event = new CardEventParams(CardEvent.Play);
                event.setPayload(DetailPlayListVideoCardView.this);
                postEvent(event);
            }
        }
    }

    /**
     * Null or empty topic and broadcast-order ids are sent as "". The vid is sent unchanged.
     * "from" is "1" for collected cards and "2" otherwise.
     */
    private void reportVideoClick(boolean isFeedPlayVideo, BbMediaItem item) {
        Map<String, String> map = new ArrayMap<>();
        map.put("topicId", TextUtils.isEmpty(item.getTopicId()) ? "" : item.getTopicId());
        map.put("bf_id", TextUtils.isEmpty(item.getBroadcastOrderId()) ? "" : item.getBroadcastOrderId());
        map.put("vid", item.getMediaId());
        map.put("from", isFeedPlayVideo ? "1" : "2");
        StatisticsReporter.reportEventWithMap("event_playlist_video_click", map);
    }

    @Override
    public Object handleEvent(int method, Object... args) {
        // 20: 刷新播放状态
        if (method == 20 && extractCardData(args)) {
            // cardDataItem is replaced by args[0] before refreshing, so the colour follows the new
            // data; the call always goes on to super.
            refreshPlayState();
        }
        return super.handleEvent(method, args);
    }

    /**
     * The card data is replaced only when args[0] is a CardDataItemForMain. Null args, empty args
     * or another type leave cardDataItem unchanged and return false, so no refresh happens.
     */
    private boolean extractCardData(Object[] args) {
        if (args != null && args.length > 0 && args[0] instanceof CardDataItemForMain) {
            cardDataItem = (CardDataItemForMain) args[0];
            return true;
        }
        return false;
    }

    private void recordPlayStatistic(BbMediaItem itemData) {
        if (itemData != null) {
            VideoRecordModel.saveRecord(itemData.getMediaId(), itemData.getStatisticFromSource());
        }
    }

    @Override
    public void reset() {
        super.reset();
        // The thumbnail is cleared through the same loader that display() used in onBindItem,
        // after the base reset has run.
        ImageLoader2.getInstance().clear(previewImage);
    }

    @Override
    protected void onBindItem(CardDataItemForMain item) {
        BbMediaItem bbMediaItem = item.getEffectiveMediaItem();
        if (bbMediaItem != null) {
            // refreshPlayState reads the cardDataItem field, not the item parameter.
            refreshPlayState();
            titleView.setText(bbMediaItem.getTitle());
            durationView.setText(bbMediaItem.getBbMediaBasic().getDuration());
            ImageLoader2.getInstance()
                    .display(getContext(), previewImage, bbMediaItem.getLogo(), requestOptions);
        }
    }

    /**
     * The current item gets its colour synchronously. Any other item waits for the record query,
     * so its colour arrives later through videoRecordListener.
     */
    private void refreshPlayState() {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "isCurrentPlayVideo = " + cardDataItem.isLiked() + " ," +
                    "mBoDanName = " + cardDataItem.getEffectiveMediaItem().getBbMediaBasic().getTitle());
        }
        if (cardDataItem.isLiked()) {
            SkinManager.with(titleView)
                    .setViewAttrs("textColor", R.color.theme_text_color_FF1F5A_dmodel)
                    .applySkin(false);
        } else {
            VideoRecordModel.queryRecord(cardDataItem.getEffectiveMediaItem()
                            .getMediaId(),
                    videoRecordListener);
        }
    }

    /**
     * One listener is shared by every query from this card, and each result recolours the same
     * titleView. A non-null record, meaning the item was watched before, gives the 868686 colour.
     * A null record gives the 3B424C colour.
     */
    private VideoRecordModel.RecordListener videoRecordListener = new VideoRecordModel.RecordListener() {
        @Override
        public void onRecordUpdate(VideoRecordModel videoRecordModel) {
            if (videoRecordModel != null) {
                // 显示灰色
                DebugLog.i(TAG, "videoRecordModel = " + videoRecordModel.getVideoId());
                SkinManager.with(titleView)
                        .setViewAttrs("textColor", R.color.theme_text_color_868686_dmodel)
                        .applySkin(false);
            } else {
                //黑色
                SkinManager.with(titleView)
                        .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                        .applySkin(false);
            }
        }
    };
}
