package com.kg.v1.index.base;

/**
 * 判断 tipsView显示隐藏的监听事件.
 */

public interface LayoutSizeListener {

    /**
     * 联网提示位置发生变化时的回调接口。
     * @param finalHeight 移动过来变量
     */
    void onNetworkTipsLayoutSizeChange(float finalHeight);

    /**
     * 任务栏发生变化时的回调接口。
     * @param finalHeight 移动过来变量
     */
    void onTaskBannerLayoutSizeChange(float finalHeight);

}
