/*
 * Parcelable set of a user's int counters, of which only the follow, follower, heat and upNum
 * counts have setters here.
 */
package com.mirovex.v3.model.media;

import android.os.Parcelable;

public interface ICommonUserStatus extends Parcelable {
    int getFavoriteNum();
    int getFollowNum(); // 关注数
    void setFollowNum(int followNum);
    int getFollowerNum(); // 粉丝数
    void setFollowerNum(int followerNum);
    int getHeatNum(); // 作品热度
    void setHeatNum(int heatNum);
    int getVideoNumOwn(); // 自制视频数
    int getVideoNum(); // 视频总流水
    int getUpNum(); // 等级升级差
    void setUpNum(int upNum);
}
