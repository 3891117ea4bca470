/*
 * Builds an entry record by hand from a JSONObject with org.json opt getters, then exposes plain
 * getters and setters; parse is the only place the JSON key names appear.
 */
package com.kg.v1.model;

import org.json.JSONObject;

public class EntryInfo {
    private String entryId;
    private String entryName;
    private String summary;
    private String jumpUrl;
    /**
     * Raw switch value from "onOff"; nothing in this class decides which numbers mean on.
     */
    private int onOff;

    /**
     * Returns null only for a null object; otherwise every field is set, so missing keys become ""
     * for the strings (optString default) and 0 for onOff (optInt default), never null.
     */
    public static EntryInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        EntryInfo entryInfo = new EntryInfo();
        entryInfo.setEntryId(jsonObject.optString("entryId"));
        entryInfo.setEntryName(jsonObject.optString("entryName"));
        entryInfo.setJumpUrl(jsonObject.optString("jumpUrl"));
        entryInfo.setOnOff(jsonObject.optInt("onOff"));
        entryInfo.setSummary(jsonObject.optString("summary"));
        return entryInfo;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }
}
