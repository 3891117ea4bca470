/*
 * Parcelable contract for video ad data: implementers return the task id plus twelve Pid strings,
 * a base getter and a 2 variant each for Gdt, Baidu, Tt, TtFull, Lys and LysFull.
 */
package com.mirovex.v3.model.commmon;

import android.os.Parcelable;

/**
 * 视频广告模型内容
 */
public interface ICommonVideoAdBean extends Parcelable {

    String getGdtPid();

    String getGdtPid2();

    String getBaiduPid();

    String getBaiduPid2();

    String getTtPid();

    String getTtPid2();

    String getTtFullPid();

    String getTtFullPid2();

    String getLysPid();

    String getLysPid2();

    String getLysFullPid();

    String getLysFullPid2();

    /**
     * 获得任务id
     */
    String getTaskId();
}
