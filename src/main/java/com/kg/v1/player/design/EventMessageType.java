/*
 * Names the events a player page's parts pass to one another; a constant carries no data itself,
 * because the sender puts whatever goes with it in a PlayerEventData and EventBusImpl hands both
 * to each joined part except the sender.
 */
package com.kg.v1.player.design;

/**
 * The events that the parts of one player page send one another over their DesignProvider.
 */
public enum EventMessageType {
    /**
     * The constants are sorted by character code, with capitals before lower case, which is why
     * user_VoiceKeyEvent comes before user_changePlayerViewStatus.
     */
    auto_play_next,
    auto_play_next_condition_change,
    bind_player_interactive_data,
    card_banner_Hide,
    card_banner_can_display,
    card_banner_request_finish,
    card_banner_task_redPacket_display,
    check_play_view_status,
    comment_support_action,
    data_onGetPlayListData,
    data_onVideoDataUpdate,
    display_window_list_ad_can_display,
    execute_preCacheVideo,
    outer_generalChannel,
    play_condition_changed_share_tips,
    play_special_video,
    player_recycle_play,
    request_auto_play_next,
    request_play_date_load_success,
    show_player_comment_layer,
    show_player_interactive_layer,
    ui_onTipLayerHide,
    ui_onTipLayerShow,
    user_VoiceKeyEvent,
    user_changePlayerViewStatus,
    user_changeToFloatPlay,
    user_click_free_flow,
    user_click_play_next,
    user_click_reload_play,
    user_click_retry_play,
    user_click_stop_play,
    user_double_click,
    user_keyBack,
    user_playNewVideoFromOnNewIntent,
    user_playNext,
    user_playPrevious,
    user_toggleScreen
}
