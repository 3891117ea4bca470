/*
 * Adapts one SDK native ad object to the app's AbsThridSdkAdBean contract. Most getters forward
 * straight to the wrapped ad. Title and description are chosen by their length, and the SDK's
 * pattern type is remapped to the app's codes. bindAdToView and bindMediaView take positional
 * Object varargs in a fixed order, then relay SDK callbacks to the app's listeners with errors
 * turned into strings. The ad source is whatever the caller last set, and 0 before that.
 */
package ads.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThridSdkAdBean;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

import video.yixia.tv.lab.logger.DebugLog;

public class GdtNativeAdBean extends AbsThridSdkAdBean{
	/**
	 * Dereferenced without null checks throughout, so it must be non-null.
	 */
	NativeUnifiedADData nativeAd;
	int adSource;
	public GdtNativeAdBean(NativeUnifiedADData nativeAd) {
		this.nativeAd = nativeAd;
	}
	
	@Override
	public int getAppStatus() {
		return nativeAd.getAppStatus();
	}
	
	@Override
	public int getProgress() {
		return nativeAd.getProgress();
	}
	
	@Override
	public long getDownloadCount() {
		return nativeAd.getDownloadCount();
	}
	
	@Override
	public int getAppScore() {
		return nativeAd.getAppScore();
	}
	
	@Override
	public double getAppPrice() {
		return nativeAd.getAppPrice();
	}
	
	
	
	@Override
	public void negativeFeedback() {
		nativeAd.negativeFeedback();
	}

