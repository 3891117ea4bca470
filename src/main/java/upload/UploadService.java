/*
 * Contract for the upload component: lifecycle methods, task handling by callback object or string
 * id, listener registration, and four publish overloads. The overloads differ in cover path, video
 * path and location, and in whether tags are plain strings or string pairs. UploadServiceProxy
 * forwards every method to the registered implementation.
 */
package upload;

import android.content.Context;
import android.util.Pair;

import applike.AppServiceProvider;

import com.yixia.upload.UploadCallback;
import com.yixia.upload.entities.VSLocationEntity;

import java.util.List;

/**
 *@see UploadServiceProxy
 */
public interface UploadService extends AppServiceProvider {

	public void init(Context context);

	public void start();

	public void stop();

	/**
	 * Tasks are identified by the callback object here and by string id in deleteTask, cancelTask
	 * and retryTask.
	 */
	public void addTask(UploadCallback task);

	public void deleteTask(String taskId);

	public void cancelTask(String taskId);

	public void retryTask(String taskId);

	public void addListener(UploadCallback listener);

	public void removeListener(UploadCallback listener);

	/**
	 * Shortest form: no cover path, video path or location.
	 */
	public void publish(String title, String description, int status, List<String> tags, UploadListener listener);

	public void publish(String title, String description, String coverPath, int status, List<Pair<String, String>> tags, UploadListener listener);
    
    public void publish(String title, String description, String coverPath, int status, List<String> tags, VSLocationEntity location, UploadListener listener);

    /**
     * The only overload taking an explicit video path; it also takes tags as pairs and a location.
     */
    public void publish(String title, String description, String coverPath, String videoPath, int status, List<Pair<String, String>> tags, VSLocationEntity location, UploadListener listener);

    public void removeTask(UploadCallback task);

    public void pause();
    
    public void resume();

    public void clearAll();

    public void release();
}
