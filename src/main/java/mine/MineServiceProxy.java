/*
 * Singleton proxy that resolves the component registered as "component.bobo.mine" on each call and
 * forwards to it. When none is registered, void methods return without acting, and
 * createShareHelper and getUser return null.
 */
package mine;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import component.ComponentManager;

import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;

import tv.yixia.base.plugin.impl.kk.User;

/**
 * @description 公共组件代理
 */

public class MineServiceProxy implements MineService {

	private static MineServiceProxy instance;

	/**
	 * Double-checked lazy creation: the outer check skips locking once the instance exists, and
	 * the inner check under the lock keeps two threads that both saw null from building two
	 * instances.
	 */
	public static MineServiceProxy getInstance() {
		if (instance == null) {
			synchronized (MineServiceProxy.class) {
				if (instance == null) {
					instance = new MineServiceProxy();
				}
			}
		}
		return instance;
	}


	/**
	 * Not cached, so a component registered or replaced later is used on the next call.
	 */
	private MineService getComponent() {
		return (MineService) ComponentManager.getInstance().getComponent("component.bobo.mine");
	}

	/**
	 * A callback set while no component is registered is dropped, not stored for later.
	 */
	@Override
	public void setCallback(MineActions callback) {
		MineService component = getComponent();
		if (component == null) {
			return;
		}
		component.setCallback(callback);
	}

	@Override
	public void openShareDialog(@NonNull Activity content) {
		MineService component = getComponent();
		if (component == null) {
			return;
		}
		component.openShareDialog(content);
	}

	@Override
	public void closeShareDialog(Activity activity) {
		MineService component = getComponent();
		if (component == null) {
			return;
		}
		component.closeShareDialog(activity);
	}

	@Override
	public ShareDialog createShareHelper(@NonNull Activity activity, int orientation, @NonNull ShareBean shareBean) {
		MineService component = getComponent();
		if (component == null) {
			// Null here means no mine component, which callers cannot tell apart from a null
			// returned by the component.
			return null;
		}
		return component.createShareHelper(activity, orientation, shareBean);
	}

	@Nullable
	@Override
	public User getUser() {
		MineService component = getComponent();
		if (component == null) {
			return null;
		}
		return component.getUser();
	}
}
