/*
 * Declares the host that carries the main player across pages. It covers page position and play
 * page, the current style, and event dispatch with an optional payload. It also provides
 * int-returning commands, red packet and share dialogs, the current view status and data center, a
 * reset notice and a worker Handler. Its constants take every value from 1 to 42 exactly once.
 */
package com.daldevik.module.primaryplayer;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.daldevik.facade.PlayerViewStatus;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.kg.v1.logic.InteractiveAwardManager;
import com.kg.v1.model.PlayerInteractiveRedpacketBean;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.model.VideoModel;

/**
 * 主播放器载体
 */

public interface PrimaryPlayerHost {

    void setCurrentPage(int page);

    void onPageChanged(int position);

    int getPlayPageDef();

    PlayStyle getCurrentPlayStyle();

    /**
     * The event type must not be null; the data may be.
     */
    void dispatchEvent(@NonNull EventMessageType eventCode, @Nullable PlayerEventData
            eventData);

    /**
     * Same shape as PrimaryPlayer.handleCommand: an int command, any number of arguments, and an
     * int result.
     */
    int  sendCommand(int cmd, Object... args);

    void showRedPacket(
            int redPacketType,
            VideoModel videoModel,
            PlayerInteractiveRedpacketBean playerInteractiveRedpacketBean);

    void showShareDialog(int sourceType,
                         String uuid,
                         String title,
                         String cover,
                         InteractiveAwardManager.SubmitCallback callback);

    PlayerViewStatus getCurrentPlayViewStatus();

    PlayDataCenter getCurrentPlayDataCenter();

    void onPlayerReset();

    Handler getWorkHandler();

    /**
     * Declared as 12 to 42 first and then 1 to 11. No two names share a value, unlike the groups
     * in PrimaryPlayerController.
     */
    int CODE_12 = 12;
    int CODE_13 = 13;
    int CODE_14 = 14;
    int CODE_15 = 15;
    int CODE_16 = 16;
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_21 = 21;
    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_24 = 24;
    int CODE_25 = 25;
    int CODE_26 = 26;
    int CODE_27 = 27;
    int CODE_28 = 28;
    int CODE_29 = 29;
    int CODE_30 = 30;
    int CODE_31 = 31;
    int CODE_32 = 32;
    int CODE_33 = 33;
    int CODE_34 = 34;
    int CODE_35 = 35;
    int CODE_36 = 36;
    int CODE_37 = 37;
    int CODE_38 = 38;
    int CODE_39 = 39;
    int CODE_40 = 40;
    int CODE_41 = 41;
    int CODE_42 = 42;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int CODE_7 = 7;
    int CODE_8 = 8;
    int CODE_9 = 9;
    int CODE_10 = 10;
    int CODE_11 = 11;
}
