/*
 * Maps a video's type to the play mode that decides which task fetches its play source, and
 * reports it synchronously through a callback. Local videos resolve to Simple, friend videos to
 * Friends, ad videos to AD, and any other type to Simple.
 */
package com.daldevik.player;

import com.mirovex.commponent.feedplayer.VideoType;

public class PlayModeResolver {

    public void resolvePlayMode(PlayModeCallback callback, PerVideoData data, boolean retry) {
        PlayModeEnum playMode;
        // Every LocalVideo ends up as Simple whatever its path, since the nested type check
        // repeats the outer one.
        if (data.getVideoType() == VideoType.LocalVideo) {
            if (isLocalPath(data.getVideo_url())) {
                playMode = PlayModeEnum.Simple;
            } else if (data.getVideoType() == VideoType.LocalVideo) {
                playMode = PlayModeEnum.Simple;
            } else
                playMode = PlayModeEnum.Online;
        } else if (data.getVideoType() == VideoType.FriendVideo) {
            playMode = PlayModeEnum.Friends;
        } else if (data.getVideoType() == VideoType.ADVideo) {
            playMode = PlayModeEnum.AD;
        } else {
            playMode = PlayModeEnum.Simple;
        }


        // The callback runs on the caller's thread before this method returns, and retry is handed
        // on unchanged as forceGotELB.
        callback.onPlayModeResolved(playMode, retry);
    }

    private boolean isLocalPath(String videoPath) {
        if (videoPath == null) {
            return false;
        }
        return videoPath.startsWith("/") || videoPath.startsWith("file://");
    }

    public interface PlayModeCallback {
        /**
         * 播放模型获取成功
         *
         * @param playMode    播放模式
         */
        void onPlayModeResolved(PlayModeEnum playMode, boolean forceGotELB);
    }
}
