/*
 * Static helpers that read nested fields of a BbMediaItem, mostly the audio bound through its
 * friend video wrapper, and return fallbacks rather than throwing. The @NonNull marks are only
 * hints to tools, so each helper still checks the item for null before using it.
 */
package com.mirovex.v3.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mirovex.v3.model.media.BbMediaCoverType;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

public class MediaUtils {
    /**
     * 根据视频数据获取显示标题
     *
     * @param item 列表-视频
     * @return 标题
     */
    public static String getDisplayTitle(@NonNull BbMediaItem item) {
        // Both names fall back to an empty string when any link from the wrapper to the bound
        // audio's basic or user part is missing.
        String musicName = item != null && item.getBbFriendVideoWrapper() != null && item.getBbFriendVideoWrapper().getBindAudio() != null
                && item.getBbFriendVideoWrapper().getBindAudio().getBasic() != null ? item.getBbFriendVideoWrapper().getBindAudio().getBasic().getTitle() : "";
        String userName = item != null && item.getBbFriendVideoWrapper() != null && item.getBbFriendVideoWrapper().getBindAudio() != null
                && item.getBbFriendVideoWrapper().getBindAudio().getUser() != null ? item.getBbFriendVideoWrapper().getBindAudio().getUser().getNickName() : "";
        // An empty nickname is replaced by a fixed fallback name before the title is built.
        if (TextUtils.isEmpty(userName)) {
            userName = "波友";
        }
        // Without a music title, the result is the user name plus a fixed suffix. Otherwise it is
        // "title - user": for example, title "Song" with nickname "dj" gives "Song - dj".
        return TextUtils.isEmpty(musicName) ? userName + "的音乐" : musicName + " - " + userName;
    }

    @Nullable
    public static BbVideoPlayUrl getVideoPlayUrl(@NonNull BbMediaItem item) {
        return item != null ? item.getBbVideoPlayUrl() : null;
    }

    public static boolean hasAudioMediaId(@NonNull BbMediaItem item) {
        return item != null && item.getBbFriendVideoWrapper() != null && item.getBbFriendVideoWrapper().getBindAudio() != null
                && item.getBbFriendVideoWrapper().getBindAudio().getBasic() != null && !TextUtils.isEmpty(item.getBbFriendVideoWrapper().getBindAudio().getBasic().getMediaId());
    }

    public static String getAudioCoverUrl(@NonNull BbMediaItem item) {
        String imgUrl = null;
        // Prefers the first cover's small cover and falls back to the bound audio user's icon when
        // that is empty; null when there is no bound audio.
        if (item != null && item.getBbFriendVideoWrapper() != null && item.getBbFriendVideoWrapper().getBindAudio() != null) {
            if (item.getBbFriendVideoWrapper().getBindAudio().getCovers() != null) {
                List<BbMediaCoverType> bbMediaCoverTypeList = item.getBbFriendVideoWrapper().getBindAudio().getCovers();
                imgUrl = (bbMediaCoverTypeList != null && !bbMediaCoverTypeList.isEmpty()) ? bbMediaCoverTypeList.get(0).getSmallCover() : null;
            }
            if (TextUtils.isEmpty(imgUrl) && item.getBbFriendVideoWrapper().getBindAudio().getUser() != null) {
                imgUrl = item.getBbFriendVideoWrapper().getBindAudio().getUser().getUserIcon();
            }
            return imgUrl;
        }
        return imgUrl;
    }

    public static String getAudioPlayUrl(@NonNull BbMediaItem item) {
        BbAudioPlayUrl bbAudioPlayUrl = item != null ? item.getBbAudioPlayUrl() : null;
        String url = bbAudioPlayUrl != null ? bbAudioPlayUrl.getUrl() : null;
        // Falls back to getUrl2() when the primary URL is null or empty; the result is null when
        // the item or its audio play URL is missing.
        if (TextUtils.isEmpty(url)) {
            url = bbAudioPlayUrl != null ? bbAudioPlayUrl.getUrl2() : null;
        }
        return url;
    }
}
