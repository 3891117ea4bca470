/*
 * Serializable bag of per-play settings that PlayerController.play fills from a VideoModel and
 * request params. It travels through the play-mode resolver and the play task, and doPlay reads it
 * back to configure the video view.
 */
package com.daldevik.player;

import com.mirovex.commponent.feedplayer.VideoType;

import java.io.Serializable;

public class PerVideoData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primary path chosen in PlayerController.play by video type; for local videos it can be the
	 * video id when no local path is set.
	 */
	private String video_url;
	/**
	 * Backup path, copied from the model's backup path for every video type.
	 */
	private String video_url2;
	private String contentId;
	/**
	 * When true, MediaPlayerFactory.createPlayer uses decode type 1 regardless of user or config
	 * settings.
	 */
	private boolean useSystemPlay;
	/**
	 * Set by PlayerController.play when the model has been retried at least once, e.g.
	 * retryPlayTimes 1 gives true.
	 */
	private boolean forbiddenUseProxyUri;
	private VideoType videoType;
	/**
	 * Width and height are applied to the view only when both are positive and the play is not an
	 * ad.
	 */
	private int videoHeight;
	private int videoWidth;
	private boolean allowRequestAd;
	private String videoId;
	/**
	 * In doPlay, 2 is passed as the forAd flag to createPlayer, while 1 and 11 turn looping on
	 * just as loopPlay does.
	 */
	private int mediaType;
	private boolean loopPlay;
	/**
	 * -1 when the request params carry no page value.
	 */
	private int pageDef;
	/**
	 * True only when filled by a controller whose isForPreCache returns true, such as
	 * PreCacheController.
	 */
	private boolean forPreCache;

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public VideoType getVideoType() {
		return videoType;
	}

	public void setVideoType(VideoType videoType) {
		this.videoType = videoType;
	}

	public boolean isUseSystemPlay() {
		return useSystemPlay;
	}

	/**
	 * 是否使用系统播放
	 * 
	 * @param useSystemPlay
	 */
	public void setUseSystemPlay(boolean useSystemPlay) {
		this.useSystemPlay = useSystemPlay;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideo_url2() {
		return video_url2;
	}

	public void setVideo_url2(String video_url2) {
		this.video_url2 = video_url2;
	}

	public boolean isForbiddenUseProxyUri() {
		return forbiddenUseProxyUri;
	}

	public void setForbiddenUseProxyUri(boolean forbiddenUseProxyUri) {
		this.forbiddenUseProxyUri = forbiddenUseProxyUri;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public boolean isLoopPlay() {
		return loopPlay;
	}

	public void setLoopPlay(boolean loopPlay) {
		this.loopPlay = loopPlay;
	}

	public boolean isAllowRequestAd() {
		return allowRequestAd;
	}

	public void setAllowRequestAd(boolean allowRequestAd) {
		this.allowRequestAd = allowRequestAd;
	}

	public int getPageDef() {
		return pageDef;
	}

	public void setPageDef(int pageDef) {
		this.pageDef = pageDef;
	}

	public boolean isForPreCache() {
		return forPreCache;
	}

	public void setForPreCache(boolean forPreCache) {
		this.forPreCache = forPreCache;
	}
}
