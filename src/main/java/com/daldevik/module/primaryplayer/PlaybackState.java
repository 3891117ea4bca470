/*
 * Declares the state source a player reads and writes: state codes by origin, state flags, the
 * play data center, visibility, ad, key and pause status. It also defines two runs of int
 * constants, 1 to 7 and 134 to 138.
 */
package com.daldevik.module.primaryplayer;

import com.daldevik.simpleplayer.PlayDataCenter;

/**
 * 播放数据状态资源
 */
public interface PlaybackState {

    int getStateCode(int stateFrom);

    PlayDataCenter getPlayer();

    void setStateFlag(int stateFlag, int stateCode);

    boolean hasFlag(String flag);

    void setVisibility(int visibility);

    boolean isAdShowing();

    boolean isKeyEnabled(String key);

    boolean isPaused();

    int CODE_F = 1;
    int CODE_G = 2;
    int CODE_H = 3;
    int CODE_I = 4;
    int CODE_J = 5;
    int CODE_K = 6;
    int CODE_L = 7;
    int CODE_A = 134;
    int CODE_B = 135;
    int CODE_C = 136;
    int CODE_D = 137;
    int CODE_E = 138;
}
