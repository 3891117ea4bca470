/*
 * Shared static state that keeps page transition animations in step. markSquareClick and
 * markMainClick stamp the time of a click on the square page or the main page, and the matching
 * isXxxClickExpired methods report whether more than twice the current animation duration has
 * passed since then. saveXY stores the touch point and derives that duration from its y value.
 * applyAnimationDuration reuses the duration, so calling saveXY first makes the animation length
 * follow the touch. The class also caches the network tips and task banner heights and works out a
 * player height from a video's size.
 */
package com.kg.v1.index.base;

import android.animation.Animator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import screen.ScreenUtils;
import appcontext.AppContextHolder;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;

/**
 * 相关页面动画保持同步的帮助类.
 */

public class BasePageHelper {

    //广场
    public static final int SOURCE_SQUARE = 1;
    //主页
    public static final int SOURCE_MAIN = 2;

    //第三方
    public static final int SOURCE_THIRD = 3;

    /*===========================相关事件时间处理，处理（可能出现的）连续点击相关动作=================================*/
    private static final String TAG = "BasePageHelp";

    /**
     * Stays 0 until markSquareClick runs, so before the first click isSquareClickExpired returns
     * true because the elapsed time is the whole epoch.
     */
    private static long lastSquareClickTime = 0;

    private static long lastMainClickTime = 0;

    //不能使用0作为未配置值，因为可能会出现 0 的情况
    private static final int UNSET_COORD = -65670;

    private static int savedX = UNSET_COORD;

    private static int savedY = UNSET_COORD;

    /**
     * Starts at 400 ms and is rewritten only by saveXY, into the range 200–400. The click-expiry
     * window is twice this value, 400–800 ms. resetXY and reset leave it at its last value.
     */
    private static long animationDuration = 400;

    private static int networkTipsHeight;

    private static int taskBannerHeight;

    /**
     * 记录广场页最后一次点击时间.
     */
    public static void markSquareClick() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "animation kgPlayerSquare onClick");
        }
        lastSquareClickTime = System.currentTimeMillis();
    }

    /**
     * 记录主页最后一次点击时间.
     */
    public static void markMainClick() {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "animation mainActivity onClick");
        }
        lastMainClickTime = System.currentTimeMillis();
    }

    /**
     * 广场页是否是空闲状态.
     * @return 是否是空闲状态
     */
    public static boolean isSquareClickExpired() {
        // For example, with a duration of 300 a check made 500 ms after markSquareClick gives 500
        // > 600, which is false, so the page still counts as busy.
        return System.currentTimeMillis() - lastSquareClickTime > 2 * animationDuration;
    }

    /**
     * 主页页是否是空闲状态.
     * @return 是否是空闲状态
     */
    public static boolean isMainClickExpired() {
        return System.currentTimeMillis() - lastMainClickTime > 2 * animationDuration;
    }

    /*===========================缓存最近一次下拉碰触信息=================================*/

    private static int bufferSize = 4096;

    public static void setBufferSize(int bufferSize) {
        BasePageHelper.bufferSize = bufferSize;
    }

    public static int getSavedX() {
        return savedX;
    }

    /**
     * 保存当前出发点相关数据.
     * @param x x坐标
     * @param y y坐标
     */
    public static void saveXY(int x, int y) {
        savedX = x;
        savedY = y;

        // 按触发点纵坐标与屏幕高度的比例计算动画时长，限制在200到400毫秒之间
        animationDuration = (int) ((Math.abs(y) * 2.5f * 400) / ScreenUtils.getScreenHeight());
        animationDuration = Math.max(200, animationDuration);
        animationDuration = Math.min(400, animationDuration);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "x = " + x + ";y=" + y + "; animationDuration = " + animationDuration);
        }
    }

    public static int getSavedY() {
        return savedY;
    }

    /**
     * 检查是否保存坐标值.
     */
    public static boolean hasSavedXY() {
        // A point counts as saved only if both coordinates differ from the sentinel. The sentinel
        // is used instead of 0 because 0 is a valid coordinate.
        return savedX != UNSET_COORD && savedY != UNSET_COORD;
    }

    /**
     * 重置x y 坐标.
     */
    public static void resetXY() {
        // After this, hasSavedXY returns false until saveXY runs again.
        savedX = savedY = UNSET_COORD;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "reset xy");
        }
    }

    /**
     * 重置全局状态.
     */
    public static void reset() {
        savedX = savedY = UNSET_COORD;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "reset");
        }
    }

    /**
     * Applies the current duration with a fast-out-slow-in curve and then starts the animator, so
     * any other settings must be applied before this call.
     */
    public static void applyAnimationDuration(Animator animator) {
        animator.setDuration(animationDuration);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }

    public static void setNetworkTipsVisible(boolean hasVisible) {
        // Reads the dimension in pixels and truncates it to int. When the tips are hidden the
        // stored height is 0, so callers can add it to offsets without checking.
        networkTipsHeight = hasVisible ? (int) AppContextHolder.getAppContext().getResources().getDimension(R.dimen.network_tips_height) : 0;
    }

    public static void setTaskBannerVisible(boolean hasVisible) {
        taskBannerHeight = hasVisible ?  (int) AppContextHolder.getAppContext().getResources().getDimension(R.dimen.feed_task_banner_height): 0;
    }

    public static int getTaskBannerHeight() {
        return taskBannerHeight;
    }

    public static int getNetworkTipsHeight() {
        return networkTipsHeight;
    }

    /**
     * Returns an explicit height, or 0 when the default player height should be kept. With
     * width/height ratio r: for 0.75 ≤ r < 16/9 the video fills the screen width, but 0 is still
     * returned if that height is within 15 dp of the default. For r < 0.75 the result is the
     * screen width (a square area). Wider videos and non-positive sizes give 0. For example, on a
     * 1080 px wide screen a 1200×900 video gives 1080 × 900 / 1200 = 810, and 720×1280 gives 1080.
     */
    public static int calcVideoHeight(int videoWidth, int videoHeight) {
        int vHeight = 0;
        boolean needHeight = true;
        if (videoWidth > 0 && videoHeight > 0) {
            float ratio = videoWidth * 1.0f / videoHeight;
            if (ratio >= 0.75f && ratio < 16 * 1.0f / 9) {
                //按屏幕宽度算高度,填满屏幕宽度
                vHeight = (int) (ScreenUtils.getScreenWidth() * videoHeight * 1.0f / videoWidth);
                int gapHeight = Math.abs(vHeight - ScreenUtils.getDefaultPlayerHeight());
                needHeight = gapHeight > UIUtils.dipToPx(AppContextHolder.getAppContext(), 15);
            } else if (ratio < 0.75f) {
                vHeight = ScreenUtils.getScreenWidth();
            } else {
                needHeight = false;
                vHeight = ScreenUtils.getDefaultPlayerHeight();
            }
        } else {
            needHeight = false;
            vHeight = ScreenUtils.getDefaultPlayerHeight();
        }
        return needHeight ? vHeight : 0;
    }

    /**
     * Source-retained and without values, so it exists only as a marker in the source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageStatusFlag {
    }

}
