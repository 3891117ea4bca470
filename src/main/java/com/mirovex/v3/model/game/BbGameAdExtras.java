/*
 * Carries the ad ids that a game sends, one field per JSON key, each read by Gson and exposed
 * through a getter only. With no setters and only the implicit constructor, every value comes from
 * the JSON, and any key the game leaves out reads as null.
 */
package com.mirovex.v3.model.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ad ids that a game hands with a reward video request ("_adExtras"): one per ad source
 * (gdt, csj, sigmob, baidu, and the full-screen ids), and a second set with the suffix 2.
 * Filled by Gson only.
 */
public class BbGameAdExtras {

    @Expose
    @SerializedName("gdt")
    private String gdt;

    @Expose
    @SerializedName("csj")
    private String csj;

    @Expose
    @SerializedName("sigmob")
    private String sigmob;

    @Expose
    @SerializedName("baidu")
    private String baidu;

    /**
     * The full-screen ids come under their own keys, ttFullPid and sigmobFullPid, apart from the
     * plain per-source keys.
     */
    @Expose
    @SerializedName("ttFullPid")
    private String ttFullPid;

    @Expose
    @SerializedName("sigmobFullPid")
    private String sigmobFullPid;

    /**
     * From here on the keys repeat the six above with the suffix 2. Each is a separate field
     * filled on its own, so one set can be present while the other is null.
     */
    @Expose
    @SerializedName("gdt2")
    private String gdt2;

    @Expose
    @SerializedName("csj2")
    private String csj2;

    @Expose
    @SerializedName("sigmob2")
    private String sigmob2;

    @Expose
    @SerializedName("baidu2")
    private String baidu2;

    @Expose
    @SerializedName("ttFullPid2")
    private String ttFullPid2;

    @Expose
    @SerializedName("sigmobFullPid2")
    private String sigmobFullPid2;

    public String getGdt() {
        return gdt;
    }

    public String getCsj() {
        return csj;
    }

    public String getSigmob() {
        return sigmob;
    }

    public String getBaidu() {
        return baidu;
    }

    public String getTtFullPid() {
        return ttFullPid;
    }

    public String getSigmobFullPid() {
        return sigmobFullPid;
    }

    public String getGdt2() {
        return gdt2;
    }

    public String getCsj2() {
        return csj2;
    }

    public String getSigmob2() {
        return sigmob2;
    }

    public String getBaidu2() {
        return baidu2;
    }

    public String getTtFullPid2() {
        return ttFullPid2;
    }

    public String getSigmobFullPid2() {
        return sigmobFullPid2;
    }
}
