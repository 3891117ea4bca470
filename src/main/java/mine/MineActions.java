/*
 * Callback interface through which the mine component reaches back into the app for ads, sharing,
 * page and URL navigation, login changes and result codes. An implementation is handed over
 * through MineService.setCallback. Only signatures are declared, so every behavior depends on the
 * implementer.
 */
package mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.share.ShareBean;

/**
 * @description 回调接口
 */
public interface MineActions {
    boolean isActive();
    /**
     * Lets the app decide, per ad, whether it should be displayed.
     */
    boolean canShow(AdBean bean);
    void onAdClick(AdBean bean, int position);
    void onEvent(Object data);
    void bindAdView(View convertView, AdBean ad);
    void handleLoginChange(boolean isLogin);
    boolean isVisible();
    void share(Activity activity, int tag, ShareBean bean, DownloadCallback callback);
    void shareWithBean(Activity activity, ShareBean sBean);
    void bindAd(final View v, Context context, AdBean ad, int type);
    void openPage(final Activity activity);
    void openPageWithCode(Activity activity, int requestCode);
    void openUrl(Activity activity, String url, int requestCode);
    /**
     * Receives the request and result codes with a Bundle rather than an Intent.
     */
    void onActivityResult(int requestCode, int resultCode, Bundle bundle);
    void reportEvent(Activity activity, String url, String key, int version);
    void openUrlWithExtras(Activity activity, String url, Bundle bundle);
    void showAdView(Activity activity, final AdBean adBean, BbMediaItem mediaItem, View indicator);
    void shareTo(int shareTo, final ShareBean bean);
    void refresh();
    void updateState(Context context, boolean changed, int newState);
    void setShareEnabled(ShareBean bean, boolean enabled);
    void init(Context context);
    void onResultCode(int resultCode);
    /**
     * Returns a boxed Long array built from an id string whose format the implementer defines.
     */
    Long[] parseIds(String idStr);
}
