package com.kg.v1.player.design;

/**
 * The values that one part of a player page can ask the others for over their DesignProvider.
 */
public enum ProviderType {
    play_PlayData,
    play_controller,
    play_pageDef,
    play_pageDef_tab,
    play_style,
    play_videoView,
    play_viewStatus
}
