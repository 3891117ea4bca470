/*
 * Only the coin count is fixed at construction. The tip text and the user's reward-setting flag
 * are optional: they are set afterwards and stay null and false if no setter is called.
 */
package com.kg.v1.eventbus;

/**
 * Coins rewarded to the user; tips is the text to show with them.
 */
public class CoinRewardEvent {
    private final int coins;
    private String tips;
    private boolean userCloseRewardSetting;

    public CoinRewardEvent(int coins) {
        this.coins = coins;
    }

    public int getCoins() {
        return coins;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isUserCloseRewardSetting() {
        return userCloseRewardSetting;
    }

    public void setUserCloseRewardSetting(boolean userCloseRewardSetting) {
        this.userCloseRewardSetting = userCloseRewardSetting;
    }
}
