package tv.yixia.precache;

import android.content.Context;

import applike.AppLike;
import applike.AppServiceProvider;

import com.danikula.videocache.VideoCacheManager;

public class PreCacheAppLike implements AppLike {

    @Override
    public void onAppCreate(Context context) {
        // Stores the context before VideoCacheManager.init(context) runs; VideoCacheProxy reads it from
        // PreCacheManager on most calls.
        PreCacheManager.getInstance().setContext(context);
        VideoCacheManager.init(context);
    }

    @Override
    public void onAppDestroy(){
        VideoCacheManager.shutdown();
    }

    @Override
    public AppServiceProvider provider() {
        return new VideoCacheProxy();
    }
}
