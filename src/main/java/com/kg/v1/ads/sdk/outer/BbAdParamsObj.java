/*
 * Carries the parameters for one ad request: a source number, a display type, several slot id
 * strings with d-prefixed and Full variants, a raw JSON string with its what label, statistics
 * text, and task, position and hash numbers. Callers create it with a source and a display type,
 * then fill it through the setters, through build, which copies fields out of a JSON string, or
 * through one of the two fixed-id builders. Each builder returns this, so it can be chained
 * straight after the constructor. The class stores whatever it is given and checks none of the
 * values.
 */
package com.kg.v1.ads.sdk.outer;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Every field is an int or a String, so instances serialize with no custom code.
 */
public class BbAdParamsObj implements Serializable {

    public static final String PARAMS_BbAdParamsObj = "BbAdParamsObj";

    public static final int ParamsAdType_Reward = 1000;
    public static final int ParamsAdType_FullScreen = 1001;
    public static final int ParamsAdType_Interaction = 1002;

    /**
     * Set by the constructor, but build overwrites it with 0 when the JSON has no fromSource key.
     */
    private int fromSource;
    /**
     * Only the constructor and setter change this; build never reads a display type from the JSON.
     */
    private int showAdType;
    private String gdtPid;
    private String ttPid;
    private String sigmobPid;
    private String baiduPid;
    /**
     * The d-prefixed ids are filled only by their setters or by build; the two fixed-id builders
     * leave them as they are.
     */
    private String dGdtPid;
    private String dTtPid;
    private String dSigmobPid;
    private String dBaiduPid;

    /**
     * The Full ids, like the d-prefixed ones, come only from build or their setters.
     */
    private String sigmobFullPid;

    private String ttFullPid;

    private String dTtFullPid;

    private String dSigmobFullPid;

    /**
     * Holds the raw text exactly as passed to build, even when that text fails to parse.
     */
    private String jsonParams;
    private String statisticParams;
    private String what;
    /**
     * Neither this nor statisticParams is touched by build; only their setters change them.
     */
    private int fromHashCode;
    private int taskId;
    private int posId;

