/*
 * Wraps an interstitial ad so the app can show it from an Activity and read its interaction type,
 * and stores the caller's ad source.
 */
package ads.toutiao;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThridSdkInteractionAdBean;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

/**
 * 插屏广告
 */

public class TtInteractionAdBean extends AbsThridSdkAdBean  implements ThridSdkInteractionAdBean{

    TTInteractionAd interactionAd;
    int adSource;
    public TtInteractionAdBean(TTInteractionAd nativeFeedAd) {
        this.interactionAd = nativeFeedAd;
    }
    
    @Override
	public void setAdSource(int source) {
		this.adSource = source;
	}
	
	@Override
	public int getAdSource() {
		return this.adSource;
	}

    @Override
    public boolean showInteractionAd(Activity context) {
        // Returns true whether or not the ad actually appears.
        interactionAd.showInteractionAd(context);
        return true;
    }

    @Override
    public int getInteractionType() {
        // Passed through unmapped, unlike TtFeedAdBean.getJumpType, which remaps the same kind of
        // value.
        return interactionAd.getInteractionType();
    }

	@Override
    public int getSdkAdType() {
        return 11;
    }
}
