/*
 * Exposes the UserModuleDelegate singleton as this module's service provider; the create and
 * destroy hooks do nothing.
 */
package video.yixia.tv.bbuser;

import android.content.Context;

import applike.AppLike;
import applike.AppServiceProvider;

public class UserModuleAppLike implements AppLike {

    @Override
    public AppServiceProvider provider() {
        return UserModuleDelegate.getInstance();
    }

    @Override
    public void onAppCreate(Context context) {
    }

    @Override
    public void onAppDestroy() {
    }
}
