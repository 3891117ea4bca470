/*
 * Replacement for the Qiniu cloud upload SDK (com.qiniu.android), which the registry does not serve:
 * a small working stand-in with only the members this project calls, written from its callers. It
 * uploads a file as one multipart form POST (token, key, file) through OkHttp.
 */
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.persistent.FileRecorder;

/** Where uploads go and how often a failed one is tried again. */
public final class Configuration {
    /** The host used when no zone is given. */
    public static final String DEFAULT_HOST = "upload-host.example";

    final FixedZone zone;
    final FileRecorder recorder;
    final int retryMax;

    private Configuration(Builder builder) {
        this.zone = builder.zone == null ? new FixedZone(new String[]{DEFAULT_HOST}) : builder.zone;
        this.recorder = builder.recorder;
        this.retryMax = builder.retryMax;
    }

    public static final class Builder {
        private FixedZone zone;
        private FileRecorder recorder;
        private int retryMax = 3;

        public Builder zone(FixedZone zone) {
            this.zone = zone;
            return this;
        }

        public Builder recorder(FileRecorder recorder) {
            this.recorder = recorder;
            return this;
        }

        public Builder retryMax(int retryMax) {
            this.retryMax = retryMax;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
