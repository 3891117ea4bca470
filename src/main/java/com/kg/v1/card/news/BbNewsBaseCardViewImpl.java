/*
 * Renders a shared news or video feed card: media-type-specific duration or photo-count text, a
 * download button with a circular progress ring, and click routing. bindCardData fills the
 * duration and download area from the card item's effective media item. The download area is
 * driven by the item's data version number, which setDownloadProgress, dispatchEvent code 25 and
 * onClick2 change and then re-render through updateDownloadView. onClick2 debounces taps, then
 * either opens the dislike dialog or posts a card event chosen by media type, marking
 * extended-source news as read. bindSourceText and trimSourceText build a coloured, width-limited
 * source line for search results.
 */
package com.kg.v1.card.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v1.databases.model.MediaDatabaseHelper;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.eventbus.EastEvent;
import com.kg.v1.index.dislike.DislikeDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lab.com.commonview.view.RoundProgressBar;

import app.feed2.NewsUtils;

import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import app.toast.ToastUtils;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 基本的视频信息
 */
public abstract class BbNewsBaseCardViewImpl extends AbsCardItemViewForMain {
    /**
     * Cached on the first measureTextWidth call and reused for every later measurement, even if a
     * different TextView is passed.
     */
    protected TextPaint textPaint;
    protected TextView nameText;
    protected View topLineView;
    //右上角不感兴趣图标
    protected ImageView dislikeImage;
    //下载状态值
    protected ImageView downloadIcon;
    protected View downloadContainer;
    protected RoundProgressBar progressBar;
    //视频时长
    protected TextView durationText;
    // 最后一次点击的时间，防连点
    private long lastClickTime;

    public BbNewsBaseCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsBaseCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsBaseCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置项中下载进度
     *
     * @param value 下载进度
     */
    public void setDownloadProgress(int value) {
        // Version 2 is the in-progress state: updateDownloadView then hides the icon and shows the
        // ring filled from counter. For example, value 40 shows 40 of the max of 100 that
        // bindCardData sets.
        getCardDataItem().setDataVersion(2);
        if (getCardDataItem().counter == null) {
            // The counter box is created lazily, so the first progress update on an item allocates
            // it.
            getCardDataItem().counter = new CardDataItemForMain.IntBox();
        }
        getCardDataItem().counter.value = value;

        updateDownloadView(getCardDataItem());
    }

