package com.daldevik.player;

/**
 * How a video is played: Simple plays its URL directly, Online resolves it from the server first,
 * Friends resolves it with ad awareness, AD plays an ad creative.
 */
public enum PlayModeEnum {
    Simple,
    Online,
    Friends,
    AD
}