    public BbAdParamsObj(int fromSource, int showAdType) {
        this.fromSource = fromSource;
        this.showAdType = showAdType;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public int getShowAdType() {
        return showAdType;
    }

    public void setShowAdType(int showAdType) {
        this.showAdType = showAdType;
    }

    public String getGdtPid() {
        return gdtPid;
    }

    public void setGdtPid(String gdtPid) {
        this.gdtPid = gdtPid;
    }

    public String getTtPid() {
        return ttPid;
    }

    public void setTtPid(String ttPid) {
        this.ttPid = ttPid;
    }

    public String getSigmobPid() {
        return sigmobPid;
    }

    public void setSigmobPid(String sigmobPid) {
        this.sigmobPid = sigmobPid;
    }

    public String getBaiduPid() {
        return baiduPid;
    }

    public void setBaiduPid(String baiduPid) {
        this.baiduPid = baiduPid;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public void setStatisticParams(String statisticParams) {
        this.statisticParams = statisticParams;
    }

    public String getStatisticParams() {

        return statisticParams;

    }

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getFromHashCode() {
        return fromHashCode;
    }

    public void setFromHashCode(int fromHashCode) {
        this.fromHashCode = fromHashCode;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getdGdtPid() {
        return dGdtPid;
    }

    public void setdGdtPid(String dGdtPid) {
        this.dGdtPid = dGdtPid;
    }

    public String getdTtPid() {
        return dTtPid;
    }

    public void setdTtPid(String dTtPid) {
        this.dTtPid = dTtPid;
    }

    public String getdSigmobPid() {
        return dSigmobPid;
    }

    public void setdSigmobPid(String dSigmobPid) {
        this.dSigmobPid = dSigmobPid;
    }

    public String getdBaiduPid() {
        return dBaiduPid;
    }

    public void setdBaiduPid(String dBaiduPid) {
        this.dBaiduPid = dBaiduPid;
    }

    public String getdTtFullPid() {
        return dTtFullPid;
    }

    public void setdTtFullPid(String dTtFullPid) {
        this.dTtFullPid = dTtFullPid;
    }

    public String getTtFullPid() {
        return ttFullPid;
    }

    public void setTtFullPid(String ttFullPid) {
        this.ttFullPid = ttFullPid;
    }

    public String getSigmobFullPid() {
        return sigmobFullPid;
    }

    public void setSigmobFullPid(String sigmobFullPid) {
        this.sigmobFullPid = sigmobFullPid;
    }

    public String getdSigmobFullPid() {
        return dSigmobFullPid;
    }

    public void setdSigmobFullPid(String dSigmobFullPid) {
        this.dSigmobFullPid = dSigmobFullPid;
    }

    public int getPosId() {
        return posId;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    /**
     * Stores what and the raw text first, so both are kept even if parsing fails. If the text is
     * not a JSON object, the constructor throws before any field is set, so the rest of the object
     * keeps its earlier values. Once parsing succeeds, no opt call can throw, so every listed
     * field is assigned.
     */
    public BbAdParamsObj build(String what, String jsonParams) {

        setWhat(what);
        setJsonParams(jsonParams);
        try {
            JSONObject pJson = new JSONObject(jsonParams);
            // optInt yields 0 for a missing or non-numeric key, so {"ttPid":"x"} sets fromSource
            // and posId to 0.
            setFromSource(pJson.optInt("fromSource"));
            // optString yields an empty string for a missing key, so each id absent from the JSON
            // becomes empty rather than staying unchanged or becoming null.
            setGdtPid(pJson.optString("gdtPid"));
            setTtPid(pJson.optString("ttPid"));
            setSigmobPid(pJson.optString("sigmobPid"));
            setBaiduPid(pJson.optString("baiduPid"));
            setdGdtPid(pJson.optString("dGdtPid"));
            setdTtPid(pJson.optString("dTtPid"));
            setdSigmobPid(pJson.optString("dSigmobPid"));
            setdBaiduPid(pJson.optString("dBaiduPid"));

            setTtFullPid(pJson.optString("ttFullPid"));
            setSigmobFullPid(pJson.optString("sigmobFullPid"));
            setdTtFullPid(pJson.optString("dTtFullPid"));
            setdSigmobFullPid(pJson.optString("dSigmobFullPid"));
            setPosId(pJson.optInt("posId"));

            // keeps the current task id when the JSON has none
            setTaskId(pJson.optInt("taskId", taskId));
        } catch (Exception e) {
            // The failure is only printed; callers still get this back and cannot tell from the
            // return value that parsing failed.
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Sets three ids from fixed pairs, taking the first of each pair when mustBrowse is true and
     * the second when it is false. Other fields are left alone.
     */
    public BbAdParamsObj buildFeedTaskBanner(boolean mustBrowse) {

        ttPid = mustBrowse ? "TT_PID_PLACEHOLDER_1" : "TT_PID_PLACEHOLDER_2";
        gdtPid = mustBrowse ? "GDT_PID_PLACEHOLDER_1" : "GDT_PID_PLACEHOLDER_2";
        sigmobPid = mustBrowse ? "SIGMOB_PID_PLACEHOLDER_1" : "SIGMOB_PID_PLACEHOLDER_2";
        // The same baidu id is used whichever way mustBrowse goes.
        baiduPid ="BAIDU_PID_PLACEHOLDER";

        return this;
    }

    /**
     * Sets the same four ids as buildFeedTaskBanner, with a different fixed set that does not
     * depend on any argument.
     */
    public BbAdParamsObj buildIndexActionButton() {

        ttPid = "TT_PID_PLACEHOLDER_3";
        gdtPid = "GDT_PID_PLACEHOLDER_3";
        sigmobPid ="SIGMOB_PID_PLACEHOLDER_3";
        baiduPid ="BAIDU_PID_PLACEHOLDER";

        return this;
    }

}
