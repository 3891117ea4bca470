package glideoption;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

/**
 * The Glide option the floating buttons, the welcome page and the feed ads turn off: decoding into
 * hardware bitmaps, which their animations and drawing caches can't use.
 */
public final class GlideOptionKeys {

    public static final Option<Boolean> SWITCH_OPTION = Downsampler.ALLOW_HARDWARE_CONFIG;
    public static final Option<Boolean> OPTION_FLAG = Downsampler.ALLOW_HARDWARE_CONFIG;
    public static final Option<Boolean> BOOLEAN_OPTION = Downsampler.ALLOW_HARDWARE_CONFIG;
    public static final Option<Boolean> ANIMATE = Downsampler.ALLOW_HARDWARE_CONFIG;

    private GlideOptionKeys() {
    }
}
