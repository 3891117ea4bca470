/*
 * Wraps a full-screen video ad so the app can show it from an Activity and toggle its download
 * bar, and stores the caller's ad source.
 */
package ads.toutiao;

import android.app.Activity;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThridSdkFullScreenVideoAdBean;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TtFullScreenVideoAdBean extends AbsThridSdkAdBean implements ThridSdkFullScreenVideoAdBean {
	
	TTFullScreenVideoAd fullScreenAd;
	int adSource;

	public TtFullScreenVideoAdBean(TTFullScreenVideoAd splashAd) {
		this.fullScreenAd = splashAd;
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
    public boolean showFullScreenVideoAd(Activity context) {
    	// Returns true unconditionally once the show call returns without throwing.
    	fullScreenAd.showFullScreenVideoAd(context);
        return true;
    }
    
    @Override
    public void setShowDownLoadBar(boolean show){
        fullScreenAd.setShowDownLoadBar(show);
    }

    /**
     * The same constant 11 is returned by TtFeedAdBean, TtInteractionAdBean and
     * TtRewardVideoAdBean.
     */
    @Override
    public int getSdkAdType() {
        return 11;
    }
    
}
