/*
 * Formats and decides how media items of the follow feed are displayed: highlighted and
 * line-clamped titles, play-count text, image fit sizes, scale animations and feature switches.
 * Titles that carry <<< >>> markers are colored by setTitleWithHighlight. Long titles are measured
 * with a StaticLayout and shortened through buildTruncatedTitle and buildTitleWithLines. Both
 * title paths cache their finished SpannableStringBuilder on the BbMediaItem, so a later call for
 * the same item reuses whichever spannable was stored first. fromUploadEntity turns a pending
 * local upload into a BbMediaItem so it can be shown like server data, and showAudioRequestDialog
 * pairs a cancelable loading dialog with a tagged network request.
 */
package app.friends;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import api.ApiUrls;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.BbFriendsVideoBindAudio;
import com.mirovex.v3.model.BbFriendsVideoPlayWrapper;
import com.mirovex.v3.model.BbPhotoPlayUrl;
import com.mirovex.v3.model.BbPhotoWrapper;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaCover;
import com.mirovex.v3.model.media.BbMediaCoverType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaStat;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.eventbus.FriendVideoPlayTipEvent;
import com.yixia.plugin.ui.gpuinfo.GpuInfoHelper;
import com.yixia.upload.entities.VSUploadDataEntity;
import com.yixia.upload.entities.VSUploadEntity;
import com.yixia.upload.entities.VSUploadVideoEntity;

import appcontext.AppContextHolder;

import dialog.KgLoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import screen.ScreenUtils;

import config.ConfigManager;
import settings.KgPreferenceStore;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.crop.CropUtils;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;

import yixia.lib.core.util.CollectionUtil2;

/**
 * Describe: 关注相关类
 */
public class BbFriendsUtils {
    private static final String TAG = "BbFriendsUtils";
    /**
     * Number of characters cut from a truncated title before the suffix is appended;
     * buildTitleWithLines cuts twice this amount when the suffixed text still overflows.
     */
    private static int ELLIPSIS_OFFSET = 5;
    /**
     * Appended after every truncated title by buildTitleWithLines and by both branches of the
     * needLine cases in buildTruncatedTitle.
     */
    private static String ELLIPSIS_SUFFIX = "";
    /**
     * Cached result of the config switch: 0 means not read yet, 1 means on and -1 means off, so
     * the config is read at most once per process.
     */
    private static int friendSwitchState = 0;

    public static void init() {

    }

    /**
     * android4.4及以上环境
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isGpuAccelerated() {
        // The && short-circuits, so GpuInfoHelper is not queried below Android 4.4.
        return isKitKatOrLater() && GpuInfoHelper.getInstance().isSupported();
    }

    /**
     * 设置音频、视频标题
     */
    public static void setTitleText(TextView tvTitle, BbMediaItem bbMediaItem) {
        setTitleWithHighlight(tvTitle, bbMediaItem, false);
    }

    public static String stripHighlightMarkers(String title) {
        // A null title is returned as null; both marker kinds are removed independently, even if
        // only one of them is present.
        if (null != title) {
            title = title.replace("<<<", "").replace(">>>", "");
        }
        return title;
    }

