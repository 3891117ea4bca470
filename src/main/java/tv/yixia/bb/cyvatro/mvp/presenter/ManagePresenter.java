/*
 * Base for presenters that talk to the server: subclasses build a parameter map and call
 * postRequest with a task name. Replies come back through onSuccess, which each subclass
 * implements, or through onFailure here. Requests are tagged with the task name plus this
 * instance's hash code, so cancelTask stops only this presenter's requests of that name. On
 * failure the cause picks a toast, and the error view shows unless the request was cancelled or a
 * subclass's shouldShowError refuses.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Map;

import cyvatro.net.callback.ResponseCallback;
import cyvatro.net.callback.TaskListener;

import views.ErrorView;

import nettask.TaskCallback;

import utils.Logger2;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.net.JsonParseException;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.model.HttpConstants;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.okhttp.ServerErrorException;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 网络管理Presenter基类
 */

public abstract class ManagePresenter<T extends ErrorView> extends BasePresenter<T>
        implements TaskListener, TaskCallback, HttpConstants {
    /**
     * Simple class name of the concrete subclass, e.g. "BookStorePresenter", usable as a log tag.
     */
    protected final String tag = getClass().getSimpleName();

    public ManagePresenter(Context context, Lifecycle lifecycle, T view) {
        super(context, lifecycle, view);
    }

    /**
     * Task "GET_HOME_DATA_TASK" on an instance with hash 12345 gives "GET_HOME_DATA_TASK_12345",
     * so two presenters of the same type don't cancel each other's requests.
     */
    private String taskTag(String taskName) {
        return taskName + "_" + hashCode();
    }

    /**
     * 取消网络请求
     */
    public void cancelTask(String taskName) {
        NetGo.cancel(taskTag(taskName), 0);
    }

    /**
     * 网络请求
     */
    protected void postRequest(String url, Map<String, String> params, String taskName) {
        // Only the network tag carries the hash suffix; the callback is built with the bare task
        // name, which is what subclasses compare in onSuccess.
        PostRequest request = NetGo.post(url).addParams(params)
                .requestType(0).tag(taskTag(taskName));
        //请求
        request.enqueue(new ResponseCallback(taskName, this));
    }

    @Override
    public void onFailure(@NonNull String taskName, @NonNull NetException exception) {
        // Stack traces are written only in debug builds.
        if (DebugLog.isDebug()) {
            DebugLog.w("httpRequest",
                    String.format("taskName -> %s，exception -> %s", taskName, stackTraceOf(exception)));
        }

        // handleError runs first, so its toast still appears when shouldShowError then keeps the
        // error view hidden.
        if (handleError(exception) && shouldShowError(taskName)) {
            view.showError(exception);
        }
    }

    /**
     * 异常处理后是否展示异常View
     */
    protected boolean shouldShowError(String taskName) {
        // Subclasses override this to hide the error view for chosen tasks while handleError still
        // toasts.
        return true;
    }

    /**
     * 网络初期的错误处理
     */
    private boolean handleError(NetException exception) {
        // Returns whether the error view should show. A null cause shows it with no toast; a
        // cancelled request shows nothing.
        Throwable throwable = exception.getCause();
        boolean isShow = true;
        if (throwable != null) {
            if (throwable instanceof UnknownHostException) {
                Logger2.showToast(context, context.getString(R.string.string_bb_game_network_error_text));
            } else if (throwable instanceof ServerErrorException) {
                Logger2.showToast(context, context.getString(R.string.string_bb_game_request_data_error_text));
            } else if (throwable instanceof JsonParseException) {
                Logger2.showToast(context, context.getString(R.string.string_bb_game_parse_json_error_text));
            } else if (exception.getErrorCode() == ERROR_CANCELED) {
                isShow = false;
            } else {
                Logger2.showToast(context, context.getString(R.string.string_bb_game_request_data_error_text));
            }
        }
        return isShow;
    }

    private String stackTraceOf(Throwable t) {
        String exceptionLog = "";
        if (t != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            t.printStackTrace(pw);
            StringBuffer buffer = sw.getBuffer();
            exceptionLog = buffer.toString();
        }
        return exceptionLog;
    }
}
