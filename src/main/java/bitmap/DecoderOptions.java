package bitmap;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

/**
 * Glide's decoder options that the ad views set.
 */
public final class DecoderOptions {

    /** Whether Glide may decode into hardware bitmaps (Downsampler.ALLOW_HARDWARE_CONFIG). */
    public static final Option<Boolean> ALLOW_HARDWARE_CONFIG = Downsampler.ALLOW_HARDWARE_CONFIG;

    private DecoderOptions() {
    }
}
