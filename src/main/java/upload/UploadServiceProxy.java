/*
 * Singleton proxy that resolves the component registered as "component.bobo.upload" on each call
 * and forwards every UploadService method to it unchanged. When no component is registered, every
 * method returns without acting and isAvailable reports false. Nothing is queued, so calls made
 * before registration are lost.
 */
package upload;

import android.content.Context;
import android.util.Pair;

import component.ComponentManager;

import com.yixia.upload.UploadCallback;
import com.yixia.upload.entities.VSLocationEntity;

import java.util.List;

/**
 * 视频上传工具类，具体实现可查看UploadService实现类
 */

public class UploadServiceProxy implements UploadService {

	private static UploadServiceProxy instance;

	private UploadServiceProxy() {
	}

	/**
	 * Double-checked lazy creation: once the instance exists no lock is taken, and the inner check
	 * under the lock keeps two threads that both saw null from creating two instances.
	 */
	public static UploadServiceProxy getInstance() {
		if (instance == null) {
			synchronized (UploadServiceProxy.class) {
				if (instance == null) {
					instance = new UploadServiceProxy();
				}
			}
		}
		return instance;
	}


	/**
	 * Looked up on every call instead of cached, so the component in use can change between two
	 * calls.
	 */
	private UploadService getComponent() {
		return (UploadService) ComponentManager.getInstance().getComponent("component.bobo.upload");
	}

	/**
	 * Reflects only this moment's lookup; the next forwarded call does its own lookup and may find
	 * a different result.
	 */
	public boolean isAvailable() {
		UploadService component = getComponent();
		if (component == null) {
			return false;
		}
		return true;
	}

	/**
	 * A listener added while no component is registered is never attached, and it will not receive
	 * events once one is registered.
	 */
	@Override
	public void addListener(UploadCallback listener) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.addListener(listener);
	}

	@Override
	public void removeListener(UploadCallback listener) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.removeListener(listener);
	}

	/**
	 * Skipped without a component, so init has to be called again after the component is
	 * registered for it to take effect.
	 */
	@Override
	public void init(Context context) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.init(context);
	}

	@Override
	public void addTask(UploadCallback task) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.addTask(task);
	}

	@Override
	public void removeTask(UploadCallback task) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.removeTask(task);
	}

	/**
	 * Without a component the listener is never called, so a caller waiting on onStart gets no
	 * signal at all.
	 */
	@Override
	public void publish(String title, String description, int status, List<String> tags, UploadListener listener) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.publish(title, description, status, tags, listener);
	}

	@Override
	public void publish(String title, String description, String coverPath, int status, List<Pair<String, String>> tags, UploadListener listener) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.publish(title, description, coverPath, status, tags, listener);
	}

    @Override
    public void publish(String title, String description, String coverPath, int status, List<String> tags, VSLocationEntity location, UploadListener listener) {
        UploadService component = getComponent();
        if (component == null) {
            return;
        }
        component.publish(title, description, coverPath, status, tags, location, listener);
    }

    @Override
    public void publish(String title, String description, String coverPath, String videoPath, int status, List<Pair<String, String>> tags, VSLocationEntity location, UploadListener listener) {
        UploadService component = getComponent();
        if (component == null) {
            return;
        }
        component.publish(title, description, coverPath, videoPath, status, tags, location, listener);
    }

    /**
     * deleteTask, cancelTask and removeTask are each forwarded as they are; any difference between
     * them lies in the component.
     */
    @Override
	public void deleteTask(String taskId) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.deleteTask(taskId);
	}

	/**
	 * start, stop, pause and resume carry no state in the proxy; ordering rules, if any, belong to
	 * the component.
	 */
	@Override
	public void start() {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.start();
	}

	@Override
	public void stop() {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.stop();
	}

	@Override
	public void cancelTask(String taskId) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.cancelTask(taskId);
	}

	@Override
	public void pause() {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.pause();
	}

	@Override
	public void retryTask(String taskId) {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.retryTask(taskId);
	}

	@Override
	public void resume() {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.resume();
	}

	@Override
	public void clearAll() {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.clearAll();
	}

	/**
	 * Only the component is released; the proxy singleton remains and keeps forwarding later calls
	 * to whatever is registered.
	 */
	@Override
	public void release() {
		UploadService component = getComponent();
		if (component == null) {
			return;
		}
		component.release();
	}
}
