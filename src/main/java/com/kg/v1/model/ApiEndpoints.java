/*
 * Gson-mapped bundle of named API base addresses, one string per service, plus a local enabled
 * flag; toString renders them as a labeled multi-line block for display.
 */
package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiEndpoints {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("bobo_api")
    @Expose
    private String boboApi;
    @SerializedName("cfg_api")
    @Expose
    private String cfgApi;
    @SerializedName("redpack_api")
    @Expose
    private String redpackApi;
    @SerializedName("log_api")
    @Expose
    private String logApi;
    @SerializedName("kandian_api")
    @Expose
    private String kandianApi;
    @SerializedName("game_api")
    @Expose
    private String gameApi;
    private boolean enabled;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setBoboApi(String boboApi) {
        this.boboApi = boboApi;
    }

    public String getBoboApi() {
        return boboApi;
    }

    public void setCfgApi(String cfgApi) {
        this.cfgApi = cfgApi;
    }

    public String getCfgApi() {
        return cfgApi;
    }

    public void setLogApi(String logApi) {
        this.logApi = logApi;
    }

    public String getLogApi() {
        return logApi;
    }


    public void setKandianApi(String kandianApi) {
        this.kandianApi = kandianApi;
    }

    public String getKandianApi() {
        return kandianApi;
    }

    public void setRedpackApi(String redpackApi) {
        this.redpackApi = redpackApi;
    }

    public String getRedpackApi() {
        return redpackApi;
    }


    public void setGameApi(String gameApi) {
        this.gameApi = gameApi;
    }

    public String getGameApi() {
        return gameApi;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Emits the name, a full-width colon and a newline, then one labeled line per endpoint in
        // a fixed order; any unset field prints as null.
        return name + "：" + "\n" +
                "波波API：" + boboApi + "\n" +
                "波波全局配置：" + cfgApi + "\n" +
                "波波红包：" + redpackApi + "\n" +
                "波波日志：" + logApi + "\n" +
                "看点API：" + kandianApi + "\n" +
                "游戏API：" + gameApi + "\n";
    }
}
