/*
 * Extends the feed ad bean for draw-style video feed ads. It keeps a typed reference to the same
 * ad for draw-only calls and relays the ad's retry and click events to a listener that can be set
 * after construction.
 */
package ads.toutiao;

import android.graphics.Bitmap;

import com.lanveto.ad.ThridSdkAdBean;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

//字节跳动 Draw 信息流广告数据
public class TtDrawFeedAdBean  extends TtFeedAdBean {

	private TTDrawFeedAd drawFeedAd;
	private ThridSdkAdBean.DrawVideoListener drawVideoListener;
	
	public TtDrawFeedAdBean(TTDrawFeedAd nativeFeedAd) {
		super(nativeFeedAd);
		this.drawFeedAd = nativeFeedAd;
		// Interrupting playback is enabled by default, and setCanInterruptVideoPlay can change it
		// later.
		drawFeedAd.setCanInterruptVideoPlay(true);
		drawFeedAd.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
			
			@Override
			public void onClickRetry() {
				// The field is read when each event fires, so events that arrive before
				// setDrawVideoListener is called are dropped.
				if(drawVideoListener!=null){
					drawVideoListener.onClickRetry();
				}
			}
			
			@Override
			public void onClick() {
				if(drawVideoListener!=null){
					drawVideoListener.onClick();
				}
			}
		});
	}
	
	@Override
    public void setDrawVideoListener(ThridSdkAdBean.DrawVideoListener drawVideoListener) {
        this.drawVideoListener = drawVideoListener;
    }
	
	@Override
	public void setCanInterruptVideoPlay(boolean canInterrupt) {
    	drawFeedAd.setCanInterruptVideoPlay(canInterrupt);
	}
	
	@Override
	public void setPauseIcon(Bitmap bitmap, int size) {
		drawFeedAd.setPauseIcon(bitmap, size);
	}

}
