/*
 * Stand-in for the Tencent GDT ad SDK, which can't be had: it serves no ads, so no
 * NativeUnifiedADData ever reaches the app; the views are plain containers. Called members only.
 */
package com.qq.e.ads.cfg;

/** The video settings that NativeUnifiedADData.bindMediaView takes; the stand-in plays nothing. */
public class VideoOption {

    private VideoOption() {
    }

    public static class Builder {

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
