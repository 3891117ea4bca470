package tv.yixia.precache;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;

/**
 * Process-wide singleton that forwards config, bundle and event calls to an optional delegate.
 * With no delegate set, the getters return null, isAvailable returns false and onEvent is dropped.
 */
public class PreCacheManager implements precacheapi.PreCacheDelegate {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder{
        static PreCacheManager INSTANCE = new PreCacheManager();
    }

    public static PreCacheManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private Context context;

    private precacheapi.PreCacheDelegate delegate;

    private PreCacheManager(){}

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDelegate(precacheapi.PreCacheDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handleActivityCode(Activity activity, int code) {
        
    }

    @Override
    public void handleActivity(Activity activity, Bundle bundle) {

    }

    @Override
    public void handleActivity(Activity activity, String s) {

    }

    @Override
    public void handleActivity(Activity activity, String s, Bundle bundle) {

    }

    @Override
    public String getConfig(int settings) {
        if(delegate != null) {
            return delegate.getConfig(settings);
        }
        return null;
    }

    @Override
    public String getConfig(int reqCode, int resultCode, String deviceId) {
        if(delegate != null) {
            return delegate.getConfig(reqCode, resultCode, deviceId);
        }
        return null;
    }

    @Override
    public Bundle getBundle(int key, Bundle bundle) {
        if (delegate != null){
            return delegate.getBundle(key, bundle);
        }
        return null;
    }

    @Override
    public Bundle getBundle(Context context, int requestCode, Bundle bundle) {
        if(delegate != null) {
            return delegate.getBundle(context, requestCode, bundle);
        }
        return null;
    }

    @Override
    public Map<String, String> getParams(@Nullable Context context) {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return delegate != null && delegate.isAvailable();
    }

    @Override
    public void onEvent(String key, Map<String, String> map) {
        if(delegate != null) {
            delegate.onEvent(key, map);
        }
    }

    /**
     * Preload is on only when getConfig(1) returns exactly "true". A null result (no delegate) or
     * any other text means off.
     */
    public boolean isPreloadEnabled(){
        return TextUtils.equals("true", getConfig(1));
    }

    /**
     * Same rule as isPreloadEnabled, using config key 2.
     */
    public boolean isCacheEnabled(){
        return TextUtils.equals("true", getConfig(2));
    }
}