    /**
     * Requires non-null tvTitle and bbMediaItem. An empty title leaves the view's text unchanged.
     * Titles with both marker kinds get colored segments; other titles are set as plain text.
     */
    public static void setTitleWithHighlight(TextView tvTitle, BbMediaItem bbMediaItem, boolean isSearchResult) {
        String title = isSearchResult ? bbMediaItem.getTitleForDownLoad() : bbMediaItem.getTitle();
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("<<<") && title.contains(">>>")) {
                // The cache is per item and not per title, so a spannable stored earlier,
                // including one built by setClampedTitle, is shown even when isSearchResult
                // selects the other title.
                SpannableStringBuilder ssb = bbMediaItem.getSpannableStringBuilder();
                if (ssb == null) {
                    // Reluctant match, so "<<<a>>>x<<<b>>>" yields two segments instead of one
                    // spanning both.
                    Pattern p = Pattern.compile("<<<.*?>>>");
                    Matcher m = p.matcher(title);

                    ssb = new SpannableStringBuilder(title);
                    List<String> tempList = new ArrayList<String>();
                    while (m.find()) {
                        tempList.add(m.group(0));
                    }
                    // 下一次查找从上一个匹配的结尾开始
                    int searchFrom = -1;
                    for (int i = 0; i < tempList.size(); i++) {
                        ForegroundColorSpan fcs = new ForegroundColorSpan(tvTitle.getResources().getColor(R.color.color_FD415F));
                        int start = title.indexOf(tempList.get(i), searchFrom);
                        searchFrom = start + tempList.get(i).length();
                        int end = searchFrom;
                        // Offsets come from the original title, but each earlier segment has
                        // already lost its 6 marker characters in ssb. For "a<<<bc>>>d<<<e>>>" the
                        // second match sits at 10..17 in the title and at 4..11 in ssb
                        // ("abcd<<<e>>>").
                        start = start - (i) * 6;
                        end = end - (i) * 6;
                        // The span is set before the markers are deleted, so the span shrinks
                        // along with the text and ends up covering only the inner characters.
                        ssb.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // Removes the opening "<<<" first, which shifts the closing marker left by
                        // 3; that is why the closing marker is then removed at end-6..end-3 and
                        // not at end-3..end.
                        ssb.replace(start, start + 3, "");
                        ssb.replace(end - 6, end - 3, "");
                    }
                    // Stored so later binds of the same item skip the regex work.
                    bbMediaItem.setSpannableStringBuilder(ssb);
                }
                tvTitle.setText(ssb);
            } else {
                tvTitle.setText(title);
            }
        }
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static boolean isEnabledForType(int courierType) {
        return false;
    }

    /**
     * 客户端竖版feeds tab 关注tab开关
     */
    public static boolean isFriendSwitchOn() {
        // The head-navigation check runs on every call, before the cache, so it always forces the
        // tab off regardless of the cached config value.
        if (ChannelHelper.isHeadNavEnabled()) {
            return false;
        }

        if (friendSwitchState == 0) {
            // Defaults to on when the config has no value for the key.
            friendSwitchState = ConfigManager.getInstance().getBoolean("bb_friend_switch", true) ? 1 : -1;
        }
        return friendSwitchState == 1;
    }

    /**
     * 缩放动画
     */
    public static void playScaleAnimation(View view) {
        // Grows the view from 80% to full size on both axes; the view is expected to already be
        // visible at normal scale.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f)
        );
        scaleAnimator.setDuration(100).setInterpolator(new FastOutLinearInInterpolator());
        scaleAnimator.start();
    }

    /**
     * 是否是我的数据
     */
    public static boolean isOwnMedia(BbMediaItem bbMediaItem) {
        // False when the item or its user is null; the id comparison uses TextUtils.equals, so two
        // null ids count as equal.
        return bbMediaItem != null && bbMediaItem.getBbMediaUser() != null && TextUtils.equals(bbMediaItem.getBbMediaUser().getUserId(), KgUserInfo.getInstance().getUserId());
    }

    public static boolean isFromSourceSix(BbMediaItem bbMediaItem) {
        return bbMediaItem.getStatisticFromSource() == 6;
    }

    public static boolean isFriendShotItem(BbMediaItem bbMediaItem) {
        // Both the source value and the category id must match; isFromSourceSix above throws on a
        // null item because it has no null check.
        return bbMediaItem.getStatisticFromSource() == 1
                && "261".equals(bbMediaItem.getCateId());
    }

    /**
     * 发布关注结束界面引导提示消息
     */
    public static boolean postShotGuideTip() {
        // The guide flag must equal 1 before any of the other stored values are read.
        if (KgPreferenceStore.getInstance().getInt("bb_friend_shot_guide_show", 0) == 1) {
            String actionId = KgPreferenceStore.getInstance().getString("bb_friend_shot_action_id", "");
            String lastShowActionId = KgPreferenceStore.getInstance().getString("bb_friend_shot_last_show_action_id", "");
            String actionTip = KgPreferenceStore.getInstance().getString("bb_friend_shot_guide_action_tip", "");
            // 发布引导提示文案必须有，actionId必须有，且上次保存的actionid和当前actionid不一样才显示
            if (!TextUtils.isEmpty(actionTip) && !TextUtils.isEmpty(actionId) && !lastShowActionId.equals(actionId)) {
                EventBus.getDefault().post(new FriendVideoPlayTipEvent(2));
                return true;
            }
        }
        return false;
    }

    /**
     * 获得关注的播放次数文案
     */
    public static String getFriendPlayCountText(BbMediaItem bbMediaItem) {
        String countStr;
        // A null item or missing stats yields an empty string instead of "0".
        BbMediaStat bbMediaStat = bbMediaItem == null ? null : bbMediaItem.getBbMediaStat();
        if (bbMediaStat == null) {
            countStr = "";
        } else {
            try {
                // Integer.valueOf throws on a null or non-numeric play count, which the catch
                // below turns into the "0" text.
                int playNum = Integer.valueOf(bbMediaStat.getPlayNum());
                if (playNum >= 10000) {
                    // "0.#" keeps at most one decimal, e.g. 15000 becomes "1.5" and 10000 becomes
                    // "1".
                    DecimalFormat df = new DecimalFormat("0.#");
                    countStr = AppContextHolder.getContext().getString(R.string.watch_time_friend_wan,
                            df.format((float) playNum / 10000));
                } else {
                    // Below 10000 the raw string from the stats is shown, not the parsed int.
                    countStr = AppContextHolder.getContext().getString(R.string.watch_time_friend_count,
                            bbMediaStat.getPlayNum());
                }
            } catch (Throwable t) {
                countStr = AppContextHolder.getContext().getString(R.string.watch_time_friend_count, "0");
            }
        }
        return countStr;
    }

    /**
     * 超过一万后，格式化显示为***w
     */
    public static String formatCount(Context context, long count) {
        try {
            // 超过一万后格式化显示为***w
            if (count >= 10000) {
                DecimalFormat df = new DecimalFormat("0.#");
                return String.format(context.getString(R.string.count_format), df.format((float) count / 10000));
            } else {
                // 原值
                return String.valueOf(count);
            }
        } catch (Throwable e) {
            // 出现异常，显示原值
            return String.valueOf(count);
        }
    }

    /**
     * 获得播放次数文案
     */
    public static String getVideoPlayCountText(BbMediaItem bbMediaItem) {
        String result;
        BbMediaStat bbMediaStat = bbMediaItem == null ? null : bbMediaItem.getBbMediaStat();
        if (bbMediaStat == null) {
            result = "";
        } else {
            try {
                // Same scheme as getFriendPlayCountText but with the video strings and a double
                // division; a malformed count falls back to the "0" text.
                int playNum = Integer.valueOf(bbMediaStat.getPlayNum());
                if (playNum >= 10000) {
                    DecimalFormat df = new DecimalFormat("0.#");
                    result = AppContextHolder.getContext().getString(R.string.watch_video_wan,
                            df.format((double) playNum / 10000));
                } else {
                    result = AppContextHolder.getContext().getString(R.string.watch_video_count,
                            bbMediaStat.getPlayNum());
                }
            } catch (Throwable t) {
                result = AppContextHolder.getContext().getString(R.string.watch_video_count, "0");
            }
        }
        return result;
    }


    /**
     * 广告的图片大小是否可接纳
     */
    public static boolean isAdSizeAcceptable(AdBean adBean) {
        // A null bean counts as not acceptable.
        boolean isAcceptable = false;
        if (adBean != null) {
            int[] size = getFitSize(adBean.getWidth(), adBean.getHeight());
            // Rejected when the fitted width equals the default width or the fitted height is
            // within 20 px of the default height; getFitSize returns both defaults when either ad
            // dimension is not positive, so such ads are also rejected.
            isAcceptable = !(size[0] == ScreenUtils.getDefaultWidth() || Math.abs(size[1] - ScreenUtils.getDefaultHeight()) <= 20);
        }
        return isAcceptable;
    }

    /**
     * Falls back to the default screen size when either original dimension is zero or negative,
     * and otherwise delegates to computeImageSize.
     */
    public static int[] getFitSize(int originWidth, int originHeight) {
        int width = ScreenUtils.getDefaultWidth();
        int height = ScreenUtils.getDefaultHeight();
        if (originWidth > 0 && originHeight > 0) {
            int[] size = computeImageSize(originWidth, originHeight);
            width = size[0];
            height = size[1];
        }
        return new int[]{width, height};
    }

    /**
     * Scales an image into a box of screen width minus the 30 margin by half the screen height. On
     * a 1080x1920 screen with a 60 px margin the box is 1020x960: an 800x600 image becomes
     * 1020x765, and a 600x1200 image becomes 480x960.
     */
    public static int[] computeImageSize(int originWidth, int originHeight) {
        int screenWdith = ScreenUtils.getScreenWidth();
        int screen_height = ScreenUtils.getScreenHeight();
        //边距
        int margin = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.margin_30);

        int maxHeight = (int) (screen_height * 0.5f);
        int maxWidth = screenWdith - margin;
        // Without valid dimensions the result is a square of 55% of the screen width, e.g. 594x594
        // on a 1080 px wide screen.
        int height = (int) (screenWdith * 0.55f);
        int width = height;
        if (originWidth > 0 && originHeight > 0) {
            // 高/宽
            float imageScale = originHeight * 1.0f / originWidth;
            width = maxWidth;
            height = maxHeight;
            // An image at most 1.1 times taller than wide fills the maximum width; a taller image
            // is capped by maxHeight and its width is scaled down proportionally.
            if (imageScale <= 1.1f) {
                height = (int) (width * imageScale);
            } else {
                // Integer math multiplies before dividing so the width keeps its precision.
                width = originWidth * maxHeight / originHeight;
            }
        }
        return new int[]{width, height};
    }

    /**
     * 设字体样式
     *
     * @param textView           显示标题的控件
     * @param rawTitle           没有进行整理的标题
     * @param maxLine            要截取的行数
     * @param needEndLabel       需要结束标志符
     * @param maxWidthPixelInput 一行宽度最大值
     */
    public static void setClampedTitle(TextView textView, BbMediaItem bbMediaItem, String rawTitle, int maxLine, boolean needEndLabel, int maxWidthPixelInput) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "title = " + rawTitle + " , maxLine = " + maxLine + " ,textView = " + textView + " ,needEndLabel = " + needEndLabel);
        }
        if (null == textView) {
            return;
        }

        // Leading and trailing newlines are stripped one at a time so they do not count as extra
        // lines when measured.
        while (rawTitle.startsWith("\n")) {
            rawTitle = rawTitle.substring(rawTitle.indexOf("\n") + 1);
        }

        while (rawTitle.endsWith("\n")) {
            rawTitle = rawTitle.substring(0, rawTitle.lastIndexOf("\n"));
        }

        // Without an end label the title is shown in full, trimmed of newlines, and no measuring
        // is done.
        if (!needEndLabel) {
            textView.setText(rawTitle);
            return;
        }

        if (TextUtils.isEmpty(rawTitle) || maxLine < 1) {
            textView.setText(rawTitle);
            return;
        }

        float availableTextWidth = 0;
        // 每行最大的宽度

        if (maxWidthPixelInput > 0) {
            availableTextWidth = maxWidthPixelInput;
        } else {
            int margin = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.margin_30);
            if (textView.getMeasuredWidth() > 0) {
                availableTextWidth = textView.getMeasuredWidth();
            } else {
                availableTextWidth = ScreenUtils.getScreenWidth() - margin;
            }
        }
        float textSize = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_15);
        // The layout used to count lines is built with this paint and not with the TextView's own
        // paint, so the count matches the view only when its text size is also text_size_15.
        TextPaint textPaint = createTextPaint(AppContextHolder.getContext(), textSize, Paint.Align.LEFT);
        StaticLayout textLayout = createLayout(rawTitle, textPaint, ((int) availableTextWidth));

        String newTitle;
        //没有超过最大行数
        if (textLayout.getLineCount() <= maxLine) {
            textView.setText(rawTitle);
            return;
        }

        SpannableStringBuilder ssb = null;
        if (bbMediaItem != null) {
            // A spannable cached by an earlier call, or by setTitleWithHighlight, is used as is
            // without re-truncating.
            ssb = bbMediaItem.getSpannableStringBuilder();
        }

        if (null == ssb) {
            newTitle = buildTruncatedTitle(rawTitle, maxLine, textLayout, textPaint);

            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "newTitle = " + newTitle);
            }

            ForegroundColorSpan fcs = new ForegroundColorSpan(textView.getResources().getColor(R.color.color_FD415F));
            ssb = new SpannableStringBuilder(newTitle);
            // Colors the final two characters of the shortened title, which include whatever
            // ELLIPSIS_SUFFIX holds.
            ssb.setSpan(fcs, newTitle.length() - 2, newTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (bbMediaItem != null) {
                bbMediaItem.setSpannableStringBuilder(ssb);
            }
        }
        textView.setText(ssb);
    }

    /**
     * Returns the title unchanged when it is empty or there is no app context. Otherwise it strips
     * highlight markers and, if the layout has more than maxLine lines, builds a shortened
     * version; any exception falls back to the marker-stripped title.
     */
    public static String buildTruncatedTitle(String title, int maxLine, StaticLayout textLayout, TextPaint textPaint) {
        if (TextUtils.isEmpty(title) || AppContextHolder.getContext() == null) {
            return title;
        }
        try {
            //获取最大的宽度
            float availableTextWidth = textLayout.getWidth();
            float textSize = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_17);
            //清除<<< >>>字符串
            title = removeHighlightMarkers(title);
            if (DebugLog.isDebug()) {
                //测试标题长度分割
                DebugLog.i(TAG, "title = " + title + " ,LineCount = " + textLayout.getLineCount());
            }

            // The line count comes from the layout built before marker removal, so it is measured
            // on the text that still contains the markers.
            if (textLayout.getLineCount() > maxLine) {
                String newTitle = null;
                String[] titles = title.split("\n");
                int rawTitleCount = titles.length;
                //一行最大多是否的文字
                int maxDocumentByLine = (int) (availableTextWidth / textSize);
                String tempStr = null;
                /**
                 * 分三种情况
                 *   1、不包含换行符
                 *   2、包含换行符，第一个换行就超过最大行数
                 *   3、包含换行符，第一个换行没有超过最大行数
                 *
                 */
                if (rawTitleCount == 0) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "不包含换行符 = " + title);
                    }
                    tempStr = title.substring(0, maxDocumentByLine * maxLine);
                    newTitle = buildTitleWithLines(tempStr, textPaint, (int) availableTextWidth, maxLine, maxDocumentByLine);
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "");
                    }
                    String firstStr = titles[0];
                    // Only the first paragraph is measured here; its line count decides between
                    // trimming that paragraph alone and the multi-paragraph rule.
                    int lineCount = createLayout(firstStr, textPaint, (int) availableTextWidth).getLineCount();
                    if (lineCount > maxLine) {
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "包含换行符，第一个换行就超过最大行数 lineCount = " + lineCount);
                        }
                        newTitle = buildTitleWithLines(firstStr, textPaint, (int) availableTextWidth, maxLine, maxDocumentByLine);
                    } else {
                        /**第三种情况的处理规则*/
                        int curLineCount = 0;
                        int i = 0;
                        // Adds whole paragraphs while they still fit. With maxLine 3 and
                        // paragraphs of 1, 1 and 2 lines, the loop stops with i = 2 and
                        // curLineCount = 2, leaving needLine = 1 for the third paragraph.
                        while (lineCount + curLineCount < maxLine && i < titles.length) {
                            curLineCount += lineCount;
                            lineCount = createLayout(titles[++i], textPaint, (int) availableTextWidth).getLineCount();
                        }
                        //缺少行数文字高度
                        int needLine = maxLine - curLineCount;
                        //获取保留需要展示的字符串
                        String lastLineStr = titles[i];
                        if (lastLineStr.indexOf('\n') > -1) {
                            lastLineStr = lastLineStr.substring(0, lastLineStr.indexOf('\n'));
                            if (DebugLog.isDebug()) {
                                DebugLog.i(TAG, "after substring '\n' lastLineStr = " + lastLineStr.length() + " ,title = " + lastLineStr);
                            }
                        }
                        String showTitle = lastLineStr;
                        if (needLine == 0) {
                            if (DebugLog.isDebug()) {
                                DebugLog.i(TAG, "包含换行符， lineCount 为最大行数 lastLineStr = " + showTitle);
                            }

                            // When no lines are left for paragraph i, it gets only the suffix if
                            // it is shorter than its estimated capacity minus ELLIPSIS_OFFSET;
                            // otherwise it first loses ELLIPSIS_OFFSET characters.
                            if (lastLineStr.length() < maxDocumentByLine * lineCount - ELLIPSIS_OFFSET) {
                                showTitle = lastLineStr + ELLIPSIS_SUFFIX;
                            } else {
                                showTitle = lastLineStr.substring(0, lastLineStr.length() - ELLIPSIS_OFFSET) + ELLIPSIS_SUFFIX;
                            }

                        } else {
                            //超出时只取缺少行数能容纳的文字
                            String source = lastLineStr.length() > maxDocumentByLine * lineCount - ELLIPSIS_OFFSET
                                    ? lastLineStr.substring(0, maxDocumentByLine * needLine) : lastLineStr;
                            // The cut text is then shortened further by buildTitleWithLines until
                            // it fits in needLine lines.
                            showTitle = buildTitleWithLines(source, textPaint, (int) availableTextWidth, needLine, maxDocumentByLine);
                            if (DebugLog.isDebug()) {
                                DebugLog.i(TAG, "包含换行符，缺少的行数 needLine = " + needLine + "  ,lastLineStr = " + showTitle);
                            }
                        }
                        StringBuilder showTitleBuilder = new StringBuilder();
                        // Paragraphs before i are kept whole with their newlines restored, and the
                        // shortened paragraph i goes last.
                        for (int j = 0; j < i; j++) {
                            showTitleBuilder.append(titles[j]).append("\n");
                        }
                        showTitleBuilder.append(showTitle);
                        newTitle = showTitleBuilder.toString();
                    }
                }
                return newTitle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * 构造标题
     */
    private static String buildTitleWithLines(String title, TextPaint textPaint, int availableTextWidth, int maxLine, int maxDocumentByLine) {
        //判断是否超过的最大行数
        StaticLayout textLayout = createLayout(title, textPaint, availableTextWidth);
        // Each pass rebuilds the layout, so cost grows with the number of characters removed.
        while (textLayout.getLineCount() > maxLine) {
            title = trimToLineCount(title, textPaint, availableTextWidth, maxLine);
            textLayout = createLayout(title, textPaint, availableTextWidth);
        }

        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "buildTitle = " + title.length() + " ,title = " + title);
        }

        // Keeps only the text before the first newline, so the result is a single paragraph.
        if (title.indexOf('\n') > -1) {
            //如果切割出来的标题包含换行符,只保留换行符之前的部分
            title = title.substring(0, title.indexOf('\n'));
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "after substring '\n' title = " + title.length() + " ,title = " + title);
            }
        }

        //调整正常标题的长度
        if (title.length() > (maxDocumentByLine * maxLine) - ELLIPSIS_OFFSET) {
            title = title.substring(0, (title.length() - ELLIPSIS_OFFSET));
        }
        //加上省略符之后的布局
        String showStr = title + ELLIPSIS_SUFFIX;
        textLayout = createLayout(showStr, textPaint, availableTextWidth);

        if (textLayout.getLineCount() > maxLine) {
            //再次去除2倍ELLIPSIS_OFFSET个字符
            title = title.substring(0, title.length() - ELLIPSIS_OFFSET * 2);
        }
        return title + ELLIPSIS_SUFFIX;
    }

    /**
     * Unlike stripHighlightMarkers, this returns "" for null or empty input and strips markers
     * only when both kinds are present.
     */
    private static String removeHighlightMarkers(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        } else {
            if (title.contains("<<<") && title.contains(">>>")) {
                title = title.replace("<<<", "").replace(">>>", "");
            }
        }
        return title;
    }

    private static String trimToLineCount(String title, TextPaint textPaint, int availableTextWidth, int maxLine) {
        if (createLayout(title, textPaint, availableTextWidth).getLineCount() > maxLine) {
            // Drops one character per call; buildTitleWithLines calls it repeatedly until the text
            // fits.
            title = title.substring(0, title.length() - 1);
        }
        return title;
    }

    private static StaticLayout createLayout(String title, TextPaint textPaint, int availableTextWidth) {
        // Uses single line spacing, no extra spacing and no font padding, so line counts depend
        // only on the paint and the width.
        return new StaticLayout(title, textPaint, availableTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
    }

    private static TextPaint createTextPaint(Context ctx, float defTextSize, Paint.Align align) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        // COMPLEX_UNIT_PX returns the value unchanged, so defTextSize is used as a pixel size.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, defTextSize, dm));
        textPaint.setTextAlign(align);
        textPaint.setAntiAlias(true);

        return textPaint;
    }

    /**
     * 上传信息转成播放实体
     */
    public static BbMediaItem fromUploadEntity(VSUploadEntity vsUploadEntity) {
        //1、初始化实体
        BbMediaItem bbMediaItem = new BbMediaItem();
        bbMediaItem.setStatisticFromSource(51);
        bbMediaItem.setMediaId("file://" + vsUploadEntity.getId());
        // Any entity that is not a video upload is typed as an article.
        bbMediaItem.setMediaType(vsUploadEntity instanceof VSUploadVideoEntity ? "boVideo" : "boArticle");
        //2、设置基础信息对象
        BbMediaBasic basic = new BbMediaBasic();
        basic.setMediaId(vsUploadEntity.getId());
        basic.setUserId(vsUploadEntity.getUserId());
        basic.setTitle(vsUploadEntity.getTitle());
        basic.setSummary(vsUploadEntity.getSummary());
        bbMediaItem.setBbMediaBasic(basic);
        //3、设置用户信息
        BbMediaUser mediaUser = new BbMediaUser();
        mediaUser.setUserId(vsUploadEntity.getUserId());
        mediaUser.setNickName(KgUserInfo.getInstance().getNickName());
        mediaUser.setUserIcon(KgUserInfo.getInstance().getUserIcon());
        bbMediaItem.setBbMediaUser(mediaUser);
        //4、设置统计信息
        bbMediaItem.setBbMediaStat(new BbMediaStat());
        //5、关注的图片数据需要设置进去
        if (null != vsUploadEntity.getDataList() && !vsUploadEntity.getDataList().isEmpty()) {
            BbPhotoWrapper wrapper = new BbPhotoWrapper();
            List<BbPhotoPlayUrl> pictureUrlList = new ArrayList<>();
            for (VSUploadDataEntity entity : vsUploadEntity.getDataList()) {
                if (!TextUtils.isEmpty(entity.getPath())) {
                    BbPhotoPlayUrl pictureUrl = new BbPhotoPlayUrl();
                    BbMediaCoverType mediaPicture = new BbMediaCoverType();
                    BbMediaCover mediaCover = new BbMediaCover();
                    mediaCover.setLogo(entity.getPath());
                    int[] wh = CropUtils.getImageSize(entity.getPath());
                    mediaCover.setWidth(wh[0]);
                    mediaCover.setHeight(wh[1]);
                    // One cover object fills all three cover slots, so each size variant points to
                    // the same local file.
                    mediaPicture.setCover_1(mediaCover);
                    mediaPicture.setCover_4(mediaCover);
                    mediaPicture.setCover_12(mediaCover);
                    pictureUrl.setBbMediaPictures(mediaPicture);
                    pictureUrlList.add(pictureUrl);
                }
            }
            // The topic is bound to the photo wrapper here; video uploads bind it to the video
            // wrapper below instead.
            if (!TextUtils.isEmpty(vsUploadEntity.getTopicId())) {
                List<BbFriendsVideoBindAudio> bindTopics = new ArrayList<>(1);
                BbFriendsVideoBindAudio videoBindAudio = new BbFriendsVideoBindAudio();
                BbMediaBasic bindTopic = new BbMediaBasic();
                bindTopic.setMediaId(vsUploadEntity.getTopicId());
                bindTopic.setUserId(vsUploadEntity.getUserId());
                videoBindAudio.setBasic(bindTopic);
                bindTopics.add(videoBindAudio);
                wrapper.setBindTopics(bindTopics);
            }
            wrapper.setBbPhotoPlayUrl(pictureUrlList);
            bbMediaItem.setBbFriendArticleWrapper(wrapper);
        }


        //6、视频数据的处理
        if (vsUploadEntity instanceof VSUploadVideoEntity) {
            VSUploadVideoEntity videoEntity = (VSUploadVideoEntity) vsUploadEntity;
            basic.setDuration(String.valueOf(videoEntity.getDuration()));

            // For a video upload this cover-only wrapper replaces any photo wrapper set in step 5.
            BbPhotoWrapper wrapper = new BbPhotoWrapper();
            List<BbPhotoPlayUrl> pictureUrlList = new ArrayList<>();
            BbPhotoPlayUrl pictureUrl = new BbPhotoPlayUrl();
            BbMediaCoverType mediaPicture = new BbMediaCoverType();
            BbMediaCover mediaCover = new BbMediaCover();
            mediaCover.setLogo(videoEntity.getCoverPath());
            mediaPicture.setCover_1(mediaCover);
            mediaPicture.setCover_4(mediaCover);
            mediaPicture.setCover_12(mediaCover);
            pictureUrl.setBbMediaPictures(mediaPicture);
            pictureUrlList.add(pictureUrl);
            wrapper.setBbPhotoPlayUrl(pictureUrlList);
            bbMediaItem.setBbFriendArticleWrapper(wrapper);

            BbFriendsVideoPlayWrapper bbPlayWrapper = new BbFriendsVideoPlayWrapper();
            List<BbVideoPlayUrl> bbVideoPlayUrlList = new ArrayList<>();
            BbVideoPlayUrl videoPlayUrl = new BbVideoPlayUrl();
            videoPlayUrl.setUrl("file://" + videoEntity.getVideoPath());
            videoPlayUrl.setWidth(videoEntity.getVideoWidth());
            videoPlayUrl.setHeight(videoEntity.getVideoHeight());
            bbVideoPlayUrlList.add(videoPlayUrl);
            bbPlayWrapper.setBbVideoPlayUrl(bbVideoPlayUrlList);

            if (!TextUtils.isEmpty(vsUploadEntity.getTopicId())) {
                List<BbFriendsVideoBindAudio> bindTopics = new ArrayList<>(1);
                BbFriendsVideoBindAudio videoBindAudio = new BbFriendsVideoBindAudio();
                BbMediaBasic bindTopic = new BbMediaBasic();
                bindTopic.setMediaId(vsUploadEntity.getTopicId());
                bindTopic.setUserId(vsUploadEntity.getUserId());
                videoBindAudio.setBasic(bindTopic);
                bindTopics.add(videoBindAudio);
                bbPlayWrapper.setBindTopics(bindTopics);
            }

            // Audio ids arrive comma-separated; only the first is bound, and it gets the upload's
            // audio title and icon.
            ArrayList<String> audioStrs = CollectionUtil2.splitToList(vsUploadEntity.getAudioIds(), ',');
            // 仅支持单个音频绑定
            if (audioStrs != null && !audioStrs.isEmpty()) {
                BbFriendsVideoBindAudio bindAudio = new BbFriendsVideoBindAudio();
                BbMediaBasic bindAudioTopic = new BbMediaBasic();
                bindAudioTopic.setMediaId(audioStrs.get(0));
                bindAudioTopic.setTitle(vsUploadEntity.getAudioTitle());

                BbMediaUser bindAudioTopicUser = new BbMediaUser();
                bindAudioTopicUser.setUserIcon(vsUploadEntity.getAudioIcon());

                bindAudio.setBasic(bindAudioTopic);
                bindAudio.setUser(bindAudioTopicUser);
                bbPlayWrapper.setBindAudio(bindAudio);
            }

            bbMediaItem.setBbFriendVideoWrapper(bbPlayWrapper);
        }
        return bbMediaItem;
    }

    /**
     * 显示音频请求弹窗
     */
    public static Dialog showAudioRequestDialog(@NonNull Activity activity, @NonNull String audioOrVideoId, @NonNull StringCallback stringCallback) {
        //显示请求进度框
        KgLoadingDialog loadingDialog = new KgLoadingDialog(activity);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Must use the same tag as the request below, or cancelling the dialog would not
                // stop the request.
                NetGo.cancel("requestAudioForShot", 0);
            }
        });
        loadingDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        // An empty id is sent as "" rather than being skipped.
        params.put("videoIds", TextUtils.isEmpty(audioOrVideoId) ? "" : audioOrVideoId);
        NetGo.post(ApiUrls.VideoApiUrls.VIDEO_INFOS_URL)
                .addObjectParams(params)
                .tag("requestAudioForShot")
                .callBackInMainThread(true)
                .requestType(0).
                enqueue(stringCallback);
        return loadingDialog;
    }

    /**
     * 来源是否为 6
     */
    public static boolean isSourceSixType(int statisticFromSource) {
        // Same test as isFromSourceSix but on a raw source value, so it needs no item.
        return statisticFromSource == 6;
    }
}