	/**
	 * Expects five arguments in this order: Context, NativeAdContainer, clickable view list,
	 * custom view list, ADEventListener. A wrong type throws ClassCastException, and fewer than
	 * five arguments throw ArrayIndexOutOfBoundsException. This method always returns null.
	 */
	@Override
	public View bindAdToView(Object... parms) {
		Context context = (Context) parms[0];
		NativeAdContainer mContainer = (NativeAdContainer) parms[1];
		List<View> clickableViews = (List<View>) parms[2];
		List<View> customViews = (List<View>) parms[3];
		ThridSdkAdBean.ADEventListener eventListener = (ThridSdkAdBean.ADEventListener) parms[4];
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
        nativeAd.bindAdToView(context, mContainer, params, clickableViews);
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
			@Override
			public void onADExposed() {
				eventListener.onADExposed(null);
			}
			
			@Override
			public void onADClicked() {
				eventListener.onADClicked(null);
			}
			
			@Override
			public void onADError(AdError error) {
				// Code and message are concatenated with no separator, so code 100 with message
				// "no fill" becomes "100no fill". A null error becomes "error".
				eventListener.onADError(error==null?"error":error.getErrorCode()+error.getErrorMsg());
			}
			
			@Override
			public void onADStatusChanged() {
				eventListener.onADStatusChanged();
			}
		});
		return null;
	}
	
	@Override
	public void setAdSource(int source) {
		this.adSource = source;
	}
	
	@Override
	public int getAdSource() {
		return this.adSource;
	}
	
	/**
	 * Returns the shorter of title and description, or the non-empty one when either is empty. For
	 * example, title "Play now" (8 chars) and description "Build your city today" (21) give "Play
	 * now". Equal lengths give the title.
	 */
	@Override
    public String getTitle() {
    	if(TextUtils.isEmpty(nativeAd.getTitle()) || TextUtils.isEmpty(nativeAd.getDesc())){
    		return TextUtils.isEmpty(nativeAd.getTitle())?nativeAd.getDesc():nativeAd.getTitle();
    	}
    	return nativeAd.getTitle().length() > nativeAd.getDesc().length() ? 
    			nativeAd.getDesc() : nativeAd.getTitle();
    }
    
	/**
	 * Mirror of getTitle: returns the longer text, so the example above gives "Build your city
	 * today". Equal lengths give the description.
	 */
	@Override
    public String getDesc() {
        if (TextUtils.isEmpty(nativeAd.getTitle()) || TextUtils.isEmpty(nativeAd.getDesc())) {
            return TextUtils.isEmpty(nativeAd.getDesc()) ? nativeAd.getTitle()
                    : nativeAd.getDesc();
        }
        return nativeAd.getTitle().length() > nativeAd.getDesc().length() ? 
        		nativeAd.getTitle() : nativeAd.getDesc(); 
    }
    
	@Override
    public String getIconUrl() {
    	return nativeAd.getIconUrl();
    }

	@Override
    public List<String> getMultiPicUrls() {
        return nativeAd.getImgList();
    }

	@Override
    public boolean isMediaData() {
    	return getAdPatternType() == 4;
    }

    @Override
    public int getAdPatternType() {
    	// SDK values 1, 2 and 3 map to 2, 4 and 3, and anything else stays 1. isMediaData is true
    	// only for the 4, which comes from SDK type 2.
    	int ptype = 1;
    	int sdkPatternType = nativeAd.getAdPatternType();
		switch (sdkPatternType) {
		case 1:
			ptype = 2;
			break;
		case 2:
			ptype = 4;
			break;
		case 3:
			ptype = 3;
			break;
		}
        return ptype;
    }
    
	@Override
    public String getImageUrl() {
        return nativeAd.getImgUrl();
    }
	
	@Override
    public int getJumpType() {
        return nativeAd.isAppAd()?3:1;
    }

	@Override
    public int getSdkAdType() {
        return 6;
    }

	/**
	 * Only states 1, 5, 6 and 7 have an effect (resume, destroy, resume video, pause video), and
	 * any other state is ignored.
	 */
	@Override
	public void onLifeCycle(int state) {
		if(state == 1){
			nativeAd.resume();
		}else if(state == 5){
			nativeAd.destroy();
		}else if(state == 6){
			nativeAd.resumeVideo();
		}else if(state == 7){
			nativeAd.pauseVideo();
		}
	}
	
	@Override
	public View bindMediaView(Object... parms) {
		if(DebugLog.isDebug()){
			DebugLog.i("GdtVideoAdBean", "getAppPrice : "+nativeAd.getAppPrice());
		}
		// Expects MediaView, ADMediaListener, a Boolean mute flag and an Integer count, in that
		// order. A null flag or count throws NullPointerException on unboxing. This method always
		// returns null.
		MediaView mediaView = (MediaView) parms[0];
		final ThridSdkAdBean.ADMediaListener mediaListener = (ThridSdkAdBean.ADMediaListener) parms[1];
		boolean isMute = (Boolean) parms[2];
		int count = (Integer) parms[3];
		nativeAd.bindMediaView(mediaView, GdtVideoOptions.create(isMute, count), new NativeADMediaListener() {
			
			@Override
			public void onVideoStop() {
			}
			
			@Override
			public void onVideoStart() {
				mediaListener.onVideoStart();
			}
			
			@Override
			public void onVideoResume() {
				mediaListener.onVideoResume();
			}
			
			@Override
			public void onVideoReady() {
				mediaListener.onVideoReady();
			}
			
			@Override
			public void onVideoPause() {
				mediaListener.onVideoPause();
			}
			
			@Override
			public void onVideoLoading() {
				mediaListener.onVideoLoading();
			}
			
			@Override
			public void onVideoLoaded(int videoDuration) {
				mediaListener.onVideoLoaded(videoDuration);
			}
			
			@Override
			public void onVideoInit() {
				mediaListener.onVideoInit();
			}
			
			@Override
			public void onVideoError(AdError error) {
				mediaListener.onVideoError(error==null?"error":error.getErrorCode()+error.getErrorMsg());
			}
			
			@Override
			public void onVideoCompleted() {
				mediaListener.onVideoCompleted();
			}
			
			@Override
			public void onVideoClicked() {
			}
		});
		
		return null;
	}

}
