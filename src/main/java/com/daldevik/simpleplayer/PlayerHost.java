package com.daldevik.simpleplayer;

import java.util.HashMap;

/**
 * Desc : 播放器的操作容器
 * 内部的逻辑 to ui可以做到解耦
 * 接口和技术，逻辑的分开，仅仅做到接口之间的访问
 * 可以获得和设置播放数据
 */

public interface PlayerHost {

    /**
     * These are the values passed to setDisplayMode(). Each mode needs its own distinct number, so
     * keep them unique.
     */
    int MODE_NORMAL = 1;
    int MODE_FULLSCREEN = 2;
    int MODE_TINY = 3;
    int MODE_LIVE = 4;
    int MODE_AD = 5;
    /**
     * 获取清晰度
     */
    HashMap<String, String> getCodeRates();

    /**
     * 设置硬解或软解
     */
    void setDecodeType(DecodeType type);

    /**
     * 设置清晰度
     */
    void setDefinition(String definition);

    /**
     * 设置视频显示的模式
     * 主要在
     * 1. 普通布局
     * 2. 全屏播放
     * @param mode
     */
    void setDisplayMode(int mode);

    /**
     * 是否正在播放
     * @return
     */
    boolean isPlaying();

    void setPlayUrl(String url);

    /**
     * 得到播放数据的仓库
     * @return
     */
    PlayDataCenter getDataCenter();
}
