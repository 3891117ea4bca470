/*
 * Wraps a reward video ad so the app can show it from an Activity, and stores the caller's ad
 * source. getSdkAdType returns 11.
 */
package ads.toutiao;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThridSdkRewardVideoAdBean;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频
 */

public class TtRewardVideoAdBean extends AbsThridSdkAdBean implements ThridSdkRewardVideoAdBean{

	TTRewardVideoAd rewardVideoAd;
	int adSource;
	public TtRewardVideoAdBean(TTRewardVideoAd splashAd) {
		this.rewardVideoAd = splashAd;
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
    public int getSdkAdType() {
        return 11;
    }

    @Override
    public boolean showRewardVideoAd(Activity activity){
    	// Always reports true once the SDK show call returns.
    	rewardVideoAd.showRewardVideoAd(activity);
    	return true;
    }
}
