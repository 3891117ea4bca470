/*
 * Replacement for the Qiniu cloud upload SDK (com.qiniu.android), which the registry does not serve:
 * a small working stand-in with only the members this project calls, written from its callers. It
 * uploads a file as one multipart form POST (token, key, file) through OkHttp.
 */
package com.qiniu.android.common;

/** The upload hosts to use, the first one first. */
public class FixedZone {
    private final String[] hosts;

    public FixedZone(String[] hosts) {
        this.hosts = hosts == null ? new String[0] : hosts.clone();
    }

    public String[] getHosts() {
        return hosts.clone();
    }
}
