/*
 * Lists the carriers a player can be shown in, and decides through static predicates which
 * behaviours each style allows. Every predicate compares by identity.
 */
package com.daldevik.module.primaryplayer;

/**
 * 播放器播放载体样式
 */

public enum PlayStyle {
    Default, Square, Float, @Deprecated Friends, Remote, InWebView, InBanner, BbFriends, BbFriendsFeed, WelcomeAd, RewardAd, ScreenLock;

    /**
     * 是否自动播放下个列表视频
     */
    public static boolean allowAutoPlayNextVideo(PlayStyle playStyle) {
        // A null style gets false here, as it does in every positive predicate below.
        return playStyle == Default || playStyle == Square || playStyle == ScreenLock || playStyle == Float;
    }

    /**
     * 是否需要2g/3g切换流量确认
     *
     * @return 是否允许显示2g/3g切换确认弹窗
     */
    public static boolean allowShowCellularNetworkTipDialog(PlayStyle playStyle) {
        // This is a negative test, so every other style, and also null, gets true.
        return playStyle != Float && playStyle != Remote && playStyle != ScreenLock;
    }

    /**
     * 是否允许前插广告与中插广告
     *
     * @return 是否允许加载前插与中插广告
     */
    public static boolean allowPrefixOrMiddleAd(PlayStyle playStyle) {
        return playStyle == Square || playStyle == Default;
    }

    /**
     * 是否允许CardBanner广告请求
     */
    public static boolean allowCardBanner(PlayStyle playStyle) {
        return playStyle == Square || playStyle == Default;
    }

    /**
     * 是否允许息屏界面CardBanner广告请求
     */
    public static boolean allowScreenCardBanner(PlayStyle playStyle) {
        // Only the lock-screen style qualifies, disjoint from allowCardBanner.
        return playStyle == ScreenLock;
    }

    /**
     * 是否允许中插广告
     */
    public static boolean allowMiddleAd(PlayStyle playStyle) {
        // ScreenLock passes here but not allowPrefixOrMiddleAd, so check the predicate matching
        // the ad kind.
        return playStyle == Square || playStyle == Default || playStyle == ScreenLock;
    }
}
