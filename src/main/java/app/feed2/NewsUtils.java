/*
 * Static helpers that turn feed item data into display text and layout sizes. Comment and play
 * counts become localized strings, and values of 10000 or more are shown scaled by 10000.
 * Durations in seconds become clock text, and statistic-source codes are tested against fixed
 * sets. The two title checks lay the text out with StaticLayout, using a TextPaint from
 * createTextPaint, and compare the line count with a limit. Every resource read goes through the
 * shared context from AppContextHolder, and no method keeps state between calls.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaStat;

import java.text.DecimalFormat;

import appcontext.AppContextHolder;
import screen.ScreenUtils;
import video.perfection.com.commonbusiness.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

public class NewsUtils {

    private static final String TAG = "BbNewsUtils";

    /**
     * Returns empty text for null or empty input. Otherwise it picks one of the two comment
     * strings, and falls back to the raw text when it does not parse as an int, so "abc" yields
     * the count string with "abc".
     */
    public static String formatCommentCount(String commentNum){

        if (StringUtils.isEmpty(commentNum)) {
            return "";
        }
        try {
            int comment = Integer.valueOf(commentNum);
            if (comment >= 10000) {
                // Rounds to the nearest whole unit of 10000 with Math.round on a float: 25000
                // gives 2.5, which rounds to 3, while 14999 gives 1.4999, which rounds to 1.
                comment = Math.round(comment * 1.0f /10000);
                return AppContextHolder.getContext().getString(R.string.comment_time_wan, comment);
            }else {
                // Below 10000 the original string is formatted, not the parsed int, so "0012" is
                // shown as written.
                return AppContextHolder.getContext().getString(R.string.comment_time_count, commentNum);
            }
        }catch (Throwable e) {
            return AppContextHolder.getContext().getString(R.string.comment_time_count, commentNum);
        }
    }

    /**
     * 格式化时长
     * @param duration 视频/音频时长
     */
    public static String formatDuration(int duration) {
        // Zero or negative durations produce empty text rather than "00:00".
        if (duration <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int h = 0;
        int m = 0;
        int se = 0;
        // Hours appear only from 3600 seconds up and are not zero-padded. A minutes part is always
        // written, so 45 becomes "00:45".
        if (duration >= 3600) {
            h = duration / 3600;
            sb.append(h + ":");
            duration = duration % 3600;
        }
        if (duration >= 60) {
            m = duration / 60;
            String minutes = (m >= 10) ? "" + m : "0" + m;
            sb.append(minutes + ":");
            duration = duration % 60;
        } else {
            sb.append("00:");
        }
        // Worked example: 3725 gives h=1 and leaves 125, then m=2 ("02:") and leaves 5, so the
        // result is "1:02:05". Likewise 3600 gives "1:00:00".
        se = duration;
        String seconds = (se >= 10) ? "" + se : "0" + se;
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * 判断一个ItemData对象的统计来源是否为原创视频
     */
    public static boolean isOriginalSource(BbMediaItem itemData) {
        boolean result = false;

        if(itemData != null) {
            // A null item counts as not matching, and only source codes 1 and 31 return true.
            switch(itemData.getStatisticFromSource()) {
                case 1:
                case 31:
                    result = true;
                    break;
            }
        }

        return result;
    }

    /**
     * 判断一个ItemData对象的统计来源是否属于扩展的视频来源
     */
    public static boolean isExtendedSource(BbMediaItem itemData) {
        boolean result = false;

        if(itemData != null) {
            // The accepted set is 1, 5, 238 and 31. It contains both codes accepted by
            // isOriginalSource, so every item that passes that check also passes this one.
            switch(itemData.getStatisticFromSource()) {
                case 1:
                case 5:
                case 238:
                case 31:

                    result = true;
                    break;
            }
        }

        return result;
    }

    /**
     * A null stat object or a non-numeric play count throws inside the try. The catch then falls
     * back to the plain count string, with empty text when the stat is null.
     */
    public static String formatWatchCount(BbMediaItem mediaItemData) {
        if(mediaItemData == null) {
            return "";
        }

        BbMediaStat bbMediaStat = mediaItemData.getBbMediaStat();

        try {
            int watchCount = Integer.valueOf(bbMediaStat.getPlayNum());

            if(watchCount >= 10000) {
                // The pattern "0.#" keeps at most one decimal and drops a trailing zero: 15300
                // becomes 1.53 and prints as "1.5", while 20000 prints as "2".
                DecimalFormat df = new DecimalFormat("0.#");

                return AppContextHolder.getContext().getString(video.yixia.tv.bbfeedplayer.R.string.watch_time_wan,
                        df.format((double) watchCount / 10000));
            }else {
                return AppContextHolder.getContext().getString(video.yixia.tv.bbfeedplayer.R.string.watch_time_count, bbMediaStat.getPlayNum());
            }
        }catch (Throwable e) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "err=" + e.toString());
            }
            return AppContextHolder.getContext().getString(video.yixia.tv.bbfeedplayer.R.string.watch_time_count, bbMediaStat == null ? "" : bbMediaStat.getPlayNum());
        }
    }

    /**
     * 判断给定的文本在文章标题中, 是否超过两行
     */
    public static boolean isTitleTwoLines(String title){
        // Returns true only when the title, with <<< and >>> markers stripped, lays out to more
        // than two lines. An empty title, a missing context and any exception while measuring all
        // give false.
        if (TextUtils.isEmpty(title)) return false;
        if(AppContextHolder.getContext() == null) return false;
        boolean isTwoLine  = false;
        try {
            int leftPadding =  AppContextHolder.getContext().getResources().getDimensionPixelSize(video.yixia.tv.bbfeedplayer.R.dimen.margin_30);
            // The usable width is two thirds of the screen width less the margin, minus half the
            // margin, all in integer division. With a 1080 px screen and a 30 px margin that is
            // 2*1050/3 - 15 = 685 px.
            int useWidth = 2 * (ScreenUtils.getScreenWidth() - leftPadding) / 3 - leftPadding / 2;

            // The pixel size from resources is passed on unchanged, because createTextPaint
            // applies it with COMPLEX_UNIT_PX.
            float textsize = AppContextHolder.getContext().getResources().getDimensionPixelSize(video.yixia.tv.bbfeedplayer.R.dimen.text_size_15);
            title = stripAngleMarkers(title);
            TextPaint textPaint = createTextPaint(AppContextHolder.getContext(), textsize, Paint.Align.LEFT);
            int maxLine = 2;
            // StaticLayout wraps the text at useWidth with no extra line spacing, so getLineCount
            // gives the number of lines the text would take at that width and size.
            StaticLayout staticLayout = new StaticLayout(title, textPaint, useWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0F, false);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "title = " + title + " ,LineCount = " + staticLayout.getLineCount() );
            }
            isTwoLine = staticLayout.getLineCount() > maxLine;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTwoLine;
    }
    /**
     * 判断给定的文本在文章标题中, 是否折行
     */
    public static boolean isTitleWrapping(String title){
        // Measures the same way as isTitleTwoLines, with four differences: the full screen width
        // less one margin, the 12 text size, no marker stripping, and a one-line limit. Any wrap
        // therefore returns true.
        if (TextUtils.isEmpty(title)) return false;
        if(AppContextHolder.getContext() == null) return false;
        boolean isTwoLine  = false;
        try {
            int leftPadding =  AppContextHolder.getContext().getResources().getDimensionPixelSize(video.yixia.tv.bbfeedplayer.R.dimen.margin_30);
            int useWidth = ScreenUtils.getScreenWidth() - leftPadding;

            float textsize = AppContextHolder.getContext().getResources().getDimensionPixelSize(video.yixia.tv.bbfeedplayer.R.dimen.text_size_12);
            TextPaint textPaint = createTextPaint(AppContextHolder.getContext(), textsize, Paint.Align.LEFT);
            int maxLine = 1;
            StaticLayout staticLayout = new StaticLayout(title, textPaint, useWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0F, false);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "title = " + title + " ,LineCount = " + staticLayout.getLineCount() );
            }
            isTwoLine = staticLayout.getLineCount() > maxLine;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTwoLine;
    }
    /**
     * 规范化文本内容，目前直接返回原文本
     *
     * @param text
     *            标题
     * @param titView
     *            一般指item主标题
     * @return 原文本
     */
    public static String normalizeText(@NonNull String text, TextView titView) {
        // Both branches return text unchanged, including empty input.
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        return text;
    }

    private static TextPaint createTextPaint(Context context, float textSize, Paint.Align align) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        // With COMPLEX_UNIT_PX, applyDimension returns textSize as it is, so the size is taken as
        // raw pixels and the display metrics do not change it.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, metrics));
        textPaint.setTextAlign(align);
        textPaint.setAntiAlias(true);
        return textPaint;
    }

    /**
     * 清理文本中的所有标记文本<>>> <<<
     *
     * @param text
     *            标记文本
     * @return 返回清理后的文本
     */
    private static String stripAngleMarkers(String text) {
        // Null or empty input becomes empty text. The markers are removed only when the text
        // contains both <<< and >>>, so "a<<<b" is returned unchanged; when both are present,
        // every occurrence of each is removed.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.contains("<<<") && text.contains(">>>")) {
            text = text.replace("<<<", "");
            text = text.replace(">>>", "");
        }
        return text;
    }
    /**
     * Returns {width, height} for a view that fills the screen width and keeps the video's aspect
     * ratio. If either video dimension or either screen dimension is not positive, the array stays
     * {0, 0}.
     */
    public static int[] computeVideoViewSize(int mVideoWidth, int mVideoHeight){
        int[] sizes = new int[2];
        final int width = ScreenUtils.getScreenWidth();
        final int height = ScreenUtils.getScreenHeight();
        if(DebugLog.isDebug()) {
            DebugLog.d(TAG, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            DebugLog.d(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + mVideoHeight + "; mVideoWidth = " + mVideoWidth);
        }
        if(mVideoHeight > 0 && mVideoWidth > 0) {
            if(width > 0 && height > 0) {
                float canvasAspectRatio = (float) width * 1.0f / (float) height;
                float videoAspectRatio = (float) mVideoWidth * 1.0f / (float) mVideoHeight;
                float diff = Math.abs(canvasAspectRatio - videoAspectRatio);

                if(DebugLog.isDebug()) {
                    DebugLog.d(TAG, "setVideoViewScale calculate>> canvas = " + canvasAspectRatio
                            + "; video = " + videoAspectRatio + "; gap = " + diff + "; full = false");
                }
                int viewWidth = width;
                // Height is the screen width times the video height over the video width,
                // truncated. A 1920x1080 video on a 1080 px wide screen gives 1080*1080/1920 =
                // 607.5, stored as 607.
                int viewHeight = (int) ((float) (viewWidth * mVideoHeight) * 1.0f / (float) mVideoWidth);
                if(DebugLog.isDebug()) {
                    DebugLog.d(TAG, "setVideoViewScale after calculate>> width = " + viewWidth + "; height = " + viewHeight);
                }
                sizes[0] = viewWidth;
                sizes[1] = viewHeight;
            }
        }
        return sizes;
    }
}
