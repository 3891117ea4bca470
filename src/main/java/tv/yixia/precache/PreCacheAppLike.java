package tv.yixia.precache;

import android.content.Context;

import applike.AppLike;
import applike.AppServiceProvider;

import com.danikula.videocache.u_2;

public class PreCacheAppLike implements AppLike {

    @Override
    public void onAppCreate(Context context) {
        // Stores the context before u_2.a(context) runs; VideoCacheProxy reads it from
        // PreCacheManager on most calls.
        PreCacheManager.getInstance().setContext(context);
        u_2.a(context);
    }

    @Override
    public void onAppDestroy(){
        u_2.a();
    }

    @Override
    public AppServiceProvider provider() {
        return new VideoCacheProxy();
    }
}
