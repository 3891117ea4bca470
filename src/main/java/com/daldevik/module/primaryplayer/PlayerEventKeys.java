/*
 * Names the string keys sent through the main player's event channel: card banner ads and red
 * packets, tip layers, playback lifecycle, navigation and comment actions. It also declares that
 * channel as one method taking an event key, two ints and an optional Message, and returning a
 * Message.
 */
package com.daldevik.module.primaryplayer;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 主播放功能事件定义
 */

public interface PlayerEventKeys {

    /**
     * Source retention means this member-less marker is dropped at compile time and has no effect
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EventKeyDef {

    }

    String DISPLAY_WINDOW_LIST_CAN_DISPLAY_AD = "displaywindow_list_candisplay_ad";

    String ALLOW_REQUEST_CARD_BANNER_AD = "allow_request_cardbanner_ad";//允许请求cardbanner广告标识

    /**
     * Red packets inside the card banner use three separate keys: can-display here, plus allow and
     * showing below. Each is a distinct string and must be matched individually.
     */
    String CARD_BANNER_TASK_RED_PACKET_CAN_DISPLAY = "cardBannerTaskRedPacketCanDisplay";

    String CARD_BANNER_TASK_RED_PACKET_ALLOW = "cardBannerTaskRedPacketAllow"; //cardBannner允许显示红包业务

    String CARD_BANNER_TASK_RED_PACKET_SHOWING = "cardBannerTaskRedPacketIsShowing";

    String BUSINESS_PRE_CACHE = "business_preCache"; //请求预加载数据

    String ON_PLAYER_TIP_LAYER_SHOW = "onPlayerTipLayerShow"; //播放器提示显示

    String ON_PLAYER_TIP_LAYER_HIDE = "onPlayerTipLayerHide"; //播放器提示隐藏

    String ON_PLAYER_SHARE_TIPS = "onPlayerShareTips"; //播放器分享提示

    String BACK = "Back";

    String TOGGLE_SCREEN = "ToggleScreen";

    String STOP_PLAY = "StopPlay";

    String REPLAY = "RePlay";

    /**
     * The playback lifecycle keys from here to ON_PLAY_OTHER_VIDEO are camel case, unlike the
     * snake-case ad keys above. Match the exact value.
     */
    String ON_COMPLETE = "onComplete";

    String ON_PREPARE = "onPrepare";

    String ON_ERROR = "onError";

    String ON_START = "onStart";

    String ON_PAUSE = "onPause";

    String ON_BUFFER = "onBuffer";

    String ON_REPEAT_PLAY = "onRepeatPlay";

    String ON_PLAY_PROGRESS_CHANGE = "onPlayProgressChange";

    String ON_PLAY_OTHER_VIDEO = "onPlayOtherVideo"; // 即将播放其它视频

    String BUNDLE_DATA = "bundle_data";

    String COMMENT_LAYER_SHOW = "CommentLayerShow";

    String DOUBLE_CLICK = "doubleClick";

    String COMMENT_SUPPORT_ACTION = "commentSupportAction";

    String CARD_BANNER_REQUEST_FINISH = "cardBannerRequstFinish"; //cardBanner组件请求数据完成

    String CARD_BANNER_CAN_DISPLAY = "cardBannerCanDisplay"; //cardBanner组件红包或广告是否显示

    String CARD_BANNER_HIDE = "cardBannerHide";//card隐藏

    /**
     * Single entry point for every key above. The event must not be null, while the extra Message
     * may be.
     */
    Message onPlayerEventSimpleChannel(@NonNull String event, int statusCode, int arg, @Nullable Message ags);

}
