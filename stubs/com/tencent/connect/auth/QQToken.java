/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), which can't be had:
 * QQ is never installed here, so login and the profile request answer through the listener's
 * onError, later on the main looper. The token the app sets is kept. Called members only.
 */
package com.tencent.connect.auth;

/** The token and open id that the app sets on Tencent. */
public class QQToken {

    private String accessToken;
    private long expiresAt;
    private String openId;

    public QQToken() {
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0 && openId != null && openId.length() > 0
                && System.currentTimeMillis() < expiresAt;
    }
}
