/*
 * Describes one request as parsed from JSON: a url, a method string, a body of string key-value
 * pairs, an expire value and an addressUrl.
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestConfig {
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("method")
    private String method;

    /**
     * There is no setter for body, so only deserialization fills it; it is null when the key is
     * absent.
     */
    @Expose
    @SerializedName("body")
    private Map<String, String> body;

    /**
     * Boxed Integer, so an absent expire key stays null and can be told apart from an explicit 0.
     */
    @Expose
    @SerializedName("expire")
    private Integer expire;

    @Expose
    @SerializedName(value = "addressUrl")
    private String addressUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getBody() {
        return body;
    }

    public Integer getExpire() {
        return expire;
    }

    public void setExpire(Integer expire) {
        this.expire = expire;
    }

    public String getAddressUrl() {
        return addressUrl;
    }

    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }
}
