/*
 * Holds the turntable settings read from the global config key bobo_turntable_config as a lazily
 * built process-wide instance. getInstance parses the stored JSON on first use and falls back to
 * built-in defaults when the key is missing or empty or the parse yields null; reload re-reads the
 * key and replaces the cached value.
 */
package com.kg.v1.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

import app.config.GlobalConfig2;
import app.feed2.JsonHelper;
import resource.ResourceUtils;
import video.yixia.tv.bbfeedplayer.R;

public class TurntableConfig {


    private static TurntableConfig instance;
    @SerializedName("onOff")
    @Expose
    private int onOff;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("txtTip")
    @Expose
    private String tipText;


    @SerializedName("onCoinOff")
    @Expose
    private int onCoinOff;
    @SerializedName("texts")
    @Expose
    private List<String> texts;

    @SerializedName("textsLogin")
    @Expose
    private List<String> loginTexts;

    public static TurntableConfig getInstance() {
        // Once an instance is cached it is returned without reading the config again; only reload
        // replaces it.
        if (instance != null) {
            return instance;
        }
        instance = parse(GlobalConfig2.getInstance().getString("bobo_turntable_config", null));
        if (instance == null) {
            instance = createDefault();
        }
        return instance;
    }


    public static void reload() {
        // May leave instance null when the key is empty; the next getInstance then re-parses and
        // falls back to the defaults, so getInstance itself never returns null.
        instance = parse(GlobalConfig2.getInstance().getString("bobo_turntable_config", null));
    }

    private static TurntableConfig createDefault() {
        // Defaults set both switches to 1, leave icon and link empty, and fill texts and
        // loginTexts from the same resource string array.
        TurntableConfig config = new TurntableConfig();
        config.setOnOff(1);
        config.setIcon("");
        config.setLink("");
        config.setOnOff(1);
        config.setTipText("官方");
        config.setOnCoinOff(1);
        config.setTexts(
                Arrays.asList(ResourceUtils.getStringArray(R.array.kg_reward_tips))
        );
        config.setLoginTexts(
                Arrays.asList(ResourceUtils.getStringArray(R.array.kg_reward_tips))
        );
        return config;
    }

    public static TurntableConfig parse(String json) {
        // Returns null for null or empty input without calling JsonHelper.
        return TextUtils.isEmpty(json) ? null : JsonHelper.getInstance().fromJson(json,
                TurntableConfig.class);
    }

    public int getOnCoinOff() {
        return onCoinOff;
    }

    public void setOnCoinOff(int onCoinOff) {
        this.onCoinOff = onCoinOff;
    }

    public List<String> getLoginTexts() {
        return loginTexts;
    }

    public void setLoginTexts(List<String> loginTexts) {
        this.loginTexts = loginTexts;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getTexts() {
        return texts;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }
}
