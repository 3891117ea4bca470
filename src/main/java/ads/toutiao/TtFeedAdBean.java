/*
 * Adapts one SDK feed ad to the app's AbsThridSdkAdBean contract and serves as the base of
 * TtDrawFeedAdBean. Getters derive title, description, image URLs, pattern type and jump type from
 * the wrapped ad. bindAdToView registers the caller's views for interaction and relays show and
 * click events. bindMediaView puts the ad's own view into a caller's container and relays video
 * events through a listener bound just before. The ad source is whatever the caller last set, and
 * 0 before that.
 */
package ads.toutiao;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThridSdkAdBean;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

// 字节跳动信息流广告
public class TtFeedAdBean extends AbsThridSdkAdBean {
	TTFeedAd feedAd;
	int adSource;
	public TtFeedAdBean(TTFeedAd nativeFeedAd) {
    	this.feedAd = nativeFeedAd;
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
    public String getTitle() {
    	// Returns the shorter of title and description, or the non-empty one when either is empty.
    	// A description "Tap to play" (11 chars) wins over a 30-character title.
    	if(TextUtils.isEmpty(feedAd.getTitle()) || TextUtils.isEmpty(feedAd.getDescription())){
    		return TextUtils.isEmpty(feedAd.getTitle())?feedAd.getDescription():feedAd.getTitle();
    	}
    	return feedAd.getTitle().length() > feedAd.getDescription().length() ? 
    			feedAd.getDescription() : feedAd.getTitle();
    }

	@Override
    public String getDesc() {
        // Mirror of getTitle: returns the longer text, or the non-empty one.
        if (TextUtils.isEmpty(feedAd.getTitle()) || TextUtils.isEmpty(feedAd.getDescription())) {
            return TextUtils.isEmpty(feedAd.getDescription()) ? feedAd.getTitle()
            		: feedAd.getDescription();
        }
        return feedAd.getTitle().length() > feedAd.getDescription().length() ? 
        		feedAd.getTitle() : feedAd.getDescription(); 
    }

	@Override
    public String getIconUrl() {
    	// Returns null when the icon is missing or reports itself invalid, so callers never get a
    	// URL from an invalid image.
    	return feedAd.getIcon() == null || !feedAd.getIcon().isValid()
    			?null:feedAd.getIcon().getImageUrl();
    }
	
	@Override
	public Bitmap getAdLogo() {
		return feedAd.getAdLogo();
	}

	@Override
	public long getAppSize() {
		return feedAd.getAppSize();
	}
	
	@Override
    public List<String> getMultiPicUrls() {
    	List<TTImage> imgs = feedAd.getImageList();
    	List<String> urls = null;
    	// Returns null for a missing or empty image list, but an empty list when every image is
    	// null or invalid. getImageUrl treats both cases as no image.
    	if(imgs != null && imgs.size() > 0){
    		urls = new ArrayList<String>();
    		for (TTImage img : imgs) {
				if(img != null && img.isValid()){
					urls.add(img.getImageUrl());
				}
			}
    	}
    	return urls;
    }

	@Override
    public boolean isMediaData() {
    	return getAdPatternType() == 4;
    }

	@Override
    public int getAdPatternType() {
    	// Image mode 4 maps to 3, and modes 5 and 15 map to 4, which makes isMediaData true. Any
    	// other mode stays 1.
    	int ptype = 1;
    	int imageMode = feedAd.getImageMode();
		switch (imageMode) {
		case 4:
			ptype = 3;
			break;
		case 5:
		case 15://视频流(全屏视频，暂时给视频类型)
			ptype = 4;
			break;
		}
        return ptype;
    }

	@Override
	public String getHtmlSnippet() {
		return null;
	}
	
	@Override
	public String getImageUrl() {
		List<String> urls = getMultiPicUrls();
		return urls == null || urls.size() <=0 ?null:urls.get(0);
	}

	@Override
    public int getJumpType() {
		// Interaction type 4 maps to 3, type 5 maps to 2, and anything else maps to 1.
		int jtype = 1;
		switch (feedAd.getInteractionType()) {
		case 4:
			jtype = 3;
			break;
		case 5:
			jtype = 2;
			break;
		}
        return jtype;
    }

	@Override
    public int getSdkAdType() {
        return 11;
    }
	
	@Override
	public View bindAdToView(Object... parms) {
		// Expects Context, ViewGroup, clickable list, creative list and ADEventListener, in that
		// order. With a null ViewGroup nothing is registered. This method always returns null.
		Context context = (Context) parms[0];
		ViewGroup viewGroup = (ViewGroup) parms[1];
		List<View> clickable = (List<View>) parms[2];
		List<View> creative = (List<View>) parms[3];
		final ThridSdkAdBean.ADEventListener eventListener = (ThridSdkAdBean.ADEventListener) parms[4];
		if(viewGroup != null){
			feedAd.registerViewForInteraction(viewGroup, clickable, creative, new TTNativeAd.AdInteractionListener() {
				
				@Override
				public void onAdShow(TTNativeAd ad) {
					eventListener.onADExposed(null);
				}
				
				@Override
				public void onAdCreativeClick(View view, TTNativeAd ad) {
					eventListener.onAdCreativeClick(view);
				}
				
				@Override
				public void onAdClicked(View view, TTNativeAd ad) {
					eventListener.onADClicked(view);
				}
			});
		}
		return null;
	}
	
	@Override
	public View bindMediaView(Object... parms) {
		ViewGroup container = (ViewGroup) parms[0];
		ThridSdkAdBean.ADMediaListener mediaListener = (ThridSdkAdBean.ADMediaListener) parms[1];
		try {
			// The video listener is bound before the view is attached. Any Throwable is printed
			// and swallowed, and the container is returned either way, even when nothing was
			// added.
			View videoView = feedAd.getAdView();
			if(videoView != null){
				if(container != null){
					bindVideoListener(mediaListener);
					container.removeAllViews();
					container.addView(videoView);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return container;
	}
	
	private void bindVideoListener(final ThridSdkAdBean.ADMediaListener listener) {
		feedAd.setVideoAdListener( new TTFeedAd.VideoAdListener() {
			@Override
			public void onVideoLoad(TTFeedAd ad) {
				// This callback carries no duration, so 0 is reported.
				listener.onVideoLoaded(0);
			}
			@Override
			public void onVideoError(int errorCode, int extraCode) {
				listener.onVideoError(" errorCode: "+errorCode+" extraCode: "+extraCode);
			}
			@Override
			public void onVideoAdStartPlay(TTFeedAd ad) {
				listener.onVideoStart();
			}
			@Override
			public void onVideoAdPaused(TTFeedAd ad) {
				listener.onVideoPause();
			}
			@Override
			public void onVideoAdContinuePlay(TTFeedAd ad) {
				listener.onVideoAdContinuePlay();
			}
			
			@Override
			public void onProgressUpdate(long current, long duration) {
			}
			@Override
			public void onVideoAdComplete(TTFeedAd ad) {
			}
		});
	}
}