    @Override
    protected void bindCardData(CardDataItemForMain data) {
        // No effective media item means the card has nothing to show, and every view keeps its
        // previous state.
        final BbMediaItem mediaItem = data.getEffectiveMediaItem();
        if (mediaItem == null) {
            return;
        }

        BbMediaBasic mediaInfo = mediaItem.getBbMediaBasic();

        // 视频时长
        if (durationText != null) {
            // Types 1 and 11 show the duration whenever basic info exists, even if the string is
            // empty; type 5 below also requires a non-empty duration.
            if (mediaItem.getMediaType() == 1 || mediaItem.getMediaType() == 11) {
                if (mediaInfo != null) {
                    durationText.setText(mediaInfo.getDuration());
                    durationText.setVisibility(View.VISIBLE);
                } else {
                    durationText.setVisibility(View.GONE);
                }
            } else if (mediaItem.getMediaType() == 4) {
                // 图集
                if (mediaInfo != null && mediaItem.getBbPhotoWrapper() != null
                        && mediaItem.getBbPhotoWrapper().getBbPhotoPlayUrl() != null
                        && !mediaItem.getBbPhotoWrapper().getBbPhotoPlayUrl().isEmpty()) {
                    // For type 4 the badge shows the number of photo play URLs instead of a
                    // duration. For example, 8 URLs fill the string resource with "8".
                    durationText.setText(getContext().getString(R.string.bb_new_card_photo_tip, mediaItem.getBbPhotoWrapper().getBbPhotoPlayUrl().size() + ""));
                    durationText.setVisibility(View.VISIBLE);
                } else {
                    durationText.setVisibility(View.GONE);
                }
            } else if (mediaItem.getMediaType() == 5) {
                // 新闻
                if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getDuration())) {
                    durationText.setText(mediaInfo.getDuration());
                    durationText.setVisibility(View.VISIBLE);
                } else {
                    durationText.setVisibility(View.GONE);
                }
            } else {
                durationText.setVisibility(View.GONE);
            }
        }

        //下载area
        if (downloadContainer != null) {
            // The container is hidden when download is disabled, but updateDownloadView still runs
            // below, so the icon and ring state stay in step with the data version.
            downloadContainer.setVisibility(data.isDownloadEnabled() ? View.VISIBLE : View.GONE);
            if (data.isDownloadEnabled()) {
                // The ring is restyled on every bind because views are reused across items: a
                // translucent grey circle and progress colour, max 100, and no percentage text.
                progressBar.setCircleColor(0x80939496);
                progressBar.setCircleProgressColor(0x80939496);
                progressBar.setMax(100);
                progressBar.setStyle(1);
                progressBar.setTextIsDisplayable(false);
                progressBar.setRoundWidth(2.0F);
            }

            updateDownloadView(data);
            if (mediaInfo != null) {
                // The media id is stored as a view tag only when a download container exists, so
                // other code can match this view to a download by id.
                setTag(R.id.tag_key_data, mediaInfo.getMediaId());
            }
        }
    }

    @Override
    public Object dispatchEvent(int eventCode, Object... eventParams) {
        Object ret = null;
        switch (eventCode) {
            // Event 25 only re-renders the download area from the current item's data version and
            // returns null; every other code goes to the parent.
            case 25:
                updateDownloadView(getCardDataItem());
                break;
            default:
                ret = super.dispatchEvent(eventCode, eventParams);
                break;
        }

        return ret;
    }

    /**
     * 根据下载版本号更新下载视图
     *
     * @param data CardDataItemForMain
     */
    protected void updateDownloadView(CardDataItemForMain data) {
        // Mapping of data version to state: 1 shows the download icon, 2 shows the progress ring
        // (0 when no counter exists), 3 the success icon, 4 the launcher icon. Any other value
        // falls back to the download icon.
        int dataVersion = data.getDataVersion();
        int imgResId = R.mipmap.ic_download;
        // Icon visible and ring hidden is the default, so only case 2 needs to swap them.
        downloadIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        switch (dataVersion) {
            case 1:
                imgResId = R.mipmap.ic_download;
                break;
            case 2:
                imgResId = R.mipmap.ic_indownload;
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (progressBar != null) {
                    progressBar.setProgress(data.counter != null ? data.counter.value : 0);
                }
                break;
            case 3:
                imgResId = R.mipmap.ic_success;
                break;
            case 4:
                imgResId = R.mipmap.ic_launcher;
                break;
        }

        downloadIcon.setImageResource(imgResId);
    }

    /**
     * 更新布局
     */
    protected void refreshDownloadView(CardDataItemForMain data) {
        // Applies the same version-to-icon mapping as updateDownloadView.
        int dataVersion = data.getDataVersion();
        int imgResId = R.mipmap.ic_download;
        downloadIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        switch (dataVersion) {
            case 1:
                imgResId = R.mipmap.ic_download;
                break;
            case 2:
                imgResId = R.mipmap.ic_indownload;
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (progressBar != null) {
                    progressBar.setProgress(data.counter != null ? data.counter.value : 0);
                }
                break;
            case 3:
                imgResId = R.mipmap.ic_success;
                break;
            case 4:
                imgResId = R.mipmap.ic_launcher;
                break;
        }
        downloadIcon.setImageResource(imgResId);
    }

    protected boolean hasSourceFilmName() {
        // Also false when the card item, media item or basic info is missing, so callers need no
        // null checks of their own.
        if (getCardDataItem() == null
                || getCardDataItem().getEffectiveMediaItem() == null
                || getCardDataItem().getEffectiveMediaItem().getBbMediaBasic() == null
                || TextUtils.isEmpty(getCardDataItem().getEffectiveMediaItem().getBbMediaBasic().getSourceFilmName())) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick2(View v) {

        // Taps under 200 ms after the last accepted tap are dropped. For example, with the last
        // tap accepted at 1000 ms, a tap at 1150 is ignored, and one at 1250 passes because the
        // timestamp was not moved. A difference of zero or less, as with a clock set back, lets
        // the tap through.
        if (System.currentTimeMillis() - lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 200) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }


        int i = v.getId();
        if (i == R.id.news_dislike_img
                || i == R.id.news_dislike_three_line_img) {
            // The context is cast to Activity, so this card must be hosted in an Activity for the
            // dislike dialog to open.
            DislikeDialogHelper.DislikeDialogBuilder.getInstance().show((Activity) getContext(), null, cardDataItem.getEffectiveMediaItem(), dislikeImage);
            StatisticsReporter.getInstance().forwardAction(1, cardDataItem.getEffectiveMediaItem());
        } else {
            if (getCardDataItem().getEffectiveMediaItem() != null) {
                switch (getCardDataItem().getEffectiveMediaItem().getMediaType()) {
                    case 1:
                        // Media type 1 with download enabled turns the tap into a download action,
                        // so no Play event is posted.
                        if (getCardDataItem().isDownloadEnabled()) {
                            //进行下载
                            if (getCardDataItem().getDataVersion() == 1) {
                                // Version 1 means not yet downloaded. A download event with
                                // payload TRUE is posted and the view is refreshed from whatever
                                // version the handler has set.
                                CardEventParams eventParams = new CardEventParams(CardEvent.CardEvent_download);
                                eventParams.setPayload(Boolean.TRUE);
                                postEvent(eventParams);

                                updateDownloadView(getCardDataItem());
                            } else if (getCardDataItem().getDataVersion() == 4) {
                                // Version 4 leads to a pending-cache-count update with payload
                                // FALSE. The item is then reset to version 1, so the next tap
                                // starts a download.
                                CardEventParams updateEvent = new CardEventParams(CardEvent.CardEvent_update_pending_cache_count);
                                updateEvent.setPayload(Boolean.FALSE);
                                postEvent(updateEvent);

                                getCardDataItem().setDataVersion(1);
                                updateDownloadView(getCardDataItem());
                            } else {
                                ToastUtils.showText("");
                            }
                        } else {
                            // The Play event code depends on whether the item names a source film:
                            // 3 if it does, 1 otherwise.
                            if (hasSourceFilmName()) {
                                postEventWithCode(CardEvent.Play, 3);
                            } else {
                                postEventWithCode(CardEvent.Play, 1);
                            }
                        }

                        break;
                    case 4:
                        postEvent(CardEvent.NewsPicSetDetails);
                        markAsRead();
                        break;
                    case 5:
                        // Items whose statistic source is 240 handle the click themselves through
                        // their CPU data: a news click is reported and an EastEvent is posted on
                        // the default EventBus instead of opening news details.
                        if (getCardDataItem().getEffectiveMediaItem().getStatisticFromSource()
                                == 240) {
                            StatisticsReporter.getInstance().reportNewsClick(getCardDataItem().getEffectiveMediaItem(), 0);
                            getCardDataItem().getEffectiveMediaItem().getBasicCPUData().handleClick(v);
                            EventBus.getDefault().post(new EastEvent(1, true));
                        } else {
                            postEvent(CardEvent.NewsDetails);
                        }
                        markAsRead();
                        break;
                    case 11:
                        postEvent(CardEvent.FriendDetails);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Applies only to extended-source items. It flags the card item visible, re-skins the title in
     * the dimmed colour and records the read state by media and category id, so the title stays
     * dim after a rebind or restart.
     */
    private void markAsRead() {
        final BbMediaItem mediaItem = getCardDataItem().getEffectiveMediaItem();

        if (!NewsUtils.isExtendedSource(mediaItem)) {
            return;
        }

        // The visible flag is what subclasses check on bind to pick the dimmed title colour, so it
        // must be set before the next bind.
        getCardDataItem().setVisible(true);

        SkinManager.with(nameText).setViewAttrs("", R.color.theme_text_color_3B424C_60_dmodel).applySkin(false);

        // 更新数据库状态为已读
        MediaDatabaseHelper.updateReadState(mediaItem.getMediaId(), mediaItem.getCateId());
    }

    protected boolean bindSourceText(TextView textView, BbMediaItem mediaItem) {
        // Returns true only when at least one highlight span was applied. A caller can use this to
        // hide the line when nothing matched.
        boolean isHighLight = false;
        // Nothing is shown or changed when the source film name is empty, and the method returns
        // false.
        if (!TextUtils.isEmpty(mediaItem.getBbMediaBasic().getSourceFilmName())) {
            String name = getContext().getString(R.string.news_from_source_msg, mediaItem.getBbMediaBasic().getSourceFilmName());
            textView.setVisibility(View.VISIBLE);
            if (name.contains("") && name.contains("")) {
                String patternStr = "";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(name);

                SpannableStringBuilder ssb = new SpannableStringBuilder(name);
                List<String> matchList = new ArrayList<String>();
                while (matcher.find()) {
                    String token = matcher.group(0);
                    // the markers are hidden (empty here): an empty match marks nothing
                    if (token.length() > 0) matchList.add(token);
                }

                // end carries forward so each indexOf search starts after the previous match,
                // which keeps repeated identical tokens on separate positions.
                int end = -1;
                for (int i = 0; i < matchList.size(); i++) {
                    int color = Color.parseColor("#FFFD415F");
                    ForegroundColorSpan mSpan = new ForegroundColorSpan(color);
                    int start = name.indexOf(matchList.get(i), end);
                    end = start + matchList.get(i).length();
                    // 前面每个匹配项已删掉 6 个字符，位置要前移
                    int spanStart = start - 3 * 2 * i;
                    // With the shift applied, the span covers the match as it sits in the
                    // already-shortened builder.
                    int spanEnd = end - 3 * 2 * i;
                    ssb.setSpan(mSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Three characters are removed at the start of the match. This shifts its end
                    // left by three, which is why the second removal takes the three characters
                    // before spanEnd - 3. For example, a match at 10..22 keeps six characters at
                    // 10..16.
                    ssb.replace(spanStart, spanStart + 3, "");
                    ssb.replace(spanEnd - 6, spanEnd - 3, "");
                    isHighLight = true;
                }
                // The highlighted text is trimmed to fit the margin_185 width before display; the
                // plain branch below is not trimmed.
                textView.setText(trimSourceText(ssb, textView, getResources().getDimension(R.dimen.margin_185)));
            } else {
                textView.setText(name);
            }
        }

        return isHighLight;
    }

    /**
     * Shortens the text when its measured width is more than one character's width past
     * compareSize. It removes enough characters just before the last space to cover the overflow.
     * Any exception, such as an empty text or a missing space giving a bad index, is swallowed,
     * and the builder is returned as it stands.
     */
    private SpannableStringBuilder trimSourceText(SpannableStringBuilder ssb, TextView tv, float compareSize) {
        try {
            String text = ssb.toString();
            int lenth = measureTextWidth(text, tv);
            int charWidth = measureTextWidth(text.substring(0, 1), tv);
            if (lenth - compareSize > charWidth) {
                int last = text.lastIndexOf(" ");
                // The number of excess characters is estimated from the width of the first
                // character. For example, a width of 400 px against 370 with 20 px characters
                // gives deleteNum 1, so the replace removes two characters ending at the last
                // space.
                int deleteNum = (int) ((lenth - compareSize) / charWidth);
                ssb = ssb.replace(last - deleteNum - 1, last, "");
                // The span uses the view's normal text colour so the marked character is not shown
                // in the highlight colour.
                ForegroundColorSpan mSpan = new ForegroundColorSpan(tv.getCurrentTextColor());
                int lastSpanverticle = ssb.toString().lastIndexOf("");
                if (lastSpanverticle > 0) {
                    ssb.setSpan(mSpan, lastSpanverticle, lastSpanverticle + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
        }
        return ssb;
    }

    /**
     * Returns the width of the glyph bounds, not the advance width, so leading and trailing
     * spacing is not counted.
     */
    protected int measureTextWidth(String sText, TextView tv) {
        Rect bounds = new Rect();
        if (textPaint == null) {
            textPaint = tv.getPaint();
        }
        textPaint.getTextBounds(sText, 0, sText.length(), bounds);
        return bounds.width();
    }
}
