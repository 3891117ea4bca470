package com.pelteno.view;

/**
 * How a ShimmerFrameLayout shines: whether it starts by itself and how long one sweep takes.
 */
public class ShimmerConfig {

    final boolean autoStart;
    final long duration;

    ShimmerConfig(Builder builder) {
        this.autoStart = builder.autoStart;
        this.duration = builder.duration;
    }

    public abstract static class Builder {
        boolean autoStart = true;
        long duration = 1000L;

        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = Math.max(1L, duration);
            return this;
        }

        public ShimmerConfig build() {
            return new ShimmerConfig(this);
        }
    }

    /**
     * A white highlight sweeping over the content.
     */
    public static class DefaultBuilder extends Builder {
    }
}
