/*
 * Immutable reporter settings, filled through the nested Builder and frozen by build(), which
 * hands the builder to the private constructor to copy each value once. The builder starts from
 * defaults, keeps the application context, and clamps retry count, batch size and upload interval
 * to at least 1.
 */
package eventreport;

import android.content.Context;

import tracking.DeliverHandler;

/**
 * Settings of EventReporter: whether it runs, the environment, how many times a batch is tried,
 * the batch size, the most bytes of events kept, the seconds between uploads and the delivery.
 */
public class EventReportConfig {

    public final Context context;
    public final boolean enabled;
    public final int environment;
    public final int retryCount;
    public final int batchSize;
    public final long maxCacheSize;
    public final int uploadInterval;
    public final DeliverHandler delivery;

    /**
     * The only way in is Builder.build(), so each instance holds the builder's values at that
     * moment; later builder calls do not change it.
     */
    private EventReportConfig(Builder builder) {
        context = builder.context;
        enabled = builder.enabled;
        environment = builder.environment;
        retryCount = builder.retryCount;
        batchSize = builder.batchSize;
        maxCacheSize = builder.maxCacheSize;
        uploadInterval = builder.uploadInterval;
        delivery = builder.delivery;
    }

    public static class Builder {
        private final Context context;
        private boolean enabled = true;
        private int environment;
        private int retryCount = 1;
        private int batchSize = 10;
        /**
         * Default is 512 * 1024 = 524288 bytes; setMaxCacheSize takes any value as given, zero or
         * negative included.
         */
        private long maxCacheSize = 512 * 1024L;
        private int uploadInterval = 30;
        private DeliverHandler delivery;

        public Builder(Context context) {
            // Keeps the application context instead of the one passed (for example an Activity),
            // so the config holds no short-lived context; null stays null.
            this.context = context != null ? context.getApplicationContext() : null;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setEnvironment(int environment) {
            this.environment = environment;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            // Values below 1 become 1: setRetryCount(0) or setRetryCount(-3) gives 1, while 3
            // stays 3; setBatchSize clamps the same way.
            this.retryCount = Math.max(1, retryCount);
            return this;
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSize = Math.max(1, batchSize);
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        /** Seconds between two timed uploads. */
        public Builder setUploadInterval(int seconds) {
            // Setting 0 gives a 1-second interval rather than none.
            this.uploadInterval = Math.max(1, seconds);
            return this;
        }

        public Builder setDelivery(DeliverHandler delivery) {
            this.delivery = delivery;
            return this;
        }

        public EventReportConfig build() {
            return new EventReportConfig(this);
        }
    }
}
