/*
 * Tracks one player view's numeric status, a full-screen flag, and a snapshot of whether the
 * status was 1 at the last sync. The page id is fixed at construction. Status 1 is the one value
 * that both isNotFullScreenStatus and syncFullScreenFromPlayList test for; the fullScreen flag is
 * set separately and is not derived from the status.
 */
package com.daldevik.facade;

/**
 * player view status
 *
 */
public class PlayerViewStatus {

    private final int useInWhichPage;

    /**
     * 当前播放所处的状态，默认值为 3
     */
    private int playerViewStatus = 3;

    /**
     * 记录同步时播放状态是否为 1
     */
    private boolean fullScreenFromInPlayList;

    private boolean fullScreen;

    /**
     * @param useInWhichPage 使用在那个页面
     */
    public PlayerViewStatus(int useInWhichPage) {
        this.useInWhichPage = useInWhichPage;
    }

    /**
     * Takes a snapshot that later status changes do not update until this method runs again.
     * Example: status 1 followed by a sync gives true, and setting status 3 afterwards leaves it
     * true.
     */
    public void syncFullScreenFromPlayList() {
        fullScreenFromInPlayList = playerViewStatus == 1;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setPlayerViewStatus(int playerViewStatus) {
        this.playerViewStatus = playerViewStatus;
    }

    public boolean isFullScreenFromInPlayList() {
        return fullScreenFromInPlayList;
    }

    public void clearFullScreenFromInPlayList() {
        this.fullScreenFromInPlayList = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int getUseInWhichPage() {
        return useInWhichPage;
    }

    public int getPlayerViewStatus() {
        return playerViewStatus;
    }

    /**
     * Restores the default status of 3 but leaves fullScreen and useInWhichPage as they are.
     */
    public void reset() {
        playerViewStatus = 3;
        fullScreenFromInPlayList = false;
    }

    public boolean isNotFullScreenStatus() {
        return playerViewStatus != 1;
    }

    @Override
    public String toString() {
        return "PlayerViewStatus{" +
                "fullScreenFromInPlayListStatus=" + fullScreenFromInPlayList +
                ", mUseInWhichPage=" + useInWhichPage +
                ", playerViewStatus=" + playerViewStatus +
                '}';
    }

}
