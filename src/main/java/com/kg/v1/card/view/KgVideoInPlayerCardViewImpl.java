/*
 * Renders one video card in a list shown next to the player, with cover, title, uploader nickname,
 * watch count and duration, all taken from the card's effective media item. initViews looks up the
 * child views and makes the card itself the click target. onBindItem fills those views on each
 * bind, and a click on the card posts CardEvent.Play. A title that marks keywords with <<< and >>>
 * is turned into a colored spannable, which is cached on the media item so later binds reuse it.
 * reset also clears the image loaded into the cover view.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class KgVideoInPlayerCardViewImpl extends AbsCardItemViewForMain {
    private static final String TAG = "KgVideoDefaultCardViewImpl";

    private ImageView coverImage;      // 封面图
    private TextView titleView;         // 标题
    private TextView durationView;      // 播放时长
    private TextView watchCountView;     //播放个数

    private TextView channelTitleView;  //标题
    private ViewGroup cardRoot;

    public KgVideoInPlayerCardViewImpl(Context context) {
        super(context);
    }

    public KgVideoInPlayerCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgVideoInPlayerCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        coverImage = (ImageView) findViewById(R.id.item_image);
        titleView = (TextView) findViewById(R.id.item_title);
        durationView = (TextView) findViewById(R.id.item_duration);
        watchCountView = (TextView) findViewById(R.id.item_watch_count);

        channelTitleView = (TextView) findViewById(R.id.item_channel_title);

        // The card view is its own root, so the click listener, the selector background and the
        // horizontal padding all cover the whole card.
        cardRoot = this;
        cardRoot.setOnClickListener(this);
        cardRoot.setBackgroundResource(R.drawable.v4_card_item_bg_selector_dmodel);
        int pad = (int) getResources().getDimension(R.dimen.margin_10);
        cardRoot.setPadding(pad, 0, pad, 0);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_card_item_video_in_player;
    }

    @Override
    protected void onBindItem(CardDataItemForMain itemDataForMain) {
        BbMediaItem videoItem = itemDataForMain.getEffectiveMediaItem();
        // The user and basic parts are read below without further checks, so a card missing any of
        // them returns here and keeps whatever a previous bind left in its views.
        if (videoItem == null || videoItem.getBbMediaUser() == null || videoItem.getBbMediaBasic() == null) {
            DebugLog.w(TAG, "videoItem object is null !!!!");
            return;
        }

        bindTitle(titleView, videoItem);

        // An empty nickname hides the channel label instead of leaving a blank row.
        if (TextUtils.isEmpty(videoItem.getBbMediaUser().getNickName())) {
            channelTitleView.setVisibility(GONE);
        } else {
            channelTitleView.setVisibility(VISIBLE);
            channelTitleView.setText(videoItem.getBbMediaUser().getNickName());
        }


        if (videoItem != null) {
            ImageLoader2.getInstance()
                    .loadImage(getContext(), coverImage, videoItem.getLogo(), R.drawable.item_user_icon_placeholder_color);
        }

        // A disabled view does not perform clicks, so the item marked selected cannot post Play
        // again, while every other item is enabled again on bind.
        cardRoot.setEnabled(!itemDataForMain.isSelected());


        String watchCount = videoItem.getWatchCountContentPure();
        // A null or empty count shows as "0" rather than a blank label.
        watchCountView.setText(TextUtils.isEmpty(watchCount) ? "0" : watchCount);

        // The duration label is hidden when there is no duration text, so an empty label takes no
        // space.
        if (TextUtils.isEmpty(videoItem.getBbMediaBasic().getDuration())) {
            durationView.setVisibility(GONE);
        } else {
            durationView.setVisibility(VISIBLE);
            durationView.setText(videoItem.getBbMediaBasic().getDuration());
        }
    }


    @Override
    public void onClick2(View v) {
        // Only a click on the card itself posts Play; any other view passed here is ignored.
        if (v == cardRoot) {
            postEvent(CardEvent.Play);
        }
    }

    /**
     * An empty title leaves the previous text unchanged. Only titles that contain both <<< and >>>
     * take the highlight path, and that result is stored on the media item so the regex work runs
     * once per item.
     */
    private void bindTitle(TextView tvTitle, BbMediaItem video) {
        String title = video.getBbMediaBasic().getTitle();
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("<<<") && title.contains(">>>")) {
                SpannableStringBuilder stringBuilder = video.getSpannableStringBuilder();
                if (stringBuilder == null) {
                    // Each match is <<< followed by text with no '<' and then >>>, so keys holds
                    // the full marked strings, markers included.
                    String regEx = "<<<([^<]*)>>>";

                    Pattern pattern = Pattern.compile(regEx);
                    Matcher matcher = pattern.matcher(title);
                    stringBuilder = new SpannableStringBuilder(title);
                    List<String> keys = new ArrayList<String>();
                    while (matcher.find()) {
                        keys.add(matcher.group(0));
                    }
                    // Starting at -1 makes the first indexOf search from the beginning, because a
                    // negative fromIndex behaves like 0.
                    int position = -1;

                    // 高亮关键词，并去掉两侧的 <<< >>> 标记（每个关键词移除 6 个字符）
                    for (int i = 0; i < keys.size(); i++) {
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ee173f"));
                        int start = title.indexOf(keys.get(i), position);
                        position = start + keys.get(i).length();
                        // Offsets come from the original title, but the builder has already lost 6
                        // marker characters for each earlier key. Example "a<<<b>>>c<<<d>>>": key
                        // 0 spans 1..8 and its markers are cut, giving "abc<<<d>>>". Key 1 starts
                        // at 9 in the title, so 9-6=3 and 16-6=10 locate it in the builder, which
                        // ends as "abcd" with b and d colored.
                        int removeStart = start - i * 6;
                        int removeEnd = position - i * 6;
                        stringBuilder.setSpan(redSpan, removeStart, removeEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // The span is set before the cuts so it shrinks with the text and ends up
                        // covering just the keyword. After the opening three characters are
                        // removed, the closing >>> starts 6 before removeEnd.
                        stringBuilder.replace(removeStart, removeStart + 3, "");
                        stringBuilder.replace(removeEnd - 6, removeEnd - 3, "");
                    }
                    video.setSpannableStringBuilder(stringBuilder);
                }
                tvTitle.setText(stringBuilder);
            } else {
                tvTitle.setText(title);

            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Releases the cover image on top of the base reset, so a reused card does not keep the
        // old picture.
        ImageLoader2.getInstance().clear(coverImage);
    }
}
