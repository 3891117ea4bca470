package com.mirovex.ads.model;

import java.io.Serializable;

/**
 * The video of a server reward ad (its "video_info"); a reward ad without it is not played by
 * the app's own player.
 */
public class BbReardVideoInfo implements Serializable {
}
