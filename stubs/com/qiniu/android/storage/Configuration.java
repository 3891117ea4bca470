/*
 * Small working replacement for the Qiniu cloud upload SDK's members that this app calls: a form
 * upload (multipart POST of token, key and file) through okhttp to the upload host that the
 * Configuration's zone names, with progress, cancel and retries. No resumable upload.
 */
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.persistent.FileRecorder;

public final class Configuration {

    /** The host used when the configuration names no zone. */
    public static final String DEFAULT_UP_HOST = "upload.qiniup.com";

    final FixedZone zone;
    final int retryMax;
    final FileRecorder recorder;

    private Configuration(Builder builder) {
        this.zone = builder.zone != null ? builder.zone : new FixedZone(new String[]{DEFAULT_UP_HOST});
        this.retryMax = builder.retryMax;
        this.recorder = builder.recorder;
    }

    public static class Builder {
        private FixedZone zone;
        private int retryMax = 3;
        private FileRecorder recorder;

        public Builder zone(FixedZone zone) {
            this.zone = zone;
            return this;
        }

        /** How many more times a failed request is tried, on each host. */
        public Builder retryMax(int retryMax) {
            this.retryMax = Math.max(0, retryMax);
            return this;
        }

        public Builder recorder(FileRecorder recorder) {
            this.recorder = recorder;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
