package video.yixia.tv.bbuser.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kg.v1.share.ShareBean;
import com.pelteno.prompt.PromptManager;
import com.sina.weibo.sdk.WbSdk;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Shares a ShareBean ("params_sharebean") to Weibo: the title and link go to the Weibo app's
 * share screen. Without Weibo installed the user is told so. The screen closes either way.
 */
public class SinaShareActivity extends Activity {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object bean = getIntent() == null ? null : getIntent().getSerializableExtra("params_sharebean");
        if (bean instanceof ShareBean) {
            ShareBean shareBean = (ShareBean) bean;
            if (WbSdk.isWbInstall(this)) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.setPackage(WEIBO_PACKAGE);
                send.putExtra(Intent.EXTRA_TEXT, ShareHelper.buildShareTitle(this, shareBean) + " "
                        + ShareHelper.resolveShareUrl(shareBean));
                try {
                    startActivity(send);
                } catch (Exception e) {
                    PromptManager.getInstance().showToast(this, getString(R.string.share_failed));
                }
            } else {
                PromptManager.getInstance().showToast(this, getString(R.string.share_weibo_not_installed));
            }
        }
        finish();
    }
}
