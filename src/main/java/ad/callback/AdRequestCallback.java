/*
 * Turns the SDK's request and response callbacks into statistics events. Each method reads its
 * positional varargs, fills any missing trailing value with 0 or an empty string, and forwards the
 * values with the config to StatisticsDeliver.
 */
package ad.callback;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.app.v1.deliver.StatisticsDeliver;

/**
 * 供sdk模块回调sdk数据展示用
 */
public class AdRequestCallback implements ThirdSdkAdAssistant.RequestCallBack {

	@Override
	public void onResponse(ThirdSdkAdAssistant.AdSdkConfig config, Object... objects) {
		// The positions are fixed as type, result, sdkCode, sdkErrorCode and eventExt. A call with
		// two values leaves sdkCode as 0 and both strings empty.
		int type = objects.length > 0 ? (int) objects[0] : 0;
		int result = objects.length > 1 ? (int) objects[1] : 0;
		int sdkCode = objects.length > 2 ? (int) objects[2] : 0;
		String sdkErrorCode = objects.length > 3 ? (String) objects[3] : "";
		String eventExt = objects.length > 4 ? (String) objects[4] : "";
		StatisticsDeliver.sendAdSdkResponseEvent(config, type, result, sdkCode, sdkErrorCode, eventExt);
	}

	@Override
	public void onRequset(ThirdSdkAdAssistant.AdSdkConfig config, Object... objects) {
		// The request positions are type, sdkCode and then the request id.
		int type = objects.length > 0 ? (int) objects[0] : 0;
		int sdkCode = objects.length > 1 ? (int) objects[1] : 0;
		String requesId = objects.length > 2 ? (String) objects[2] : "";
		StatisticsDeliver.sendAdSdkRequestEvent(config, type, sdkCode, requesId);
	}
}
