/*
 * Small working replacement for the Qiniu cloud upload SDK's members that this app calls: a form
 * upload (multipart POST of token, key and file) through okhttp to the upload host that the
 * Configuration's zone names, with progress, cancel and retries. No resumable upload.
 */
package com.qiniu.android.common;

/** The upload hosts to use, first one first; a host without a scheme is reached over https. */
public class FixedZone {

    private final String[] upDomains;

    public FixedZone(String[] upDomains) {
        if (upDomains == null || upDomains.length == 0) {
            throw new IllegalArgumentException("at least one upload host is needed");
        }
        this.upDomains = upDomains.clone();
    }

    /** The upload URLs, in order, each with its scheme. */
    public String[] upUrls() {
        String[] urls = new String[upDomains.length];
        for (int i = 0; i < upDomains.length; i++) {
            String domain = upDomains[i];
            urls[i] = domain.startsWith("http://") || domain.startsWith("https://") ? domain : "https://" + domain;
        }
        return urls;
    }
}
