/*
 * Service contract for the mine component: building, opening and closing a share dialog,
 * registering the app callback, and reading the current user. createShareHelper and getUser are
 * marked nullable.
 */
package mine;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import applike.AppServiceProvider;

import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;

import tv.yixia.base.plugin.impl.kk.User;

public interface MineService extends AppServiceProvider {
    @Nullable
    ShareDialog createShareHelper(@NonNull Activity activity, int orientation, @NonNull ShareBean shareBean);
    void openShareDialog(@NonNull Activity content);
    /**
     * Registers the MineActions implementation that the component uses to call back into the app.
     */
    void setCallback(MineActions callback);
    void closeShareDialog(Activity activity);
    @Nullable User getUser();
}
