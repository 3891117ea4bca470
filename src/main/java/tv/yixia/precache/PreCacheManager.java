/*
 * Holds the application Context and an optional business.BusinessCallback delegate in one
 * process-wide instance. PreCacheAppLike.onAppCreate stores the Context,
 * VideoCacheProxy.setDelegate installs the delegate, and VideoCacheProxy reads both back through
 * getInstance. Config lookups and event sends go to the delegate, and isPreloadEnabled and
 * isCacheEnabled turn getValue(1) and getValue(2) into booleans.
 */
package tv.yixia.precache;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;

/**
 * Process-wide singleton that forwards config, bundle and event calls to an optional delegate.
 * With no delegate set, the getters return null, isTestEnv returns false and sendStatistics is dropped.
 */
public class PreCacheManager implements business.BusinessCallback {

    /**
     * The holder is initialized on the first getInstance call, and JVM class initialization runs
     * once, so every caller gets the same instance.
     */
    private static class SingletonHolder{
        static PreCacheManager INSTANCE = new PreCacheManager();
    }

    public static PreCacheManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null until setContext runs, so calls made before onAppCreate pass a null Context to
     * VideoCacheManager.
     */
    private Context context;

    private business.BusinessCallback delegate;

    private PreCacheManager(){}

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDelegate(business.BusinessCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * This and the next three UI callbacks have empty bodies and never reach the delegate, even
     * when one is set.
     */
    @Override
    public void launchLogin(Activity activity, int code) {
        
    }

    @Override
    public void onShare(Activity activity, Bundle bundle) {

    }

    @Override
    public void openScheme(Activity activity, String url) {

    }

    @Override
    public void openWebView(Activity activity, String url, Bundle bundle) {

    }

    @Override
    public String getValue(int settings) {
        if(delegate != null) {
            return delegate.getValue(settings);
        }
        return null;
    }

    @Override
    public String getValueWithArgs(int reqCode, int resultCode, String deviceId) {
        if(delegate != null) {
            return delegate.getValueWithArgs(reqCode, resultCode, deviceId);
        }
        return null;
    }

    @Override
    public Bundle handleAction(int key, Bundle bundle) {
        if (delegate != null){
            return delegate.handleAction(key, bundle);
        }
        return null;
    }

    @Override
    public Bundle handleNativeAction(Context context, int requestCode, Bundle bundle) {
        if(delegate != null) {
            return delegate.handleNativeAction(context, requestCode, bundle);
        }
        return null;
    }

    /**
     * Returns null whether or not a delegate is set.
     */
    @Override
    public Map<String, String> getPublicParams(@Nullable Context context) {
        return null;
    }

    @Override
    public boolean isTestEnv() {
        return delegate != null && delegate.isTestEnv();
    }

    @Override
    public void sendStatistics(String key, Map<String, String> map) {
        if(delegate != null) {
            delegate.sendStatistics(key, map);
        }
    }

    /**
     * Preload is on only when getValue(1) returns exactly "true". A null result (no delegate) or
     * any other text means off.
     */
    public boolean isPreloadEnabled(){
        return TextUtils.equals("true", getValue(1));
    }

    /**
     * Same exact-match rule as isPreloadEnabled but on getValue(2); VideoCacheProxy.isEnabled
     * reports this value.
     */
    public boolean isCacheEnabled(){
        return TextUtils.equals("true", getValue(2));
    }
}
