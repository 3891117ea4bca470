/*
 * Wallet summary that parse builds from a JSONObject with three optional sub-objects, gold, money
 * and borrow, each filling its own group of fields. Missing sub-objects leave their fields at Java
 * defaults, except the money amount, which always gets a string. The rest of the class is plain
 * getters and setters.
 */
package com.kg.v1.model;

import org.json.JSONObject;

import video.yixia.tv.lab.utils.StringUtils;

public class WalletInfo {
    private int goldAmount;
    private String goldUrl;
    private String goldMoneyAmount;

    private String moneyAmount;
    private String moneyUrl;
    private String withdrawUrl;
    private String moneyBtnText;

    private String borrowUrl;
    private String borrowBtnText;

    /**
     * Set only from the "onOff" values of the money and borrow blocks; false when a block is
     * absent.
     */
    private boolean moneyEnabled;
    private boolean borrowEnabled;

    public int getGoldAmount() {
        return goldAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this.goldAmount = goldAmount;
    }

    public String getGoldUrl() {
        return goldUrl;
    }

    public void setGoldUrl(String goldUrl) {
        this.goldUrl = goldUrl;
    }

    public void setGoldMoneyAmount(String goldMoneyAmount) {
        this.goldMoneyAmount = goldMoneyAmount;
    }

    public void setBorrowEnabled(boolean borrowEnabled) {
        this.borrowEnabled = borrowEnabled;
    }

    public String getGoldMoneyAmount() {
        return goldMoneyAmount;
    }

    public void setMoneyAmount(String moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public String getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyUrl(String moneyUrl) {
        this.moneyUrl = moneyUrl;
    }

    public String getMoneyUrl() {
        return moneyUrl;
    }

    public void setWithdrawUrl(String withdrawUrl) {
        this.withdrawUrl = withdrawUrl;
    }

    public String getWithdrawUrl() {
        return withdrawUrl;
    }

    public void setMoneyBtnText(String moneyBtnText) {
        this.moneyBtnText = moneyBtnText;
    }

    public String getMoneyBtnText() {
        return moneyBtnText;
    }

    public void setBorrowUrl(String borrowUrl) {
        this.borrowUrl = borrowUrl;
    }

    public boolean isMoneyEnabled() {
        return moneyEnabled;
    }

    public void setBorrowBtnText(String borrowBtnText) {
        this.borrowBtnText = borrowBtnText;
    }

    public String getBorrowBtnText() {
        return borrowBtnText;
    }

    public void setMoneyEnabled(boolean moneyEnabled) {
        this.moneyEnabled = moneyEnabled;
    }

    public String getBorrowUrl() {
        return borrowUrl;
    }

    public boolean isBorrowEnabled() {
        return borrowEnabled;
    }

    /**
     * Returns null only for null input. Example: {"money":{"moneyAmount":3.5,"onOff":1}} passes
     * 3.5 and 2 to StringUtils.formatDecimal for the amount and sets moneyEnabled true, while
     * goldAmount stays 0 and goldUrl stays null.
     */
    public static WalletInfo parse(JSONObject json) {
        if (null == json) {
            return null;
        }
        WalletInfo walletInfo = new WalletInfo();
        // Without a gold object goldAmount stays 0 and both gold strings stay null; with one,
        // missing keys become 0 or "".
        JSONObject gold = json.optJSONObject("gold");
        if (null != gold) {
            walletInfo.setGoldAmount(gold.optInt("goldAmount"));
            walletInfo.setGoldUrl(gold.optString("goldURL"));
            walletInfo.setGoldMoneyAmount(gold.optString("goldMoneyAmount"));
        }
        JSONObject money = json.optJSONObject("money");
        if (null != money) {
            // The has check separates a missing amount, which becomes "0.00", from a present one;
            // a present non-numeric value makes optDouble return NaN, and that NaN is passed to
            // formatDecimal.
            walletInfo.setMoneyAmount(money.has("moneyAmount")
                    ? StringUtils.formatDecimal(money.optDouble("moneyAmount"), 2) : "0.00");
            walletInfo.setMoneyUrl(money.optString("moneyURL"));
            walletInfo.setWithdrawUrl(money.optString("withdrawURL"));
            // Only 1 enables; optInt with default 0 turns a missing key into disabled.
            walletInfo.setMoneyEnabled(money.optInt("onOff", 0) == 1);
            walletInfo.setMoneyBtnText(money.optString("btnText"));
        }else {
            // Without a money object the amount is set to "0.0", while the URLs and button text
            // stay null and moneyEnabled stays false.
            walletInfo.setMoneyAmount("0.0");
        }
        JSONObject borrow = json.optJSONObject("borrow");
        if (null != borrow) {
            // Same 1-means-on rule as the money block; the borrow link is read from "jumpUrl"
            // rather than a key ending in "URL".
            walletInfo.setBorrowEnabled(borrow.optInt("onOff", 0) == 1);
            walletInfo.setBorrowUrl(borrow.optString("jumpUrl"));
            walletInfo.setBorrowBtnText(borrow.optString("btnText"));
        }
        return walletInfo;
    }
}
