/*
 * Reader web page that can sign the url with user data and show a reward dialog. When the
 * needUserInfo extra is set, validateUrl rebuilds the query from the original parameters plus uid,
 * nickname, appid and time, and adds an md5 token computed over the sorted parameters. A JS
 * message whose action equals JsActions.BLANK opens a RewardDialog; watching starts the reward ad,
 * and the next-step choice closes the dialog and calls the page back. A successful reward result
 * closes the dialog and informs RewardAdController before the superclass sends the result to the
 * page.
 */
package tv.yixia.bb.cyvatro.webview;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import tracking.RewardAdController;

import org.json.JSONObject;

import tv.yixia.bb.cyvatro.cp.ComponentRouter;

import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * H5内置浏览器
 * - 对H5深度定制
 * - 可接收uid, token, appid等数据
 *
 */
public class H5DeepCustomizedActivity extends H5ReaderActivity implements RewardDialog.RewardDialogListener {
    private boolean needUserInfo = false;

    private RewardDialog rewardDialog;
    @Override
    protected void initParams() {
        super.initParams();
        // Read in initParams, so it is already set when onCreate's loadUrl calls validateUrl.
        needUserInfo = getIntent().getBooleanExtra(EXTRA_NEED_USER_INFO, false);
    }

    @Override
    protected boolean handleWorkMessage(Message msg) {
        // After this check the message still goes to the superclass, which handles the
        // show-reward-ad action.
        switch (msg.what) {
            case WebViewInjectV2.WHAT_JS_MESSAGE:
                if (msg.obj instanceof WebViewInjectV2.JsMessage) {
                    WebViewInjectV2.JsMessage jsMessage = (WebViewInjectV2.JsMessage) msg.obj;
                    if (TextUtils.equals(jsMessage.getWhat(), WebViewInjectV2.JsActions.BLANK)) {
                        showRewardDialog(jsMessage.getParams());
                    }
                }
                break;
        }

        return super.handleWorkMessage(msg);
    }

    @Override
    protected String validateUrl(String url) {
        if (needUserInfo) {
            // A TreeMap keeps the keys sorted, so the token string and the rebuilt query always
            // list parameters in the same order.
            TreeMap<String, String> urlMap = new TreeMap<>();
            // Reads two config strings from ComponentRouter, by keys 1793 and 1794, that serve as
            // uid and nickname.
            String uid = ComponentRouter.getInstance().getConfigString(1793);
            String nickname = ComponentRouter.getInstance().getConfigString(1794);
            int queryStart = url.indexOf("?");
            // The query is only parsed when "?" appears after the first character.
            if (queryStart > 0) {
                Uri uri = Uri.parse(url);
                String query = uri.getEncodedQuery();
                // The url is cut at "?", so everything after it, a fragment included, is rebuilt
                // from urlMap.
                url = url.substring(0, queryStart);
                if (!TextUtils.isEmpty(query)) {
                    String[] items = query.split("&");
                    for (String item : items) {
                        // Limit 2 keeps later "=" signs in the value, e.g. "a=b=c" gives key "a"
                        // and value "b=c"; an item "flag" gives value "".
                        String[] keyValue = item.split("=", 2);
                        String value = keyValue.length >= 2 ? keyValue[1] : "";
                        // Keys and values are stored decoded so the later encoding does not encode
                        // them twice; a repeated key keeps its last value.
                        urlMap.put(Uri.decode(keyValue[0]), Uri.decode(value));
                    }
                }
            }
            if (TextUtils.isEmpty(uid)) {
                return url;
            }
            // Fallback nickname is the first six hex characters of the md5 of uid, after an empty
            // prefix.
            if (TextUtils.isEmpty(nickname)) {
                String md5Str = StringUtils.calcMd5(uid);
                String appID = "";
                nickname = appID + md5Str.substring(0, 6);
            }

            // These entries overwrite any same-named parameters from the original query.
            urlMap.put("uid", uid);
            urlMap.put("nickname", nickname);
            urlMap.put("appid", "");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            String time = sdf.format(new Date());
            urlMap.put("time", time);
            StringBuilder strToken = new StringBuilder();
            // Builds "key=value&" for each sorted entry with raw, unencoded values, e.g. {a=1,
            // uid=7} gives "a=1&uid=7&"; the trailing "&" is part of the hashed string.
            for (Map.Entry<String, String> entry : urlMap.entrySet()) {
                strToken.append(entry.getKey()).append("=").append(entry.getValue());
                strToken.append("&");
            }
            strToken.append("");
            String token = StringUtils.calcMd5(strToken.toString());
            urlMap.put("token", token);

            StringBuilder urlBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : urlMap.entrySet()) {
                // A "secret" parameter takes part in the token but is left out of the rebuilt url.
                if (TextUtils.equals( entry.getKey(), "secret")) {
                    continue;
                }
                // Only values are URL-encoded; keys are written as they are.
                urlBuilder.append(entry.getKey()).append("=").append(urlEncode(entry.getValue()));
                urlBuilder.append("&");
            }
            // Drops the final "&"; the builder is never empty because uid, nickname, appid, time
            // and token are always present.
            urlBuilder.delete(urlBuilder.length() - 1, urlBuilder.length());
            url = url + "?" + urlBuilder;
        }
        return url;
    }


    /**
     * Encoding errors are printed and turned into an empty value.
     */
    private static String urlEncode(String ori) {
        try {
            return URLEncoder.encode(ori, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onWatchAd() {
        // Starts the reward ad with no statistic extras.
        showRewardAd(null);
    }

    @Override
    public void onNextStep() {
        // Closes the dialog, then tells the page about the next step with an empty status and zero
        // free time.
        dismissRewardDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("status", "");
        params.put("freeTime", 0);
        JSONObject jsonObject = new JSONObject(params);
        WebViewInjectV2.callJs(webView, WebViewInjectV2.JsActions.AFTER_NEXT_STEP_WITH_AD, jsonObject.toString());
    }

    @Override
    protected void notifyRewardResult() {
        // 1 is the superclass's success state; the check must come before
        // super.notifyRewardResult, which resets rewardState.
        if (rewardState == 1) {
            dismissRewardDialog();
            RewardAdController.getInstance().onRewardSuccess();
        }
        super.notifyRewardResult();
    }

    private void showRewardDialog(String statisticExtras) {
        // The dialog is not shown when the activity is no longer a valid context.
        if (!CommonTools.isValidContext(this)) {
            return;
        }

        // At most one dialog is kept; further messages are ignored while it is showing.
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog();
            rewardDialog.setListener(this);
            rewardDialog.show(getSupportFragmentManager(), "dialog_with_ad");
            RewardAdController.getInstance().onDialogShown();
        }
    }

    private void dismissRewardDialog() {
        if (rewardDialog != null) {
            // Allows dismissing even after the activity's state has been saved; clearing the field
            // lets the next message show a new dialog.
            rewardDialog.dismissAllowingStateLoss();
            rewardDialog = null;
        }
    }

    @Override
    protected void onPageLoaded(String url) {
        // Reports each successfully loaded url to RewardAdController.
        RewardAdController.getInstance().onPageLoaded(url);
    }
}
