/*
 * Declares what ThirdSdkAdManager asks of each ad SDK provider, plus a set of int ad codes. The
 * manager calls initSdk or initSdkWithConfig and onPrepare on every provider, forwards lifecycle
 * events to all, and walks providers in order for show, canHandleAdCode and findAdBean calls,
 * stopping at the first that returns true or a bean.
 */
package ad.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdConfigs;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;

import org.json.JSONObject;

public interface ThirdSdkAdProvider {

    /**
     * Each code lies inside 900000 to 999999, the range ThirdSdkAdManager.isAdCodeInRange accepts;
     * several names share a value, e.g. AD_CODE_900027 and AD_CODE_900027_ALT are both 900027.
     */
    public static final int AD_CODE_900027 = 900027;
    public static final int AD_CODE_900028 = 900028;
    public static final int AD_CODE_900029 = 900029;
    public static final int AD_CODE_900030 = 900030;
    public static final int AD_CODE_900031 = 900031;
    public static final int AD_CODE_900032 = 900032;
    public static final int AD_CODE_900033 = 900033;
    public static final int AD_CODE_900034 = 900034;
    public static final int AD_CODE_900035 = 900035;
    public static final int AD_CODE_900036 = 900036;
    public static final int AD_CODE_900037 = 900037;
    public static final int AD_CODE_900038 = 900038;
    public static final int AD_CODE_900039 = 900039;
    public static final int AD_CODE_900040 = 900040;
    public static final int AD_CODE_900041 = 900041;
    public static final int AD_CODE_900042 = 900042;
    public static final int AD_CODE_900043 = 900043;
    public static final int AD_CODE_900045 = 900045;
    public static final int AD_CODE_900046 = 900046;
    public static final int AD_CODE_900047 = 900047;
    public static final int AD_CODE_900048 = 900048;
    public static final int AD_CODE_900049 = 900049;
    public static final int AD_CODE_900056 = 900056;
    public static final int AD_CODE_900057 = 900057;
    public static final int AD_CODE_900058 = 900058;
    public static final int AD_CODE_900059 = 900059;

    public static final int AD_CODE_900001 = 900001;
    public static final int AD_CODE_900012 = 900012;
    public static final int AD_CODE_900014 = 900014;
    public static final int AD_CODE_900025 = 900025;
    /**
     * Same value as AD_CODE_900027, so a switch cannot use both as case labels; the other _ALT
     * names likewise repeat 900012, 900014 and 900025.
     */
    public static final int AD_CODE_900027_ALT = 900027;

    public static final int AD_CODE_910001 = 910001;
    public static final int AD_CODE_910002 = 910002;

    public static final int AD_CODE_999999 = 999999;

    public static final int AD_CODE_900002 = 900002;
    public static final int AD_CODE_900003 = 900003;
    public static final int AD_CODE_900004 = 900004;
    public static final int AD_CODE_900005 = 900005;
    public static final int AD_CODE_900006 = 900006;
    public static final int AD_CODE_900007 = 900007;
    public static final int AD_CODE_900008 = 900008;
    public static final int AD_CODE_900009 = 900009;
    public static final int AD_CODE_900010 = 900010;
    public static final int AD_CODE_900011 = 900011;
    public static final int AD_CODE_900012_ALT = 900012;
    public static final int AD_CODE_900013 = 900013;
    public static final int AD_CODE_900014_ALT = 900014;
    public static final int AD_CODE_900015 = 900015;
    public static final int AD_CODE_900016 = 900016;
    public static final int AD_CODE_900017 = 900017;
    public static final int AD_CODE_900018 = 900018;
    public static final int AD_CODE_900019 = 900019;
    public static final int AD_CODE_900020 = 900020;
    public static final int AD_CODE_900021 = 900021;
    public static final int AD_CODE_900022 = 900022;
    public static final int AD_CODE_900023 = 900023;
    public static final int AD_CODE_900024 = 900024;
    public static final int AD_CODE_900025_ALT = 900025;
    public static final int AD_CODE_900026 = 900026;

    /**
     * The manager's lifecycle task calls this with a null context before every event, so it can
     * run many times.
     */
    public void initSdk(Context context);

    public void initSdkWithConfig(Context context, AdConfigs config);

    /**
     * Return null when this provider has no bean for the code; the manager then asks the next
     * provider, and sets a returned bean's ad source to id.
     */
    public ThridSdkAdBean findAdBean(int id, int from);

    public void onPrepare();

    public void onLifeCycleEvent(int event, String tag, Activity activity, AdConfigs config);

    /**
     * Every provider is told of each ready bean, whichever SDK it came from.
     */
    public void onAdBeanReady(ThridSdkAdBean bean);

    /**
     * Return true only when this provider has taken the request; true stops the manager from
     * asking later providers.
     */
    public boolean showRewardAd(int from, int sdk, String id, ThirdSdkAdAssistant.SdkRewardADListener listener);

    public boolean showFullScreenAd(int from, int sdk, String id, ThirdSdkAdAssistant.SdkFullScreenADListener listener);

    /**
     * The manager sends this only to TtAdProvider.
     */
    public void showInteractionAd(Activity act,int from, String id, ThirdSdkAdAssistant.SdkInteractionAd listener);


    /**
     * True ends the manager's search and is passed back to its caller; config is the manager's
     * cached config, non-null on this path.
     */
    public boolean showSplashAd(Activity act, ViewGroup parentLayout, View adLogoContainer, View adContainer, int from,
                                long from_flag, ThirdSdkAdAssistant.SdkSplashADListener listener, AdConfigs config);

    public boolean canHandleAdCode(int sdk);

    /**
     * Return null to add nothing; otherwise each key is merged in as an int.
     */
    public JSONObject getAdInfoJson(int id);

    public void release();

    public String getSdkName();
}
