package ads.gdt;

import com.qq.e.ads.cfg.VideoOption;

/**
 * The video settings of a GDT native ad's media view: whether autoplay starts muted, and the
 * autoplay policy (FeedUiConfig.getGdtAutoPlayPolicy()).
 */
public class GdtVideoOptions {

    public static VideoOption create(boolean autoPlayMuted, int autoPlayPolicy) {
        return new VideoOption.Builder()
                .setAutoPlayMuted(autoPlayMuted)
                .setAutoPlayPolicy(autoPlayPolicy)
                .build();
    }
}
