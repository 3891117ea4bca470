package com.daldevik.simpleplayer;

import android.view.View;

import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.player.model.VideoModel;

import java.util.List;

/**
 * Desc : 播放器控制器的容器
 * 主要方便在播放器组件中获得控制器和其控制器中的数据
 * 抽离一些虚函数，便于处理更高级业务
 */

public interface PlayerController {

    /**
     * 设置播放器控制器的锚点
     * 也就是渲染的父容器
     * 控制器自己添加到自己内部
     * @param view
     */
    public void setAnchorView(View view);

    /**
     * 通过播放集合类型设置播放的参数
     * 重新更新需要播放的数据集合
     * 这里的媒体数据有很多，需要清理
     * @param item
     */
    public void setMediaItem(BbMediaItem item);

    /**
     * 更新媒体数据
     * @param item 媒体数据模型
     * @param videoModel 具体播放视频的数据模型
     */
    public void setMediaItemWithVideo(BbMediaItem item, VideoModel videoModel);

    /**
     * 添加一系列的播放数据
     * @param items 播放集合数据列表
     * @param clear 是否需要清除原有的播放数据列表
     */
    public void addMediaItems(List<BbMediaItem> items, boolean clear);

    /**
     * 设置控制器的可见性
     * 通过是否可见设置播放器和ui的生命周期
     * @param visible 是否有效和可用
     */
    public void setVisible(boolean visible);

    /**
     * 控制器的ui是否显示
     * @return 是否正在显示
     */
    public boolean isShowing();

    /**
     * 是否正在播放
     * @return 是否正在播放
     */
    public boolean isPlaying();

    /**
     * 是否正在加载
     * @return 是否正在加载
     */
    public boolean isLoading();

    /**
     * 获得数据仓库
     * @return 获得播放数据仓库
     */
    public PlayDataCenter getDataCenter();

    /**
     * 刷新数据
     * 需要在控制器中执行数据更新
     */
    public void refresh();
}
