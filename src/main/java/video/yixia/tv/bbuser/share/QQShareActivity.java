/*
 * Builds the QQ SDK's share bundle from the ShareBean in the intent, starts a QQ or QZone share
 * with this activity as the listener, and closes once the SDK reports back. The SDK's answer
 * arrives through onActivityResult, which passes it on to Tencent.onActivityResultData with this
 * listener. The listener methods then finish the activity, and only completion and error show a
 * toast.
 */
package video.yixia.tv.bbuser.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kg.v1.share.ShareBean;
import com.pelteno.prompt.PromptManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import video.yixia.tv.bbuser.AppConfig;
import video.yixia.tv.bbfeedplayer.R;

/**
 * Shares a ShareBean ("params_sharebean") to QQ ("QQShare_way" 1) or to QZone (2) through the QQ
 * SDK, tells the user how it went and closes.
 */
public class QQShareActivity extends Activity implements IUiListener {

    private Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Object bean = intent == null ? null : intent.getSerializableExtra("params_sharebean");
        // A missing or wrongly typed extra closes the screen at once, before any SDK instance is
        // made.
        if (!(bean instanceof ShareBean)) {
            finish();
            return;
        }
        ShareBean shareBean = (ShareBean) bean;
        Bundle params = new Bundle();
        params.putString("title", ShareHelper.buildShareTitle(this, shareBean));
        params.putString("summary", shareBean.getShareContent());
        params.putString("targetUrl", ShareHelper.resolveShareUrl(shareBean));
        // imageUrl is left out of the bundle rather than sent empty when the bean has no picture.
        if (!TextUtils.isEmpty(shareBean.getShareImageUrl())) {
            params.putString("imageUrl", shareBean.getShareImageUrl());
        }
        tencent = Tencent.createInstance(AppConfig.QQ_APP_ID, getApplicationContext());
        // Any other value, including a missing extra (default 1), shares to QQ.
        if (intent.getIntExtra("QQShare_way", 1) == 2) {
            tencent.shareToQzone(this, params, this);
        } else {
            tencent.shareToQQ(this, params, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This hands the result to the SDK, and the outcome then reaches the share through the
        // listener methods below.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {
        PromptManager.getInstance().showToast(this, getString(R.string.share_success));
        finish();
    }

    @Override
    public void onError(UiError error) {
        PromptManager.getInstance().showToast(this, getString(R.string.share_failed));
        finish();
    }

    @Override
    public void onCancel() {
        // Cancelling closes silently, with no toast.
        finish();
    }
}
