/*
 * Reads a wave record from a JSONObject in parse and offers getWaveText, which formats the stored
 * wave int by passing 2 and the value to StringUtils.decimalFormat. The other fields have plain
 * getters and setters, while wave itself has only a setter.
 */
package com.kg.v1.model;

import org.json.JSONObject;

import video.yixia.tv.lab.utils.StringUtils;

public class WaveInfo {

    private int wave;
    private String moneyText;
    private String jumpUrl;
    private int money;

    /**
     * Null for null input; otherwise missing keys give 0 for money and wave and "" for the
     * strings, with moneyText taken from the key "moneyE2".
     */
    public static WaveInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return  null;
        }
        WaveInfo waveInfo = new WaveInfo();
        waveInfo.setMoney(jsonObject.optInt("money"));
        waveInfo.setMoneyText(jsonObject.optString("moneyE2"));
        waveInfo.setWave(jsonObject.optInt("wave"));
        waveInfo.setJumpUrl(jsonObject.optString("jumpUrl"));
        return waveInfo;
    }

    public String getWaveText() {
        return StringUtils.decimalFormat(2, wave);
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setWave(int wave) {
        this.wave = wave;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public void setMoneyText(String moneyText) {
        this.moneyText = moneyText;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
