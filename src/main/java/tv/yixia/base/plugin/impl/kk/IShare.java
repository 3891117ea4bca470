package tv.yixia.base.plugin.impl.kk;

import android.app.Activity;

/**
 * Sharing done by the host for a plug-in.
 */
public interface IShare {

    void init(IShare context);

    void share(Activity activity, ShareBean shareBean);
}
