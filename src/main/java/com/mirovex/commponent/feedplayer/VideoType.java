package com.mirovex.commponent.feedplayer;

/**
 * What a played video is: a feed video of friends, a local file, or an ad.
 */
public enum VideoType {
    FriendVideo,
    LocalVideo,
    ADVideo
}
