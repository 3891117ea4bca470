/*
 * Carries the outcome of a play task: the URI to play, an optional backup and proxy URI, error
 * details, the resolved URL models and any ad attached. PlayerController reads it in onPostExecute
 * to decide between reporting an error, letting the callback intercept, or building the video
 * view.
 */
package com.daldevik.player;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.BbAudioPlayUrl;
import com.mirovex.v3.model.BbVideoPlayUrl;

public class PlayResult {
    /**
     * An empty or null value is treated as a failure by PlayerController even when errorCode is 0.
     */
    private String uriStr;
    /**
     * Message passed straight to PlayerCallback.onPlayError on failure; it may be null.
     */
    private String error;
    private String backupUriStr;
    /**
     * Used in place of uriStr only when the play is not an ad, the view's decode type is not 1,
     * and this value is non-empty.
     */
    private String proxyUri;
    /**
     * 0 means success; any other value makes PlayerController report error instead of playing.
     */
    private int errorCode = 0;
    private BbVideoPlayUrl videoPlayUrl;

    @Deprecated
    private BbAudioPlayUrl audioPlayUrl;

    /**
     * Stays null until a task sets it.
     */
    private PlayModeEnum playMode = null;
    /**
     * When non-null, PlayerController asks the callback whether to intercept before creating a
     * view.
     */
    private AdBean adInfo;

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

    public String getUriStr() {
        return uriStr;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public PlayModeEnum getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayModeEnum mode) {
        playMode = mode;
    }

    public BbVideoPlayUrl getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setVideoPlayUrl(BbVideoPlayUrl url) {
        this.videoPlayUrl = url;
    }

    @Deprecated
    public BbAudioPlayUrl getAudioPlayUrl() {
        return audioPlayUrl;
    }

    @Deprecated
    public void setAudioPlayUrl(BbAudioPlayUrl url) {
        this.audioPlayUrl = url;
    }

    public String getBackupUriStr() {
        return backupUriStr;
    }

    public void setBackupUriStr(String backupUriStr) {
        this.backupUriStr = backupUriStr;
    }

    public String getProxyUri() {
        return proxyUri;
    }

    public void setProxyUri(String proxyUri) {
        this.proxyUri = proxyUri;
    }

    public AdBean getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdBean adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String toString() {
        // Only the URI strings and the error fields are printed; URL models, play mode and ad info
        // are left out.
        return "Result{" + "uriStr='" + uriStr + '\'' + ", error='" + error + '\'' + ", backupUriStr='" + backupUriStr + '\'' + ", proxyUri='" + proxyUri + '\'' + ", errorCode=" + errorCode + '}';
    }
}
