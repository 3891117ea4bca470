/*
 * Holds shared integer and string constants for the player layer, plus annotation types that exist
 * only in source. Several groups reuse the same numbers under different names: LEVEL_0,
 * LEVEL_0_ALT and LEVEL_0_B are all 0, and STEP_1 and STEP_1_B are both 1. A constant is therefore
 * only meaningful within the group the caller uses, and a value alone cannot tell which constant
 * produced it.
 */
package com.daldevik.facade;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放器通用常量定义
 */
public interface PlayerConstants {


    int STATUS_4 = 4;
    int STATUS_5 = 5;
    int STATUS_6 = 6;
    int STATUS_7 = 7;
    int STATUS_8 = 8;

    int STATE_0 = 0;
    int STATE_1 = 1;
    int STATE_2 = 2;
    int STATE_3 = 3;


    /**
     * 对齐方式
     */
    String ALIGN_CENTER = "center";
    /**
     * The alignment values are strings, so compare them with equals rather than ==.
     */
    String ALIGN_RIGHT_BOTTOM = "rightBottom";


    int MODE_1 = 1;
    int MODE_2 = 2;
    int MODE_3 = 3;
    int MODE_4 = 4;


    int CODE_100 = 100;
    int CODE_101 = 101;
    /**
     * 播放器一次执行播放的标记
     */
    String EXECUTE_PLAY_NET = "executePlay_net";
    /**
     * Each EXECUTE_ value shares the "executePlay_" prefix and has its own suffix, so they must be
     * told apart by an exact string match.
     */
    String EXECUTE_PASTER_AD = "executePlay_pasterAd";
    String EXECUTE_CARD_BANNER_AD = "executePlay_cardBannerAd";
    String EXECUTE_WHEEL_CARD_BANNER_AD = "executePlay_wheelCardBannerAd";
    String EXECUTE_FROM_AUTO_PLAY_NEXT = "executePlay_fromAutoPlayNext";

    int LEVEL_0 = 0;
    int LEVEL_1 = 1;

    int LEVEL_0_ALT = 0;
    int LEVEL_2 = 2;

    int LEVEL_1_ALT = 1;

    int LEVEL_3 = 3;

    int LEVEL_2_ALT = 2;
    String PLAYER_LOGIC_TAG = "PlayerLogic";

    int LEVEL_4 = 4;

    int LEVEL_0_B = 0;
    int LEVEL_5 = 5;


    int LEVEL_1_B = 1;
    int LEVEL_6 = 6;

    int LEVEL_2_B = 2;
    int LEVEL_3_B = 3;
    int LEVEL_4_B = 4;
    int LEVEL_5_B = 5;

    int DELAY_10000 = 10000;

    int STEP_1 = 1;
    int STEP_2 = 2;
    int STEP_3 = 3;
    int STEP_4 = 4;
    int STEP_5 = 5;
    int STEP_6 = 6;
    int STEP_7 = 7;
    int STEP_1_B = 1;
    int KIND_0 = 0;
    int KIND_1 = 1;
    int KIND_2 = 2;


    int SIZE_1280 = 1280;
    int SIZE_1281 = 1281;


    int KIND_2_B = 2;
    int KIND_3 = 3;


    /**
     * Every annotation here uses RetentionPolicy.SOURCE, so the compiler drops it and reflection
     * cannot read it at run time. None of them declares members or restricts values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerFlagA {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerFlagType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerFlagB {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerFlagI {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerFlagD {
    }


    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerFlagC {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerFlagH {
    }


    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerFlagG {
    }


    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerFlagF {
    }

}
