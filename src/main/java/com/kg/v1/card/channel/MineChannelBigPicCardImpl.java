/*
 * Shows a channel item as a large picture card. It takes the cover image and title from the item's
 * media and shows the first bound topic as a tag. A click opens the item's payload as a URL in a
 * web view and reports the click to statistics. The selected flag gates exposure reporting:
 * setViewVisibility clears it and the next visible callback sets it, so one exposure is reported
 * per reset. onBindItem relies on holder, which initView creates.
 */
package com.kg.v1.card.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.ClickUtils;
import com.pelteno.view.SquareImageView;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.webview.WebViewLauncher;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.lab.utils.CollectionUtil;

public class MineChannelBigPicCardImpl extends AbsCardItemViewForMain implements ChannelVisibilityListener {

    private String subtitle;
    /**
     * Cached at bind time so reportExposure can send the media item.
     */
    private BbMediaItem mediaItem;
    private ViewHolder holder;
    /**
     * Read by onClick2; an empty or null value makes a click do nothing.
     */
    private String jumpUrl;
    /**
     * True once an exposure has been reported since the last setViewVisibility; it blocks repeated
     * reports.
     */
    private boolean selected = false;

    public MineChannelBigPicCardImpl(Context context) {
        super(context);
    }

    public MineChannelBigPicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineChannelBigPicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindItem(CardDataItemForMain cardDataItem) {
        // Set even when the item has no media, so a click can still open the URL; a payload that
        // is not a String fails this cast.
        jumpUrl = (String) cardDataItem.getPayload();
        mediaItem = cardDataItem.getEffectiveMediaItem();
        if (mediaItem != null) {
            subtitle = null == cardDataItem.getPayload() ? "" : (String) cardDataItem.getPayload();
            ImageLoader2.getInstance().loadImage(getContext(), holder.coverView, mediaItem.getLogoJpg(), db.ImageOptions.defaultOptions());
            holder.titleView.setText(mediaItem.getBbMediaBasic() == null ? "" : mediaItem.getBbMediaBasic().getTitle());
            // The tag shows only when the first bound topic has basic info; otherwise it is hidden
            // so a recycled view does not keep an old tag.
            if (mediaItem != null
                    && mediaItem.getBbVideoPlayWrapper() != null
                    && !CollectionUtil.empty(mediaItem.getBbVideoPlayWrapper().getBindTopics())
                    && mediaItem.getBbVideoPlayWrapper().getBindTopics().get(0).getBasic() != null) {
                holder.tagView.setText(mediaItem.getBbVideoPlayWrapper().getBindTopics().get(0).getBasic().getTitle());
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void initView() {
        holder = new ViewHolder(this);
        SkinManager.getInstance().applySkin(this, true);
        // Registers the card itself as its click listener.
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.mine_channel_big_pic_card_impl;
    }

    @Override
    public void onClick2(View v) {
        // Clicks that come too fast are ignored.
        if (ClickUtils.FastClick.isFastClick()) {
            return;
        }
        // Without a URL nothing opens and no click is reported.
        if (!TextUtils.isEmpty(jumpUrl)) {
            WebViewLauncher webViewLauncher = new WebViewLauncher.Builder(getContext())
                    .setUrl(jumpUrl)//设置Url
                    .setCacheEnabled(true)// 是否开启缓存
                    .setBusinessType(4)//设置配置
                    .build();
            webViewLauncher.start();

            // Reports with the item's source, page and position when item info exists, otherwise a
            // simpler click report.
            if (null != cardDataItem) {
                if (null != cardDataItem.itemInfo) {
                    StatisticsReporter.getInstance().reportItemClick(cardDataItem.getEffectiveMediaItem(),
                            2, 78, cardDataItem.itemInfo.getSource(), cardDataItem.itemInfo.getPageId(),
                            cardDataItem.itemInfo.position, cardDataItem.itemInfo.getExtra());
                } else {
                    StatisticsReporter.getInstance().reportTopicTabDefaultClickSimple(cardDataItem.getEffectiveMediaItem(), 2, 78);
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only a switch to visible reports: from false, visible(true) reports once; a later
        // visible(false) changes nothing, and another visible(true) is skipped until
        // setViewVisibility resets the flag.
        if (selected != visible) {
            if (visible) {
                selected = visible;
                reportExposure();
            }
        }
    }

    public void reportExposure() {
        // Unlike the click report, there is no fallback; without item info no exposure is sent.
        if (null != cardDataItem) {
            if (null != cardDataItem.itemInfo) {
                StatisticsReporter.getInstance().reportItemShow(mediaItem, 2, 78,
                        cardDataItem.itemInfo.getSource(), cardDataItem.itemInfo.getPageId(),
                        cardDataItem.itemInfo.position, cardDataItem.itemInfo.getExtra());
            }
        }
    }

    @Override
    public void setViewVisibility(boolean visibility) {
        // Ignores its argument and only resets the flag, so the next visible callback reports
        // again.
        selected = false;
    }

    /**
     * Looks up the cover, tag and title views once, when initView runs.
     */
    static class ViewHolder {
        SquareImageView coverView;
        TextView tagView;
        TextView titleView;

        ViewHolder(View view) {
            coverView = view.findViewById(R.id.iv_cover);
            tagView = view.findViewById(R.id.tv_tag);
            titleView = view.findViewById(R.id.tv_title);
        }
    }
}
